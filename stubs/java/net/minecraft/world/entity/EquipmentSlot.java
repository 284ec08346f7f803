package net.minecraft.world.entity;

/** Stand-in for the host (Minecraft): equipment slots, with their player-inventory index. */
public enum EquipmentSlot {
    MAINHAND(-1), OFFHAND(40), FEET(36), LEGS(37), CHEST(38), HEAD(39);

    private final int inventoryIndex;

    EquipmentSlot(int inventoryIndex) { this.inventoryIndex = inventoryIndex; }

    public int inventoryIndex() { return inventoryIndex; }
}
