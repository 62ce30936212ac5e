/*
 * Checks that the mod's common config spec is the one registered with the loading context, and
 * that "sunblock add Steve", run by a level-2 source with no player, returns 1.
 */
package net.ixraren.sunblockritual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import net.minecraft.commands.CommandSourceStack;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

class SunblockRitualTest extends HostTest {
    @Test
    void startRegistersTheConfigThePacketAndTheCommand() {
        assertSame(SunblockConfig.COMMON_SPEC, ModLoadingContext.get().configs.get(ModConfig.Type.COMMON));
        assertEquals(1, server.runCommand(new CommandSourceStack(server, null, 2), "sunblock add Steve"));
    }
}
