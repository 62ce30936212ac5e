/*
 * Renders client frames and reads the HUD strings to check the Sun EXP panel and the combo bar.
 * hud renders one frame, and rows takes that frame's last five lines. The server player is made
 * the client's player before anything is rendered.
 */
package net.ixraren.sunblockritual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

class SunExpHudRendererTest extends HostTest {
    static List<String> hud() { return Minecraft.m_91087_().renderFrame(0).strings.stream().map(GuiGraphics.Text::text).toList(); }

    /** The panel's rows under the title, total and gain bar. */
    static List<String> rows() {
        List<String> hud = hud();
        return hud.subList(hud.size() - 5, hud.size());
    }

    @Test
    void thePanelShowsARowPerTrackForAHolderAndHidesOnceEveryTrackIsMaxed() {
        Minecraft.m_91087_().f_91074_ = player;
        config(SunblockConfig.COMMON.randomEffects, List.of("minecraft:strength"));
        RitualHandler.applySunblock(player);
        RitualHandler.addSunExp(player, 2900);
        List<String> hud = hud();
        // At 2900 EXP, strength is 2600 past its 300 base, so level 1. Speed is 2150 past its 750
        // base, so level 3 with 150 over. Haste is 1900 past 1000, health boost is 1150 past 1750,
        // and saturation stays locked until 10000.
        assertEquals(List.of("§6Sun EXP", "§fTotal: 2900", "§aStrength 1 §7(2600/3000)", "§aSpeed 3 §7(150/1000)", "§aHaste 1 §7(1900/5000)",
                "§aHealth Boost 1 §7(1150/9500)", "§7Saturation: locked (10000 EXP)"), hud.subList(hud.size() - 7, hud.size()));
        // A level-up cost of 0 holds haste at level 1, shown as MAX. An unknown health boost id is
        // labelled Third effect.
        config(SunblockConfig.COMMON.hasteEffectLevelUpExp, 0);
        config(SunblockConfig.COMMON.healthBoostEffect, "minecraft:unknown");
        // At 10000 EXP, strength's 9700 gives level 4 with 700 over. Speed would pass level 8, so
        // it stops at MAX. Saturation unlocks at level 1, which is its top.
        RitualHandler.addSunExp(player, 7100);
        assertEquals(List.of("§aStrength 4 §7(700/3000)", "§eSpeed 8 §7(MAX)", "§eHaste 1 §7(MAX)", "§aThird effect 1 §7(8250/9500)",
                "§eSaturation 1 §7(MAX)"), rows());
        // 68250 is the health boost cap, 1750 + 7 * 9500. Once every track is maxed the panel
        // title is gone, and without the sunblock nothing is drawn at all.
        RitualHandler.addSunExp(player, 58250);
        assertTrue(hud().stream().noneMatch(line -> line.startsWith("§6Sun EXP")));
        RitualHandler.removeSunblock(player);
        assertTrue(hud().isEmpty());
    }

    @Test
    void gainsWithin4000msAddUpIntoARankedComboShownOnTheBar() throws InterruptedException {
        Minecraft.m_91087_().f_91074_ = player;
        RitualHandler.applySunblock(player);
        SunClientData.onExpGained(1);
        // Waiting past the 4000 ms window drops the first gain, so only the panel title shows at
        // the top.
        Thread.sleep(4001);
        assertEquals("§6Sun EXP", hud().get(0));
        // A gain opens the bar with its amount and a 1x combo. A second gain within the window
        // adds up to 25.
        SunClientData.onExpGained(10);
        assertEquals(List.of("+10 Sun EXP", "§e§lRUIM §7(1x)"), hud().subList(0, 2));
        SunClientData.onExpGained(15);
        assertEquals(25, SunClientData.getAccumulatedExpDisplay());
        // Each entry is a combo count and the rank expected at it, so both the lowest and the
        // highest count of each rank are checked.
        String bounds = "2 NEUTRO,3 NEUTRO,4 OK,6 OK,7 BOM,10 BOM,11 INCRÍVEL,15 INCRÍVEL,16 MANEIRO,22 MANEIRO,23 LOUCURA,30 LOUCURA,"
                + "31 IMPARÁVEL,45 IMPARÁVEL,46 CAÓTICO";
        for (String bound : bounds.split(",")) {
            String[] countAndRank = bound.split(" ");
            while (SunClientData.getComboCount() < Integer.parseInt(countAndRank[0])) SunClientData.onExpGained(1);
            assertEquals(countAndRank[1], SunClientData.getComboRank(), bound);
        }
    }
}
