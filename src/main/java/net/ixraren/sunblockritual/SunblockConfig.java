/*
 * Declares the common config: the effect ids to grant, and for each effect the Sun EXP needed to
 * unlock it and to gain each further level. The static block builds the spec and the Common holder
 * in one pass, so every value handle in COMMON belongs to COMMON_SPEC. Keys are grouped into three
 * sections: effects, exp_base and exp_levelup.
 */
package net.ixraren.sunblockritual;

import java.util.Arrays;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class SunblockConfig {
    public static final ForgeConfigSpec COMMON_SPEC;
    public static final Common COMMON;

    static {
        // configure runs the Common constructor against a fresh builder and returns that instance
        // on the left and the finished spec on the right.
        final Pair<Common, ForgeConfigSpec> specPair = new ForgeConfigSpec.Builder().configure(Common::new);
        COMMON_SPEC = specPair.getRight();
        COMMON = specPair.getLeft();
    }

    public static class Common {
        public final ForgeConfigSpec.ConfigValue<List<? extends String>> randomEffects;
        /**
         * Effect ids are plain strings in namespace:path form, as the defaults show.
         */
        public final ForgeConfigSpec.ConfigValue<String> speedEffect, hasteEffect, healthBoostEffect, saturationEffect;
        public final ForgeConfigSpec.IntValue randomEffectBaseExp, speedEffectBaseExp, hasteEffectBaseExp, healthBoostEffectBaseExp, saturationEffectBaseExp;
        public final ForgeConfigSpec.IntValue randomEffectLevelUpExp, speedEffectLevelUpExp, hasteEffectLevelUpExp, healthBoostEffectLevelUpExp;

        public Common(ForgeConfigSpec.Builder builder) {
            // Each push must be matched by a pop before the next section begins; otherwise the
            // following keys would nest inside the previous section.
            builder.push("effects");
            // The validator only checks that each entry is a string; entries are not checked
            // against the effect registry here.
            randomEffects = builder.comment("The list of effects to choose from randomly.")
                    .defineList("randomEffects", Arrays.asList("minecraft:strength", "minecraft:resistance", "minecraft:regeneration"), obj -> obj instanceof String);
            speedEffect = builder.comment("The first fixed effect to unlock.").define("speedEffect", "minecraft:speed");
            hasteEffect = builder.comment("The second fixed effect to unlock.").define("hasteEffect", "minecraft:haste");
            healthBoostEffect = builder.comment("The third fixed effect to unlock.").define("healthBoostEffect", "minecraft:health_boost");
            saturationEffect = builder.comment("The final fixed effect to unlock.").define("saturationEffect", "minecraft:saturation");
            builder.pop();

            builder.push("exp_base");
            // Every cost accepts any value from 0 to Integer.MAX_VALUE, and the spec treats values
            // outside that range as invalid.
            randomEffectBaseExp = builder.comment("The base Sun EXP required to unlock the random effect.").defineInRange("randomEffectBaseExp", 300, 0, Integer.MAX_VALUE);
            speedEffectBaseExp = builder.comment("The base Sun EXP required to unlock the first fixed effect.").defineInRange("speedEffectBaseExp", 750, 0, Integer.MAX_VALUE);
            hasteEffectBaseExp = builder.comment("The base Sun EXP required to unlock the second fixed effect.").defineInRange("hasteEffectBaseExp", 1000, 0, Integer.MAX_VALUE);
            healthBoostEffectBaseExp = builder.comment("The base Sun EXP required to unlock the third fixed effect.").defineInRange("healthBoostEffectBaseExp", 1750, 0, Integer.MAX_VALUE);
            saturationEffectBaseExp = builder.comment("The base Sun EXP required to unlock the final fixed effect.").defineInRange("saturationEffectBaseExp", 10000, 0, Integer.MAX_VALUE);
            builder.pop();

            // Saturation has no level-up entry, which matches the HUD passing 0 for it and showing
            // it as maxed at level 1. A level-up cost of 0 is also allowed for the other effects
            // and is shown the same way.
            builder.push("exp_levelup");
            randomEffectLevelUpExp = builder.comment("The Sun EXP required to level up the random effect.").defineInRange("randomEffectLevelUpExp", 3000, 0, Integer.MAX_VALUE);
            speedEffectLevelUpExp = builder.comment("The Sun EXP required to level up the first fixed effect.").defineInRange("speedEffectLevelUpExp", 1000, 0, Integer.MAX_VALUE);
            hasteEffectLevelUpExp = builder.comment("The Sun EXP required to level up the second fixed effect.").defineInRange("hasteEffectLevelUpExp", 5000, 0, Integer.MAX_VALUE);
            healthBoostEffectLevelUpExp = builder.comment("The Sun EXP required to level up the third fixed effect.").defineInRange("healthBoostEffectLevelUpExp", 9500, 0, Integer.MAX_VALUE);
            builder.pop();
        }
    }
}
