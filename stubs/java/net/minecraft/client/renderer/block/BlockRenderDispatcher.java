// Stand-in for Minecraft 1.20.1's BlockRenderDispatcher: keeps each block state with the world cell its pose places it in.
package net.minecraft.client.renderer.block;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.model.data.ModelData;

public class BlockRenderDispatcher {
    public record Drawn(BlockState state, BlockPos pos) {}

    public final List<Drawn> drawn = new ArrayList<>();

    public void renderSingleBlock(BlockState state, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay,
                                  ModelData modelData, RenderType renderType) {
        // Draws nothing and only records the cell of the posed centre plus the camera: centre
        // (1.5, 0.5, -2.5) with camera (10, 64, 10) gives [11, 64, 7].
        Vector3f centre = poseStack.m_85850_().m_252922_().transformPosition(new Vector3f(0.5f, 0.5f, 0.5f));
        Vec3 camera = Minecraft.m_91087_().m_91290_().f_114358_.m_90583_();
        drawn.add(new Drawn(state, new BlockPos((int) Math.floor(centre.x + camera.f_82479_),
                (int) Math.floor(centre.y + camera.f_82480_), (int) Math.floor(centre.z + camera.f_82481_))));
    }
}
