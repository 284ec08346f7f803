package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

/** Stand-in for the host (Minecraft): an item kind with its id and, if damageable, its durability. */
public final class Item {
    static final Map<String, Item> BY_PATH = new HashMap<>();
    private final Identifier id;
    private final int maxDamage;

    Item(String path, int maxDamage) {
        this.id = Identifier.withDefaultNamespace(path);
        this.maxDamage = maxDamage;
        BY_PATH.put(path, this);
    }

    public int getMaxDamage() { return maxDamage; }

    @Override
    public String toString() { return id.toString(); }
}
