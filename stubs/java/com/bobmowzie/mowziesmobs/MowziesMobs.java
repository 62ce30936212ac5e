// Stand-in for the mowziesmobs mod: only the four registry entries this mod looks up.
package com.bobmowzie.mowziesmobs;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod("mowziesmobs")
public class MowziesMobs {
    public static final Block PAINTED_ACACIA = new Block();
    public static final Item SOL_VISAGE = new Item();
    public static final EntityType<LivingEntity> UMVUTHANA_CRANE = new EntityType<>();
    public static final MobEffect SUNBLOCK = new MobEffect();

    public MowziesMobs() {
        ForgeRegistries.BLOCKS.register("mowziesmobs:painted_acacia", PAINTED_ACACIA);
        ForgeRegistries.ITEMS.register("mowziesmobs:sol_visage", SOL_VISAGE);
        ForgeRegistries.ENTITY_TYPES.register("mowziesmobs:umvuthana_crane", UMVUTHANA_CRANE);
        ForgeRegistries.MOB_EFFECTS.register("mowziesmobs:sunblock", SUNBLOCK);
    }
}
