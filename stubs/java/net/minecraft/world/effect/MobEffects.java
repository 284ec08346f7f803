package net.minecraft.world.effect;

import net.minecraft.resources.Identifier;

/** Stand-in for the host (Minecraft): the effects the mod names, known by id. */
public final class MobEffects {
    public static final Identifier NIGHT_VISION = Identifier.withDefaultNamespace("night_vision");

    private MobEffects() {}
}
