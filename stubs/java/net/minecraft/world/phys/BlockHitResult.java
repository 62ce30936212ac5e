// Stand-in for Minecraft 1.20.1's BlockHitResult: the block the crosshair points at.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class BlockHitResult extends HitResult {
    private final BlockPos pos;

    public BlockHitResult(BlockPos pos) { this.pos = pos; }

    public BlockPos m_82425_() { return pos; }
}
