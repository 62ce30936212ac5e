// Stand-in for Forge's ForgeRegistries: blocks, items, effects and entity types, with the vanilla entries this mod uses.
package net.minecraftforge.registries;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<>("air");
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>(null);
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = new ForgeRegistry<>(null);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = new ForgeRegistry<>(null);

    static {
        // Only these few entries exist here, and ITEMS stays empty, whereas Forge's registries
        // hold every registered block, item, effect and entity type.
        BLOCKS.register("air", Blocks.AIR);
        BLOCKS.register("gold_block", Blocks.f_50074_);
        BLOCKS.register("acacia_log", Blocks.f_50003_);
        MOB_EFFECTS.register("fire_resistance", MobEffects.f_19607_);
        MOB_EFFECTS.register("strength", MobEffects.f_19600_);
        MOB_EFFECTS.register("resistance", MobEffects.f_19606_);
        MOB_EFFECTS.register("regeneration", MobEffects.f_19605_);
        MOB_EFFECTS.register("speed", MobEffects.f_19596_);
        MOB_EFFECTS.register("haste", MobEffects.f_19598_);
        MOB_EFFECTS.register("health_boost", MobEffects.f_19616_);
        MOB_EFFECTS.register("saturation", MobEffects.f_19618_);
        ENTITY_TYPES.register("zombie", EntityType.ZOMBIE);
    }
}
