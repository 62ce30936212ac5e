/*
 * Client-side preview of a ritual layout. A main-hand right-click on a block of type
 * Blocks.f_50074_, while player.m_6047_() is true, toggles that position in a shared set. Each
 * AFTER_TRANSLUCENT_BLOCKS render pass draws translucent ghost blocks around every toggled
 * position that still holds that block type. The same pass draws a translated label above the
 * block under the crosshair. Both handlers clear the set when they see a level other than
 * previewLevel. Ghosts are drawn only into cells whose state passes m_60795_.
 */
package net.ixraren.sunblockritual;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "sunblock_ritual", value = Dist.CLIENT)
public class RitualHologramRenderer {

    /**
     * Positions whose preview is on: right-click toggles add and remove them, and each render pass
     * reads them. A HashSet keyed by BlockPos value lets a second click on the same block find and
     * remove its entry.
     */
    private static final Set<BlockPos> enabledHolograms = new HashSet<>();

    /** The client level the previews were switched on in; another level, such as a new dimension or world, drops them. */
    private static Level previewLevel;

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // RightClickBlock fires once per hand, so the main-hand filter keeps one click from
        // toggling twice. Only the client's side (level.m_5776_()) toggles; the server's side of
        // the same click is only cancelled.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        
        BlockPos pos = event.getPos();
        Level level = event.getLevel();
        Player player = event.getEntity();

        // Both conditions must hold, or the click passes through untouched. When they hold, the
        // event is cancelled on both sides, so the click does nothing beyond the toggle.
        if (level.m_8055_(pos).m_60713_(Blocks.f_50074_) && player.m_6047_()) {
            if (level.m_5776_()) {
                // The set is cleared before the new level is recorded, so positions from an
                // earlier level never carry over. A click in the same level keeps existing
                // entries.
                if (level != previewLevel) enabledHolograms.clear();
                previewLevel = level;
                // A second click on a previewed block turns its preview off; clicking twice at
                // (10,64,10) leaves the set as it was.
                if (enabledHolograms.contains(pos)) {
                    enabledHolograms.remove(pos);
                } else {
                    enabledHolograms.add(pos);
                }
            }
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // The handler acts only at this one stage, so ghosts are drawn once per frame, after
        // translucent terrain.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) return;

        Minecraft mc = Minecraft.m_91087_();
        // Without both f_91073_ and f_91074_ there is nothing to draw against.
        if (mc.f_91073_ == null || mc.f_91074_ == null) return;
        // This is the same level check as the click handler, so a level change clears previews
        // even without a new click.
        if (mc.f_91073_ != previewLevel) enabledHolograms.clear();

        PoseStack poseStack = event.getPoseStack();
        // All ghost blocks and the label write into this one buffer source.
        MultiBufferSource.BufferSource bufferSource = mc.m_91269_().m_110104_();

        for (BlockPos center : enabledHolograms) {
            // A toggled position whose block has since changed is skipped but kept in the set, so
            // its preview returns if the block is put back.
            if (mc.f_91073_.m_8055_(center).m_60713_(Blocks.f_50074_)) {
                renderHologram(mc, center, poseStack, bufferSource);
            }
        }

        // Text Rendering Logic
        if (mc.f_91077_ instanceof BlockHitResult blockHit) {
            // The label follows the targeted block whether or not its preview is on.
            BlockPos pos = blockHit.m_82425_();
            if (mc.f_91073_.m_8055_(pos).m_60713_(Blocks.f_50074_)) {
                renderHoverText(mc, poseStack, bufferSource, pos, event.getPartialTick());
            }
        }
    }

    /**
     * Draws the label centred above the block. The camera position is subtracted so that world
     * coordinates map into the pose stack's frame. Every pose change sits between m_85836_ and the
     * closing m_85849_.
     */
    private static void renderHoverText(Minecraft mc, PoseStack poseStack, MultiBufferSource.BufferSource bufferSource, BlockPos pos, float partialTick) {
        poseStack.m_85836_();
        double camX = mc.m_91290_().f_114358_.m_90583_().f_82479_;
        double camY = mc.m_91290_().f_114358_.m_90583_().f_82480_;
        double camZ = mc.m_91290_().f_114358_.m_90583_().f_82481_;

        // A block at (10,64,-3) puts the text anchor at (10.5,65.5,-2.5) minus the camera
        // position.
        poseStack.m_85837_(pos.m_123341_() + 0.5 - camX, pos.m_123342_() + 1.5 - camY, pos.m_123343_() + 0.5 - camZ);
        poseStack.m_252781_(mc.m_91290_().m_253208_());
        // Negative X and Y mirror the font's axes, and 0.025 gives 40 font units per block.
        poseStack.m_85841_(-0.025f, -0.025f, 0.025f);

        String text = I18n.m_118938_("sunblock_ritual.hologram.toggle");
        // Half the width is used as the start X so the text centres on the anchor; a 60-unit
        // string starts at -30.
        float width = mc.f_91062_.m_92895_(text);
        
        mc.f_91062_.m_271703_(
            text,
            -width / 2.0f,
            0,
            0xFFFFFF,
            false,
            poseStack.m_85850_().m_252922_(),
            bufferSource,
            Font.DisplayMode.NORMAL,
            0,
            15728880
        );

        // Pops the pose pushed at the top, so later draws in this frame are not offset.
        poseStack.m_85849_();
    }

