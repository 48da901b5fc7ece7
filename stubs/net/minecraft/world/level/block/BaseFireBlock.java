// Stand-in of Minecraft's BaseFireBlock (see README).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BaseFireBlock extends Block {
    public BaseFireBlock(String name) {
        super(name, 0.0f, false, false, false);
    }

    /** The fire to place at a position. */
    public static BlockState m_49245_(Level level, BlockPos pos) {
        return Blocks.FIRE.defaultBlockState();
    }
}
