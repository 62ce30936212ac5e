// Stand-in for Forge's LivingHurtEvent: a living entity is about to take damage.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public class LivingHurtEvent extends LivingEvent {
    public LivingHurtEvent(LivingEntity entity) { super(entity); }
}
