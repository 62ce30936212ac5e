/*
 * Sends SunDataSyncPacket to Steve over SunNetwork's channel and checks what SunClientData holds
 * afterwards. That covers the packet's own fields, the gain time and combo, and the server config
 * values that travel with it.
 */
package net.ixraren.sunblockritual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.network.PacketDistributor;

class SunDataSyncPacketTest extends HostTest {
    /**
     * The packet is sent to this test's player through the PLAYER target.
     */
    void send(SunDataSyncPacket packet) { SunNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet); }

    @Test
    void thePacketCarriesStateGainAndEveryConfigValueThroughTheChannelInOrder() {
        SunblockConfig.Common c = SunblockConfig.COMMON;
        List<ForgeConfigSpec.IntValue> ints = List.of(c.randomEffectBaseExp, c.randomEffectLevelUpExp, c.speedEffectBaseExp, c.speedEffectLevelUpExp,
                c.hasteEffectBaseExp, c.hasteEffectLevelUpExp, c.healthBoostEffectBaseExp, c.healthBoostEffectLevelUpExp, c.saturationEffectBaseExp);
        // Each int setting gets its own value, 101 to 109, so two values carried in swapped order
        // would fail the list check.
        for (int i = 0; i < ints.size(); i++) config(ints.get(i), 101 + i);
        config(c.speedEffect, "a:speed");
        config(c.hasteEffect, "a:haste");
        config(c.healthBoostEffect, "a:health");
        config(c.saturationEffect, "a:saturation");
        long before = System.currentTimeMillis();
        // A packet whose last argument is 5 stamps a gain time no earlier than before. The next
        // packet, with 0, leaves the combo count unchanged.
        send(new SunDataSyncPacket(false, 0, "", 5));
        assertTrue(SunClientData.getLastExpGainTime() >= before);
        int combo = SunClientData.getComboCount();
        send(new SunDataSyncPacket(true, 77, "minecraft:strength", 0));
        assertEquals(combo, SunClientData.getComboCount());
        assertTrue(SunClientData.hasPermanentSunblock());
        assertEquals(77, SunClientData.getSunEXP());
        assertEquals("minecraft:strength", SunClientData.getSunRandomEffect());
        // The values come back through the getters in the same order they were set.
        assertEquals(List.of(101, 102, 103, 104, 105, 106, 107, 108, 109),
                List.of(SunClientData.getRandomEffectBaseExp(), SunClientData.getRandomEffectLevelUpExp(), SunClientData.getSpeedEffectBaseExp(),
                        SunClientData.getSpeedEffectLevelUpExp(), SunClientData.getHasteEffectBaseExp(), SunClientData.getHasteEffectLevelUpExp(),
                        SunClientData.getHealthBoostEffectBaseExp(), SunClientData.getHealthBoostEffectLevelUpExp(),
                        SunClientData.getSaturationEffectBaseExp()));
        assertEquals(List.of("a:speed", "a:haste", "a:health", "a:saturation"), List.of(SunClientData.getSpeedEffect(),
                SunClientData.getHasteEffect(), SunClientData.getHealthBoostEffect(), SunClientData.getSaturationEffect()));
    }
}
