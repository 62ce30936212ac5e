/*
 * Drives the server ritual through its checklist, countdown, completion and interruptions on the
 * HostTest host. setup ticks once and returns the arguments of the action-bar line, which hold the
 * sun, altar, helmet and crane parts in that order. The other tests read the key, arguments or
 * reason of the player's last message.
 */
package net.ixraren.sunblockritual;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.bobmowzie.mowziesmobs.MowziesMobs;

import net.ixraren.sunblockritual.example.SunblockExample;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;

class RitualTest extends HostTest {
    /** The four checklist parts the setup line shows after one tick. */
    Object[] setup() {
        server.tick();
        Player.Message line = last(player);
        assertTrue(line.actionBar());
        assertEquals("sunblock_ritual.ritual.setup", key(line));
        return args(line);
    }

    @Test
    void setupChecklistShowsEachConditionAndTheFirstMissingPart() {
        setBlock(CENTRE, GOLD);
        // With only the centre gold, the altar part names the first missing part, the lateral
        // gold. Rain then fails the sun part.
        assertArrayEquals(new Object[] { "§aOK", "§cOURO", "§cCAPACETE", "§e0/4 CRANES" }, setup());
        server.level.raining = true;
        assertEquals("§cSOL", setup()[0]);
    }

    @Test
    void altarChecksLateralsPillarsAtTwoHeightsCapsAndFloorShare() {
        // 29 painted floor cells pass and 28 fail, so the floor check needs at least 29 of the 36.
        SunblockExample.buildAltar(server.level, CENTRE, 29);
        assertEquals("§aOK", setup()[1]);
        setBlock(CENTRE.m_7918_(-3, 0, 0), AIR); // 28 of 36 painted
        assertEquals("§cCHÃO", setup()[1]);
        setBlock(CENTRE.m_7918_(-3, 0, 0), MowziesMobs.PAINTED_ACACIA);
        // Moving the +x pillar up one block, with its cap at height 5, still passes. Without that
        // cap the pillar check fails.
        setBlock(CENTRE.m_7918_(5, 0, 0), AIR); // the +x pillar raised one block
        setBlock(CENTRE.m_7918_(5, 4, 0), Blocks.f_50003_);
        setBlock(CENTRE.m_7918_(5, 5, 0), GOLD);
        assertEquals("§aOK", setup()[1]);
        setBlock(CENTRE.m_7918_(5, 5, 0), AIR);
        assertEquals("§cPILARES", setup()[1]);
        setBlock(CENTRE.m_7918_(5, 5, 0), GOLD);
        // Removing the -z lateral gold block fails the altar part with the lateral gold reason.
        setBlock(CENTRE.m_7918_(0, 0, -4), AIR);
        assertEquals("§cOURO", setup()[1]);
    }

    @Test
    void cranesCountOncePerLateralAndOnlyNearIt() {
        readyAltar();
        // The first three cranes stand on +x, -x and +z, and the extra one on +x again, so -z
        // stays empty. The crane at z = -7.5 is four blocks past the -z lateral and is not counted
        // there.
        server.level.entities.clear();
        SunblockExample.spawnCranes(server.level, CENTRE, 3);
        SunblockExample.spawnCranes(server.level, CENTRE, 1);
        LivingEntity far = new LivingEntity(MowziesMobs.UMVUTHANA_CRANE, server.level);
        far.setPos(0.5, 65, -7.5);
        server.level.entities.add(far);
        assertEquals("§e3/4 CRANES", setup()[3]);
    }

