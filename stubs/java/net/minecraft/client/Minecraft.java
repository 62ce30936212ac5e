// Stand-in for Minecraft 1.20.1's client singleton: its level, player, crosshair target, font and renderers, and one frame.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel f_91073_;
    public Player f_91074_;
    public HitResult f_91077_;
    public final Font f_91062_ = new Font();
    private final Window window = new Window();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();

    public static Minecraft m_91087_() { return INSTANCE; }

    public Window m_91268_() { return window; }
    public RenderBuffers m_91269_() { return renderBuffers; }
    public EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }
    public BlockRenderDispatcher m_91289_() { return blockRenderer; }

    /** Right-clicks a block: one event per hand, as the game posts them when the main hand's use passes. */
    public void useOn(BlockPos pos) {
        f_91077_ = new BlockHitResult(pos);
        for (InteractionHand hand : InteractionHand.values()) {
            // The off-hand event is posted even when the main-hand event is cancelled or consumes
            // the use, where the game would stop.
            MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(f_91074_, hand, pos));
        }
    }

    /** Draws one frame: every level stage, then the HUD. Returns what the HUD drew. */
    public GuiGraphics renderFrame(float partialTick) {
        blockRenderer.drawn.clear();
        f_91062_.drawn.clear();
        // Each stage gets a fresh identity PoseStack, so the camera rotation the game applies to
        // these stages is absent.
        for (RenderLevelStageEvent.Stage stage : RenderLevelStageEvent.Stage.values()) {
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, new PoseStack(), partialTick));
        }
        GuiGraphics graphics = new GuiGraphics();
        MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(window, graphics));
        return graphics;
    }
}
