package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** Stand-in for the host (Minecraft): a player, whose equipment lives in its inventory. */
public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();

    /**
     * Takes only a display name, unlike Minecraft's Player, whose constructor also needs a level
     * and a game profile.
     */
    public Player(String name) { super(Component.literal(name)); }

    public Inventory getInventory() { return inventory; }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public ItemStack getOffhandItem() { return getItemBySlot(EquipmentSlot.OFFHAND); }
    public ItemStack getItemBySlot(EquipmentSlot slot) { return inventory.getItem(index(slot)); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { inventory.setItem(index(slot), stack); }

    private int index(EquipmentSlot slot) {
        return slot == EquipmentSlot.MAINHAND ? inventory.getSelectedSlot() : slot.inventoryIndex();
    }
}
