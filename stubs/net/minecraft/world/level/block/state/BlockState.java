// Stand-in of Minecraft's BlockState (see README).
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;

public class BlockState {
    private final Block block;
    private final float hardness;
    private final boolean air;
    private final FluidState fluid;
    private final boolean blockEntity;

    public BlockState(Block block, float hardness, boolean air, boolean fluid, boolean blockEntity) {
        this.block = block;
        this.hardness = hardness;
        this.air = air;
        // Only whether the fluid is empty is kept, with no fluid type or amount as in Minecraft's
        // FluidState.
        this.fluid = new FluidState(!fluid);
        this.blockEntity = blockEntity;
    }

    public boolean m_60795_() { return air; }

    public FluidState m_60819_() { return fluid; }

    public boolean m_155947_() { return blockEntity; }

    public Block m_60734_() { return block; }

    public float m_60800_(Level level, BlockPos pos) { return hardness; }
}
