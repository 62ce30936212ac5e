/*
 * Checks how Sun EXP is gained, capped and turned into effect levels on the server, and that the
 * client copy follows. The tests grant the sunblock with RitualHandler.applySunblock and add EXP
 * directly or through HostTest.kill. They then read the stored tag keys and the effect amplifiers.
 */
package net.ixraren.sunblockritual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.bobmowzie.mowziesmobs.MowziesMobs;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

class SunExpTest extends HostTest {
    CompoundTag data() { return player.getPersistentData(); }

    @Test
    void aHolderGains10To30SunExpPerKillAndTheClientIsSynced() {
        ServerPlayer alex = server.login("Alex");
        // A kill by a player without the sunblock writes no SunEXP key at all.
        kill(alex);
        assertFalse(alex.getPersistentData().m_128441_("SunEXP"));
        RitualHandler.applySunblock(player);
        kill(player);
        int exp = data().m_128451_("SunEXP");
        assertTrue(exp >= 10 && exp <= 30, "gain " + exp);
        // The client copy matches right after the kill.
        assertEquals(exp, SunClientData.getSunEXP());
    }

    @Test
    void killsStopOnlyOnceTheLargestTrackCapIsReached() {
        RitualHandler.applySunblock(player);
        data().m_128405_("SunEXP", 68249); // health boost caps at 1750 + 7 * 9500 = 68250
        // Just below the cap a kill still gains EXP, but at the cap it gains nothing.
        kill(player);
        assertTrue(data().m_128451_("SunEXP") > 68249);
        data().m_128405_("SunEXP", 68250);
        kill(player);
        assertEquals(68250, data().m_128451_("SunEXP"));
        // Raising saturation's base to 70000 makes it the largest cap, so kills gain EXP again at
        // 68250.
        config(SunblockConfig.COMMON.saturationEffectBaseExp, 70000);
        kill(player);
        assertTrue(data().m_128451_("SunEXP") > 68250);
    }

    @Test
    void effectLevelsFollowBaseAndLevelUpCostsUpToLevelEight() {
        config(SunblockConfig.COMMON.randomEffects, List.of("minecraft:strength"));
        RitualHandler.applySunblock(player);
        RitualHandler.addSunExp(player, 2500);
        assertEquals(0, amp(player, MobEffects.f_19600_)); // 1 + 2200 / 3000
        assertEquals(1, amp(player, MobEffects.f_19596_)); // 1 + 1750 / 1000
        assertEquals(0, amp(player, MobEffects.f_19598_));
        assertEquals(0, amp(player, MobEffects.f_19616_));
        assertEquals(-1, amp(player, MobEffects.f_19618_));
        // A level-up cost of 0 holds that track at level 1, and one tick of upkeep lowers the
        // applied effect to match.
        config(SunblockConfig.COMMON.speedEffectLevelUpExp, 0);
        server.tick();
        assertEquals(0, amp(player, MobEffects.f_19596_));
        // With 102500 EXP the tracks stop at level 8, which is amplifier 7, and the track that was
        // locked before now applies at level 1.
        RitualHandler.addSunExp(player, 100000);
        assertEquals(7, amp(player, MobEffects.f_19600_));
        assertEquals(7, amp(player, MobEffects.f_19598_));
        assertEquals(0, amp(player, MobEffects.f_19618_));
    }

    @Test
    void upkeepPutsEffectsBackRedrawsADroppedRandomEffectAndRemovesStrayOnes() {
        // The first drawn random effect is regeneration. The pool then changes to strength only,
        // so upkeep must replace the stored effect.
        config(SunblockConfig.COMMON.randomEffects, List.of("minecraft:regeneration"));
        RitualHandler.applySunblock(player);
        RitualHandler.addSunExp(player, 800);
        // Two effects the mod gives are removed and four are added by hand, so one tick covers
        // each upkeep case.
        player.m_21195_(MobEffects.f_19607_);
        player.m_21195_(MowziesMobs.SUNBLOCK);
        // The hand-added effects last forever and are hidden unless their fifth argument, visible,
        // is true; the last one lasts only 600 ticks.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, Integer.MAX_VALUE, 5, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, Integer.MAX_VALUE, 0, false, false, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19616_, Integer.MAX_VALUE, 0, false, true, true));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19618_, 600, 0, false, false, true));
        config(SunblockConfig.COMMON.randomEffects, List.of("minecraft:strength"));
        server.tick();
        assertEquals(0, amp(player, MobEffects.f_19607_));
        assertEquals(0, amp(player, MowziesMobs.SUNBLOCK));
        // The stored effect is redrawn from the new pool, and the previous random effect is gone.
        assertEquals("minecraft:strength", data().m_128461_("SunRandomEffect"));
        assertEquals(-1, amp(player, MobEffects.f_19605_));
        assertEquals(0, amp(player, MobEffects.f_19600_));
        assertEquals(0, amp(player, MobEffects.f_19596_)); // above its level
        assertEquals(-1, amp(player, MobEffects.f_19598_)); // not expected below 1000 EXP
        assertEquals(0, amp(player, MobEffects.f_19616_)); // visible: kept
        assertEquals(0, amp(player, MobEffects.f_19618_)); // short: kept
    }

    @Test
    void loginSyncsAndRespawnKeepsTheSunblockAndItsEffects() {
        // The client flag is set to true first, so Alex's login without the sunblock has to sync
        // it back to false.
        SunClientData.setPermanentSunblock(true);
        server.login("Alex");
        assertFalse(SunClientData.hasPermanentSunblock());
        RitualHandler.applySunblock(player);
        RitualHandler.addSunExp(player, 1000);
        // Death and respawn give a new ServerPlayer that keeps the flag, the 1000 EXP, the drawn
        // effect and the effects, and the client is synced to that player.
        player.hurt(new DamageSource(null), 100);
        ServerPlayer next = server.respawn(player);
        assertTrue(next.getPersistentData().m_128471_("PermanentSunblock"));
        assertEquals(1000, next.getPersistentData().m_128451_("SunEXP"));
        assertEquals(data().m_128461_("SunRandomEffect"), next.getPersistentData().m_128461_("SunRandomEffect"));
        assertEquals(0, amp(next, MowziesMobs.SUNBLOCK));
        assertEquals(0, amp(next, MobEffects.f_19596_));
        assertTrue(SunClientData.hasPermanentSunblock());
        assertEquals(1000, SunClientData.getSunEXP());
    }
}
