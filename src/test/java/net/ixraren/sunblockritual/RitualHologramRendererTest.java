/*
 * Tests the client altar preview. Right-click events are posted on the Forge bus and their
 * cancellation is read back, mc.useOn toggles the preview for a centre, and ghosts renders one
 * frame and returns the block ghosts it drew. Each test places its own centre away from CENTRE.
 */
package net.ixraren.sunblockritual;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.bobmowzie.mowziesmobs.MowziesMobs;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

class RitualHologramRendererTest extends HostTest {
    final Minecraft mc = Minecraft.m_91087_();
    final Player client;

    RitualHologramRendererTest() {
        // The client level wraps the server level, and the client Player shares the server
        // player's id, so blocks placed with setBlock are what the preview sees.
        mc.f_91073_ = new ClientLevel(server.level);
        client = new Player(mc.f_91073_, "Steve", player.m_20148_());
        mc.f_91074_ = client;
        // There is no hit result at first; the second test sets one later.
        mc.f_91077_ = null;
    }

    boolean click(Player by, InteractionHand hand, BlockPos pos) {
        // post returns true when a listener cancelled the event, so each assertion checks whether
        // the click was consumed.
        return MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(by, hand, pos));
    }

    List<BlockRenderDispatcher.Drawn> ghosts() {
        mc.renderFrame(0);
        return List.copyOf(mc.m_91289_().drawn);
    }

    @Test
    void aCrouchedMainHandClickOnGoldOnTheClientTogglesThePreview() {
        BlockPos centre = new BlockPos(100, 64, 0);
        setBlock(centre, GOLD);
        setBlock(centre.m_7494_(), Blocks.f_50003_);
        // Standing: not consumed. Crouched on the block above the gold: not consumed. Crouched
        // server player on gold: consumed, yet no ghosts appear. Off hand: not consumed. Then
        // useOn shows 60 ghosts, and a crouched main-hand client click is consumed and hides them
        // again.
        assertFalse(click(client, InteractionHand.MAIN_HAND, centre));
        client.setCrouching(true);
        player.setCrouching(true);
        assertFalse(click(client, InteractionHand.MAIN_HAND, centre.m_7494_()));
        assertTrue(click(player, InteractionHand.MAIN_HAND, centre));
        assertFalse(click(client, InteractionHand.OFF_HAND, centre));
        assertTrue(ghosts().isEmpty());
        mc.useOn(centre);
        assertEquals(60, ghosts().size());
        assertTrue(click(client, InteractionHand.MAIN_HAND, centre));
        assertTrue(ghosts().isEmpty());
    }

    @Test
    void ghostsFillOnlyAirAroundEachEnabledCentreStillOnGold() {
        BlockPos centre = new BlockPos(200, 64, 0);
        setBlock(centre, GOLD);
        client.setCrouching(true);
        mc.useOn(centre);
        List<BlockRenderDispatcher.Drawn> ghosts = ghosts();
        // With only the centre gold, every other altar block is a ghost: 4 laterals and 4 caps of
        // gold, four pillars of 4 blocks each, and 36 floor cells, 60 in all.
        assertEquals(8, ghosts.stream().filter(g -> g.state().m_60713_(GOLD)).count());
        assertEquals(16, ghosts.stream().filter(g -> g.state().m_60713_(Blocks.f_50003_)).count());
        assertEquals(36, ghosts.stream().filter(g -> g.state().m_60713_(MowziesMobs.PAINTED_ACACIA)).count());
        assertTrue(ghosts.contains(new BlockRenderDispatcher.Drawn(GOLD.m_49966_(), centre.m_7918_(-5, 4, 0))));
        assertEquals(List.of("Crouch and right-click to toggle the altar preview"), mc.f_91062_.drawn);
        // A floor cell that is no longer air drops out of the preview, which leaves 59.
        setBlock(centre.m_7918_(1, 0, 0), GOLD);
        assertEquals(59, ghosts().size());
        mc.f_91077_ = new BlockHitResult(centre.m_7494_());
        // With the centre no longer gold, neither ghosts nor the hint are drawn. Putting the gold
        // back brings back the same 59 without another toggle.
        setBlock(centre, AIR);
        assertTrue(ghosts().isEmpty());
        assertTrue(mc.f_91062_.drawn.isEmpty());
        setBlock(centre, GOLD);
        assertEquals(59, ghosts().size());
        mc.useOn(centre);
    }
}
