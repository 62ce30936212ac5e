/*
 * Draws the Sun EXP overlay after each GUI render: a four-second gain bar with a combo line near
 * the bottom centre, and a left-side panel with one row per effect. Every value is read fresh from
 * SunClientData each frame, and this class keeps no state of its own. onRenderGui checks its
 * gates, draws the bar, hides the panel once EXP reaches the highest effect cap, then calls
 * renderProgressItem for each row, 12 pixels apart.
 */
package net.ixraren.sunblockritual;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "sunblock_ritual", value = Dist.CLIENT)
public class SunExpHudRenderer {

    /**
     * Each row is drawn in one of three states: locked below baseCost, maxed at level 1 when
     * levelUpCost is 0 (which also keeps the division below from dividing by zero), or a level
     * from 1 to 8 with progress toward the next step.
     */
    private static void renderProgressItem(GuiGraphics guiGraphics, Minecraft minecraft, int x, int y, String label, int currentExp, int baseCost, int levelUpCost, String effectId) {
        String effectName = label;
        // The passed label is used unless a non-empty id names an effect in the registry, in which
        // case that effect's display name replaces it.
        if (effectId != null && !effectId.isEmpty()) {
            MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(effectId));
            if (effect != null) {
                effectName = effect.m_19482_().getString();
            }
        }
        int maxLevels = 8;

        if (currentExp < baseCost) {
            String text = I18n.m_118938_("sunblock_ritual.hud.locked", effectName, baseCost);
            guiGraphics.m_280488_(minecraft.f_91062_, text, x, y, 0xFFFFFF);
        } else if (levelUpCost == 0) {
            String text = I18n.m_118938_("sunblock_ritual.hud.level_max", effectName, 1);
            guiGraphics.m_280488_(minecraft.f_91062_, text, x, y, 0xFFFFFF);
        } else {
            // Level 1 starts at baseCost and each full levelUpCost adds one. For example, exp
            // 4300, base 300 and step 3000 give 1 + 4000/3000 = level 2, with 4000 % 3000 = 1000
            // of 3000 shown as progress.
            int level = 1 + (currentExp - baseCost) / levelUpCost;
            // EXP beyond base plus seven steps still shows level 8, which switches to the yellow
            // colour code and to the max suffix instead of progress.
            level = Math.min(level, maxLevels);
            String levelColor = (level == maxLevels) ? "§e" : "§a";
            String progress = (level < maxLevels) ? I18n.m_118938_("sunblock_ritual.hud.next_info", (currentExp - baseCost) % levelUpCost, levelUpCost) : I18n.m_118938_("sunblock_ritual.hud.max_suffix");
            String text = I18n.m_118938_("sunblock_ritual.hud.level", levelColor, effectName, level, progress);
            guiGraphics.m_280488_(minecraft.f_91062_, text, x, y, 0xFFFFFF);
        }
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Nothing is drawn unless f_91074_ is non-null and SunClientData reports permanent
        // sunblock.
        if (minecraft.f_91074_ == null || !SunClientData.hasPermanentSunblock()) {
            return;
        }

        int currentExp = SunClientData.getSunEXP();
        long timeSinceGain = System.currentTimeMillis() - SunClientData.getLastExpGainTime();

        // The bar lasts 4000 ms from the last gain time. It is drawn before the maxed check below,
        // so gains still animate after the panel is hidden.
        boolean showAnimatedBar = timeSinceGain < 4000;
        if (showAnimatedBar) {
            renderAnimatedExpBar(event.getGuiGraphics(), minecraft, SunClientData.getAccumulatedExpDisplay(), timeSinceGain);
        }

        // Level 8 is reached at base plus seven steps, matching the cap in renderProgressItem; for
        // example, base 1750 and step 9500 give 1750 + 7 * 9500 = 68250. Saturation has no steps,
        // so its cap is its base.
        int randomMax = SunClientData.getRandomEffectBaseExp() + (7 * SunClientData.getRandomEffectLevelUpExp());
        int speedMax = SunClientData.getSpeedEffectBaseExp() + (7 * SunClientData.getSpeedEffectLevelUpExp());
        int hasteMax = SunClientData.getHasteEffectBaseExp() + (7 * SunClientData.getHasteEffectLevelUpExp());
        int healthMax = SunClientData.getHealthBoostEffectBaseExp() + (7 * SunClientData.getHealthBoostEffectLevelUpExp());
        int satMax = SunClientData.getSaturationEffectBaseExp();

        int totalExpNeededForAllMax = Math.max(randomMax, Math.max(speedMax, Math.max(hasteMax, Math.max(healthMax, satMax))));

        // Hide the progress panel once every effect is maxed
        if (currentExp >= totalExpNeededForAllMax) {
            return;
        }

