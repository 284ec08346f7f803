package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

/** Stand-in for the host (Minecraft): a named key binding that counts its presses. */
public class KeyMapping {
    /** The bindings the controls list holds, filled by KeyMappingHelper. */
    public static final List<KeyMapping> ALL = new ArrayList<>();
    private final String name;
    private final int key;
    private final Category category;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public String getName() { return name; }
    public int getKey() { return key; }
    public Category getCategory() { return category; }
    public void click() { clickCount++; }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) { return new Category(id); }

        public String label() { return "key.category." + id.getNamespace() + "." + id.getPath(); }
    }
}
