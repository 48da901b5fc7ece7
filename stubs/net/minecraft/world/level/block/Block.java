// Stand-in of Minecraft's Block (see README): a name, a hardness and what the mod asks of a state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String name;
    private final BlockState state;

    /** A hardness of -1 is unbreakable. */
    public Block(String name, float hardness, boolean air, boolean fluid, boolean blockEntity) {
        this.name = name;
        this.state = new BlockState(this, hardness, air, fluid, blockEntity);
    }

    public BlockState defaultBlockState() { return state; }

    @Override
    public String toString() { return name; }
}
