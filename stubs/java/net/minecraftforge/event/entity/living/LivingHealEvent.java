// Stand-in for Forge's LivingHealEvent: a living entity is about to heal.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public class LivingHealEvent extends LivingEvent {
    public LivingHealEvent(LivingEntity entity) { super(entity); }
}