    /**
     * Builds the layout around center in three steps. It places four Blocks.f_50074_ ghosts four
     * cells out along ±X and ±Z, then a column beyond each of them, then a diamond of the registry
     * block filling the rest of the layer.
     */
    private static void renderHologram(Minecraft mc, BlockPos center, PoseStack poseStack, MultiBufferSource.BufferSource bufferSource) {
        BlockRenderDispatcher dispatcher = mc.m_91289_();

        renderGhostBlock(dispatcher, Blocks.f_50074_.m_49966_(), center.m_7918_(4, 0, 0), poseStack, bufferSource, mc);
        renderGhostBlock(dispatcher, Blocks.f_50074_.m_49966_(), center.m_7918_(-4, 0, 0), poseStack, bufferSource, mc);
        renderGhostBlock(dispatcher, Blocks.f_50074_.m_49966_(), center.m_7918_(0, 0, 4), poseStack, bufferSource, mc);
        renderGhostBlock(dispatcher, Blocks.f_50074_.m_49966_(), center.m_7918_(0, 0, -4), poseStack, bufferSource, mc);

        // These are the same four offsets just drawn, reused to place the columns.
        BlockPos[] lateralPos = {
            center.m_7918_(4, 0, 0), center.m_7918_(-4, 0, 0),
            center.m_7918_(0, 0, 4), center.m_7918_(0, 0, -4)
        };

        for (BlockPos pos : lateralPos) {
            BlockPos pillarBase = null;
            // Picks the direction pointing away from center, so each column sits one cell beyond
            // its lateral block; center (0,64,0) with lateral (4,64,0) gives a base at (5,64,0).
            if (pos.m_123341_() > center.m_123341_()) pillarBase = pos.m_7918_(1, 0, 0);
            else if (pos.m_123341_() < center.m_123341_()) pillarBase = pos.m_7918_(-1, 0, 0);
            else if (pos.m_123343_() > center.m_123343_()) pillarBase = pos.m_7918_(0, 0, 1);
            else if (pos.m_123343_() < center.m_123343_()) pillarBase = pos.m_7918_(0, 0, -1);

            if (pillarBase != null) {
                // Each column holds Blocks.f_50003_ ghosts at pillarBase.m_6630_ indices 0 to 3,
                // then one Blocks.f_50074_ at index 4.
                for (int i = 0; i < 4; i++) renderGhostBlock(dispatcher, Blocks.f_50003_.m_49966_(), pillarBase.m_6630_(i), poseStack, bufferSource, mc);
                renderGhostBlock(dispatcher, Blocks.f_50074_.m_49966_(), pillarBase.m_6630_(4), poseStack, bufferSource, mc);
            }
        }

        // Looked up from the registry on every call, that is, once per previewed position per
        // frame.
        BlockState paintedAcacia = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("mowziesmobs", "painted_acacia")).m_49966_();
        
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) {
                // The center is skipped because it holds the real block.
                if (x == 0 && z == 0) continue;
                int absX = Math.abs(x);
                int absZ = Math.abs(z);
                
                // Cells with |x|+|z| at most 4 form a diamond of 41. Dropping the center and the 4
                // lateral cells drawn above leaves 36 ghosts.
                if (absX + absZ <= 4) {
                    boolean isLateralGold = (absX == 4 && absZ == 0) || (absX == 0 && absZ == 4);
                    if (isLateralGold) continue;

                    renderGhostBlock(dispatcher, paintedAcacia, center.m_7918_(x, 0, z), poseStack, bufferSource, mc);
                }
            }
        }
    }

    /**
     * Draws one state at pos, shrunk to 0.9 and shifted 0.05 on each axis so it sits centred in
     * the cell (0.05 + 0.9 + 0.05 = 1). It returns early when the cell fails m_60795_, so cells
     * that fail that check never get a ghost.
     */
    private static void renderGhostBlock(BlockRenderDispatcher dispatcher, BlockState state, BlockPos pos, PoseStack poseStack, MultiBufferSource bufferSource, Minecraft mc) {
        if (!mc.f_91073_.m_8055_(pos).m_60795_()) return;
        poseStack.m_85836_();
        double camX = mc.m_91290_().f_114358_.m_90583_().f_82479_;
        double camY = mc.m_91290_().f_114358_.m_90583_().f_82480_;
        double camZ = mc.m_91290_().f_114358_.m_90583_().f_82481_;
        poseStack.m_85837_(pos.m_123341_() - camX + 0.05, pos.m_123342_() - camY + 0.05, pos.m_123343_() - camZ + 0.05);
        poseStack.m_85841_(0.9f, 0.9f, 0.9f);
        // Uses the render type from RenderType.m_110466_() and the fixed light value 0x00400040
        // rather than the level's own lighting.
        dispatcher.renderSingleBlock(state, poseStack, bufferSource, 0x00400040, OverlayTexture.f_118083_, ModelData.EMPTY, RenderType.m_110466_());
        poseStack.m_85849_();
    }
}
