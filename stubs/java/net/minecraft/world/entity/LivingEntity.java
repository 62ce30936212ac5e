// Stand-in for Minecraft 1.20.1's LivingEntity: health with hurt, heal and death events, and active effects.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;

public class LivingEntity extends Entity {
    private float health = 20;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();

    public LivingEntity(EntityType<?> type, Level level) { super(type, level); }

    protected LivingEntity(EntityType<?> type, Level level, UUID uuid) { super(type, level, uuid); }

    public float m_21223_() { return health; }
    /**
     * Max health is fixed at 20 here; in the game it comes from the max-health attribute, so
     * health boost raises it.
     */
    public float m_21233_() { return 20; }

    public boolean hurt(DamageSource source, float amount) {
        if (health <= 0 || MinecraftForge.EVENT_BUS.post(new LivingHurtEvent(this))) return false;
        health = Math.max(0, health - amount);
        if (health == 0) {
            MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
            // The dead entity leaves the level's list at once; in the game it stays for its death
            // animation.
            m_9236_().entities.remove(this);
        }
        return true;
    }

    public void heal(float amount) {
        if (!MinecraftForge.EVENT_BUS.post(new LivingHealEvent(this))) health = Math.min(m_21233_(), health + amount);
    }

    public boolean m_7292_(MobEffectInstance instance) {
        MobEffectInstance old = effects.get(instance.m_19544_());
        if (old != null && (old.m_19564_() > instance.m_19564_()
                || old.m_19564_() == instance.m_19564_() && old.m_19557_() >= instance.m_19557_())) return false;
        effects.put(instance.m_19544_(), instance);
        return true;
    }

    public boolean m_21195_(MobEffect effect) {
        if (MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, effect))) return false;
        return effects.remove(effect) != null;
    }

    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }
    public MobEffectInstance m_21124_(MobEffect effect) { return effects.get(effect); }
    public Collection<MobEffectInstance> m_21220_() { return effects.values(); }
}
