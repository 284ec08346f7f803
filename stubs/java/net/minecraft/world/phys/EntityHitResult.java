package net.minecraft.world.phys;

import net.minecraft.world.entity.Entity;

/** Stand-in for the host (Minecraft): the crosshair is on an entity. */
public final class EntityHitResult extends HitResult {
    private final Entity entity;

    public EntityHitResult(Entity entity) { this.entity = entity; }

    public Entity getEntity() { return entity; }
}
