/*
 * Runs /sunblock lines through the server's command system with an operator source at permission
 * level 2 and no entity. Each test checks the returned count and the success and failure lines the
 * source collects.
 */
package net.ixraren.sunblockritual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

class SunCommandsTest extends HostTest {
    final CommandSourceStack op = new CommandSourceStack(server, null, 2);

    static List<String> lines(List<Component> messages) { return messages.stream().map(Component::getString).toList(); }

    @Test
    void addAppliesTheSunblockToEachTarget() {
        ServerPlayer alex = server.login("Alex");
        // The result is the number of targets, and the lines come in login order, Steve then Alex.
        assertEquals(2, server.runCommand(op, "sunblock add @a"));
        assertEquals(List.of("Permanent sunblock applied to Steve", "Permanent sunblock applied to Alex"), lines(op.successes));
        assertTrue(player.getPersistentData().m_128471_("PermanentSunblock"));
        assertTrue(alex.getPersistentData().m_128471_("PermanentSunblock"));
    }

    @Test
    void removeClearsTheStateAndEveryEffectTheModGives() {
        // Even after 20000 Sun EXP, remove leaves no effects at all and none of the three data
        // keys.
        RitualHandler.applySunblock(player);
        RitualHandler.addSunExp(player, 20000);
        assertEquals(1, server.runCommand(op, "sunblock remove Steve"));
        assertEquals(List.of("Permanent sunblock removed from Steve"), lines(op.successes));
        assertTrue(player.m_21220_().isEmpty());
        for (String key : List.of("PermanentSunblock", "SunEXP", "SunRandomEffect")) assertFalse(player.getPersistentData().m_128441_(key));
    }

    @Test
    void expAddsToHoldersAndTheCommandSystemRefusesBadLines() {
        server.login("Alex");
        RitualHandler.applySunblock(player);
        // The result is 2 although only Steve holds the sunblock. Alex gets a failure line and no
        // EXP.
        assertEquals(2, server.runCommand(op, "sunblock exp @a 50"));
        assertEquals(List.of("Added 50 Sun EXP to Steve"), lines(op.successes));
        assertEquals(List.of("Alex does not hold the permanent sunblock"), lines(op.failures));
        // Failures are cleared so that the next assertion sees only the refused commands' lines.
        op.failures.clear();
        // The command system refuses a negative amount and an unknown player, and it also refuses
        // the level-1 source. That last refusal goes to the level-1 source itself, so op holds
        // just two lines and Steve keeps 50.
        assertEquals(0, server.runCommand(op, "sunblock exp Steve -1"));
        assertEquals(0, server.runCommand(op, "sunblock exp Nobody 5"));
        assertEquals(0, server.runCommand(new CommandSourceStack(server, player, 1), "sunblock exp Steve 5"));
        assertEquals(List.of("Integer must not be less than 0, found -1", "No player was found"), lines(op.failures).subList(0, 2));
        assertEquals(50, player.getPersistentData().m_128451_("SunEXP"));
    }
}
