package net.minecraft.world.entity.player;

import net.minecraft.world.item.ItemStack;

/** Stand-in for the host (Minecraft): 36 main slots (0-8 the hotbar), 36-39 feet to head, 40 offhand. */
public final class Inventory {
    private final ItemStack[] items = new ItemStack[41];
    private int selected;

    public Inventory() { java.util.Arrays.fill(items, ItemStack.EMPTY); }

    public int getContainerSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack stack) { items[slot] = stack; }
    public int getSelectedSlot() { return selected; }
    public void setSelectedSlot(int slot) { selected = slot; }
}