        GuiGraphics graphics = event.getGuiGraphics();
        int x = 10;
        // The panel starts 50 pixels above half of the m_85446_ value, the same call
        // renderAnimatedExpBar uses as screen height.
        int y = event.getWindow().m_85446_() / 2 - 50;

        graphics.m_280488_(minecraft.f_91062_, I18n.m_118938_("sunblock_ritual.hud.title"), x, y, 0xFFFFFF);
        y += 12;
        graphics.m_280488_(minecraft.f_91062_, I18n.m_118938_("sunblock_ritual.hud.total_exp", currentExp), x, y, 0xFFFFFF);
        y += 15;

        renderProgressItem(graphics, minecraft, x, y, I18n.m_118938_("sunblock_ritual.hud.random_effect"), currentExp, SunClientData.getRandomEffectBaseExp(), SunClientData.getRandomEffectLevelUpExp(), SunClientData.getSunRandomEffect());
        y += 12;
        renderProgressItem(graphics, minecraft, x, y, I18n.m_118938_("sunblock_ritual.hud.effect_1"), currentExp, SunClientData.getSpeedEffectBaseExp(), SunClientData.getSpeedEffectLevelUpExp(), SunClientData.getSpeedEffect());
        y += 12;
        renderProgressItem(graphics, minecraft, x, y, I18n.m_118938_("sunblock_ritual.hud.effect_2"), currentExp, SunClientData.getHasteEffectBaseExp(), SunClientData.getHasteEffectLevelUpExp(), SunClientData.getHasteEffect());
        y += 12;
        renderProgressItem(graphics, minecraft, x, y, I18n.m_118938_("sunblock_ritual.hud.effect_3"), currentExp, SunClientData.getHealthBoostEffectBaseExp(), SunClientData.getHealthBoostEffectLevelUpExp(), SunClientData.getHealthBoostEffect());
        y += 12;
        // Passing 0 as the level-up cost limits this row to the locked state or maxed at level 1.
        renderProgressItem(graphics, minecraft, x, y, I18n.m_118938_("sunblock_ritual.hud.effect_4"), currentExp, SunClientData.getSaturationEffectBaseExp(), 0, SunClientData.getSaturationEffect());
    }

    /**
     * A 140 by 8 bar is centred 50 pixels above the bottom edge and shrinks linearly over 4000 ms;
     * at 3500 ms it is (int)(140 * 0.125) = 17 pixels wide.
     */
    private static void renderAnimatedExpBar(GuiGraphics graphics, Minecraft minecraft, int expGainAmount, long timeSinceExpGain) {
        int screenWidth = minecraft.m_91268_().m_85445_();
        int screenHeight = minecraft.m_91268_().m_85446_();
        int barWidth = 140;
        int barHeight = 8;
        int x = (screenWidth - barWidth) / 2;
        int y = screenHeight - 50;
        // Fade out during the last second
        float alpha = 1.0f;
        // Alpha stays at 1 for the first 3000 ms and falls to 0 at 4000 ms. At 3500 ms it is 0.5,
        // which gives an alpha byte of 127 shifted into the top eight bits of each ARGB colour.
        if (timeSinceExpGain > 3000) {
            alpha = 1.0f - (timeSinceExpGain - 3000) / 1000.0f;
        }
        int color = ((int) (alpha * 255) << 24) | 0xFFAA00;
        int bgColor = ((int) (alpha * 150) << 24) | 0x000000;
        int textColor = ((int) (alpha * 255) << 24) | 0xFFFFFF;
        graphics.m_280509_(x - 2, y - 2, x + barWidth + 2, y + barHeight + 2, bgColor);
        float timeLeftRatio = 1.0f - (timeSinceExpGain / 4000.0f);
        int currentBarWidth = (int) (barWidth * timeLeftRatio);
        graphics.m_280509_(x, y, x + currentBarWidth, y + barHeight, color);

        String expText = I18n.m_118938_("sunblock_ritual.hud.exp_gain", expGainAmount);
        String comboRank = SunClientData.getComboRank();
        int comboCount = SunClientData.getComboCount();
        // The combo line shows the rank in bold yellow and the count in grey, as rank (Nx).
        String comboText = String.format("§e§l%s §7(%dx)", comboRank, comboCount);

        // Both lines are centred by their measured width. The gain text sits 22 pixels above the
        // bar in the fading bar colour, and the combo text sits 12 pixels above it.
        int expTextWidth = minecraft.f_91062_.m_92895_(expText);
        int comboTextWidth = minecraft.f_91062_.m_92895_(comboText);
        graphics.m_280488_(minecraft.f_91062_, expText, (screenWidth - expTextWidth) / 2, y - 22, color);
        graphics.m_280488_(minecraft.f_91062_, comboText, (screenWidth - comboTextWidth) / 2, y - 12, textColor);
    }
}
