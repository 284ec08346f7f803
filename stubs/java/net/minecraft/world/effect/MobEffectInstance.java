package net.minecraft.world.effect;

import net.minecraft.resources.Identifier;

/** Stand-in for the host (Minecraft): one active effect on an entity. */
public record MobEffectInstance(Identifier effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
    @Override
    public String toString() { return effect + (visible || showIcon ? "" : " (hidden)"); }
}