    @Test
    void ritualStartsBelowFullHealthCountsDownAndCompletesAt6000TicksBeforeTheDamageTimeout() {
        // Only strength is in the random pool, so the drawn effect is known. The client flag is
        // reset so the final assertion shows that completion was synced.
        config(SunblockConfig.COMMON.randomEffects, List.of("minecraft:strength"));
        SunClientData.setPermanentSunblock(false);
        readyAltar();
        // At full health the ritual only waits for blood.
        server.tick();
        assertEquals("sunblock_ritual.ritual.awaiting_blood", key(last(player)));
        player.hurt(new DamageSource(null), 1);
        server.tick();
        long start = server.level.gameTime;
        // The started line comes second to last, followed by the progress line with 05:00 left,
        // which is 6000 ticks at 20 ticks a second.
        assertEquals("sunblock_ritual.ritual.started", key(player.messages.get(player.messages.size() - 2)));
        assertEquals("05:00", args(last(player))[0]);
        // Hurt at elapsed 199, 399 ... 5799: the last hurt is 201 ticks old when 6000 is reached.
        for (long elapsed = 0; elapsed < 6000; elapsed = server.level.gameTime - start) {
            if ((elapsed + 1) % 200 == 0 && elapsed < 5800) player.hurt(new DamageSource(null), 0.1f);
            // Clearing before each tick makes the last message the one this tick sent.
            player.messages.clear();
            server.tick();
            // After 2275 ticks, 3725 are left, which is 186.25 seconds, shown as 03:06.
            if (elapsed + 1 == 2275) assertEquals("03:06", args(last(player))[0]);
        }
        assertEquals("sunblock_ritual.ritual.completed", key(last(player)));
        assertTrue(player.getPersistentData().m_128471_("PermanentSunblock"));
        assertTrue(player.getPersistentData().m_128441_("SunEXP"));
        assertEquals("minecraft:strength", player.getPersistentData().m_128461_("SunRandomEffect"));
        assertEquals(0, amp(player, MowziesMobs.SUNBLOCK));
        assertEquals(0, amp(player, MobEffects.f_19607_));
        assertTrue(SunClientData.hasPermanentSunblock());
    }

    @Test
    void interruptionReasonsFollowTheirPriority() {
        List<String> reasons = List.of("sun_missing", "lateral_gold_missing", "pillars_incomplete", "floor_incomplete", "no_sol_visage", "cranes_missing");
        List<Runnable> faults = List.of(
                () -> server.level.dayTime = 12000,
                () -> setBlock(CENTRE.m_7918_(0, 0, 4), AIR),
                () -> setBlock(CENTRE.m_7918_(0, 4, -5), AIR),
                () -> SunblockExample.buildAltar(server.level, CENTRE, 28),
                () -> player.m_150109_().armor[3] = ItemStack.EMPTY,
                () -> server.level.entities.clear());
        // Each round starts a fresh ritual and breaks every condition from index first to the end,
        // last one first, so the reason reported must be the one at first. For first = 2 the
        // cranes, helmet, floor and the -z pillar cap are all broken, and pillars_incomplete wins.
        for (int first = 0; first < faults.size(); first++) {
            // startRitual rebuilds the altar, cranes, helmet and day, which undoes the previous
            // round's faults.
            startRitual();
            for (int fault = faults.size() - 1; fault >= first; fault--) faults.get(fault).run();
            server.tick();
            assertEquals(reasons.get(first), reason(player));
        }
    }

    @Test
    void ritualEndsAtFullHealthAfter200TicksWithoutDamageOffTheCentreAndOnDeath() {
        startRitual();
        // Healing to full ends the ritual with full_health.
        player.heal(20);
        server.tick();
        assertEquals("full_health", reason(player));
        startRitual();
        // After 200 ticks without a hit the ritual still shows progress; the 201st tick ends it
        // with no_damage.
        ticks(200);
        assertEquals("sunblock_ritual.ritual.progress", key(last(player)));
        server.tick();
        assertEquals("no_damage", reason(player));
        startRitual();
        // Standing one block off the centre ends the ritual with left_center.
        player.setPos(0.5, 65, 1.5);
        server.tick();
        assertEquals("left_center", reason(player));

        // startRitual does not move the player, so Steve is put back on the centre first.
        player.setPos(0.5, 65, 0.5);
        startRitual();
        player.hurt(new DamageSource(null), 100);
        // The respawned player is put back on the centre with the helmet and hurt, and gets a
        // fresh started line as its first message.
        ServerPlayer respawned = server.respawn(player);
        respawned.setPos(0.5, 65, 0.5);
        respawned.m_150109_().armor[3] = new ItemStack(MowziesMobs.SOL_VISAGE);
        respawned.hurt(new DamageSource(null), 1);
        server.tick();
        assertFalse(respawned.messages.isEmpty());
        assertEquals("sunblock_ritual.ritual.started", key(respawned.messages.get(0)));
    }
}
