// Stand-in for Forge's MobEffectEvent: Remove is posted before an effect is taken off.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectEvent extends LivingEvent {
    private final MobEffect effect;

    public MobEffectEvent(LivingEntity entity, MobEffect effect) {
        super(entity);
        this.effect = effect;
    }

    public MobEffect getEffect() { return effect; }

    public static class Remove extends MobEffectEvent {
        public Remove(LivingEntity entity, MobEffect effect) { super(entity, effect); }
    }
}
