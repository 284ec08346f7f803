package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffectInstance;

/** Stand-in for the host (Minecraft): an entity with health and effects. */
public class LivingEntity extends Entity {
    private final Map<Identifier, MobEffectInstance> effects = new LinkedHashMap<>();
    private float health = 20.0f;
    private float maxHealth = 20.0f;

    public LivingEntity(Component name) { super(name); }

    public float getHealth() { return health; }
    public float getMaxHealth() { return maxHealth; }
    /**
     * Stores any value as given, unlike Minecraft, which clamps health between zero and the
     * maximum health.
     */
    public void setHealth(float health) { this.health = health; }
    public void setMaxHealth(float maxHealth) { this.maxHealth = maxHealth; }
    public boolean hasEffect(Identifier effect) { return effects.containsKey(effect); }
    public Collection<MobEffectInstance> getActiveEffects() { return effects.values(); }
    public boolean addEffect(MobEffectInstance instance) { return effects.put(instance.effect(), instance) == null; }
    public boolean removeEffect(Identifier effect) { return effects.remove(effect) != null; }
}
