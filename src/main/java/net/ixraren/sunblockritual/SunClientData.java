/*
 * Client-side static store of the sunblock status, experience and effect settings that
 * SunDataSyncPacket's handler writes on each sync. It also keeps a short-lived combo for display.
 * onExpGained groups gains that arrive within 4 seconds of the previous one into a running total
 * and a count, and getComboRank maps that count to a label. All state is static and holds its
 * value until the next sync overwrites it.
 */
package net.ixraren.sunblockritual;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class SunClientData {
    /**
     * These three fields hold defaults until the first sync packet sets them.
     */
    private static boolean permanentSunblock = false;
    private static int sunEXP = 0;
    private static String sunRandomEffect = "";
    
    /**
     * Wall-clock millis of the last gain. Starting at 0 means the first gain always opens a fresh
     * combo.
     */
    private static long lastExpGainTime = 0;
    private static int accumulatedExpDisplay = 0;
    private static int comboCount = 0;
    private static long lastComboResetTime = 0;

    /**
     * A gap of more than 4000 ms resets the total and count before adding. Gains of 5 at 0 s and 7
     * at 3 s give total 12, count 2; a further gain of 4 at 8 s restarts at 4, count 1. The window
     * runs from the last gain, so steady gains keep extending it.
     */
    public static void onExpGained(int amount) {
        long now = System.currentTimeMillis();
        if (now - lastExpGainTime > 4000) {
            accumulatedExpDisplay = 0;
            comboCount = 0;
        }
        accumulatedExpDisplay += amount;
        comboCount++;
        lastExpGainTime = now;
    }

    /**
     * The reset is lazy: these getters keep returning the old total and count after 4 s until the
     * next gain arrives.
     */
    public static int getAccumulatedExpDisplay() { return accumulatedExpDisplay; }
    public static long getLastExpGainTime() { return lastExpGainTime; }
    public static int getComboCount() { return comboCount; }

    /**
     * The thresholds are upper bounds checked in order: 0 or 1 gives the first label, 2–3 the
     * second, 4–6 the third, and anything above 45 the last. A count of 12 falls in the 11–15
     * band.
     */
    public static String getComboRank() {
        if (comboCount <= 1) return "RUIM";
        if (comboCount <= 3) return "NEUTRO";
        if (comboCount <= 6) return "OK";
        if (comboCount <= 10) return "BOM";
        if (comboCount <= 15) return "INCRÍVEL";
        if (comboCount <= 22) return "MANEIRO";
        if (comboCount <= 30) return "LOUCURA";
        if (comboCount <= 45) return "IMPARÁVEL";
        return "CAÓTICO";
    }
    /**
     * The effect thresholds and registry id strings below start as fixed defaults, and each sync
     * replaces them with the server's config values.
     */
    private static int randomEffectBaseExp = 300;
    private static int randomEffectLevelUpExp = 3000;
    private static int speedEffectBaseExp = 750;
    private static int speedEffectLevelUpExp = 1000;
    private static String speedEffect = "minecraft:speed";
    private static int hasteEffectBaseExp = 1000;
    private static int hasteEffectLevelUpExp = 5000;
    private static String hasteEffect = "minecraft:haste";
    private static int healthBoostEffectBaseExp = 1750;
    private static int healthBoostEffectLevelUpExp = 9500;
    private static String healthBoostEffect = "minecraft:health_boost";
    private static int saturationEffectBaseExp = 10000;
    private static String saturationEffect = "minecraft:saturation";

    public static boolean hasPermanentSunblock() {
        return permanentSunblock;
    }

    public static void setPermanentSunblock(boolean permanentSunblock) {
        SunClientData.permanentSunblock = permanentSunblock;
    }

    public static int getSunEXP() {
        return sunEXP;
    }

    public static void setSunEXP(int sunEXP) {
        SunClientData.sunEXP = sunEXP;
    }

    public static String getSunRandomEffect() {
        return sunRandomEffect;
    }

    public static void setSunRandomEffect(String sunRandomEffect) {
        SunClientData.sunRandomEffect = sunRandomEffect;
    }


    public static int getRandomEffectBaseExp() { return randomEffectBaseExp; }
    public static void setRandomEffectBaseExp(int v) { randomEffectBaseExp = v; }
    public static int getRandomEffectLevelUpExp() { return randomEffectLevelUpExp; }
    public static void setRandomEffectLevelUpExp(int v) { randomEffectLevelUpExp = v; }

    public static int getSpeedEffectBaseExp() { return speedEffectBaseExp; }
    public static void setSpeedEffectBaseExp(int v) { speedEffectBaseExp = v; }
    public static int getSpeedEffectLevelUpExp() { return speedEffectLevelUpExp; }
    public static void setSpeedEffectLevelUpExp(int v) { speedEffectLevelUpExp = v; }
    public static String getSpeedEffect() { return speedEffect; }
    public static void setSpeedEffect(String v) { speedEffect = v; }

    public static int getHasteEffectBaseExp() { return hasteEffectBaseExp; }
    public static void setHasteEffectBaseExp(int v) { hasteEffectBaseExp = v; }
    public static int getHasteEffectLevelUpExp() { return hasteEffectLevelUpExp; }
    public static void setHasteEffectLevelUpExp(int v) { hasteEffectLevelUpExp = v; }
    public static String getHasteEffect() { return hasteEffect; }
    public static void setHasteEffect(String v) { hasteEffect = v; }

    public static int getHealthBoostEffectBaseExp() { return healthBoostEffectBaseExp; }
    public static void setHealthBoostEffectBaseExp(int v) { healthBoostEffectBaseExp = v; }
    public static int getHealthBoostEffectLevelUpExp() { return healthBoostEffectLevelUpExp; }
    public static void setHealthBoostEffectLevelUpExp(int v) { healthBoostEffectLevelUpExp = v; }
    public static String getHealthBoostEffect() { return healthBoostEffect; }
    public static void setHealthBoostEffect(String v) { healthBoostEffect = v; }

    public static int getSaturationEffectBaseExp() { return saturationEffectBaseExp; }
    public static void setSaturationEffectBaseExp(int v) { saturationEffectBaseExp = v; }
    public static String getSaturationEffect() { return saturationEffect; }
    public static void setSaturationEffect(String v) { saturationEffect = v; }
}
