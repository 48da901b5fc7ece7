// Stand-in of Minecraft's Blocks (see README): the sixteen the mod names under their SRG names, each
// unbreakable, and the few plain blocks the host's worlds are built of.
package net.minecraft.world.level.block;

/**
 * Declares only a few plain blocks and sixteen SRG-named ones, each of which unbreakable gives a
 * hardness of -1, whereas Minecraft's Blocks holds every vanilla block.
 */
public class Blocks {
    public static final Block AIR = new Block("air", 0.0f, true, false, false);
    public static final Block STONE = new Block("stone", 1.5f, false, false, false);
    public static final Block DIRT = new Block("dirt", 0.5f, false, false, false);
    public static final Block IRON_BLOCK = new Block("iron_block", 5.0f, false, false, false);
    public static final Block WATER = new Block("water", 100.0f, false, true, false);
    public static final Block CHEST = new Block("chest", 2.5f, false, false, true);
    public static final BaseFireBlock FIRE = new BaseFireBlock("fire");

    public static final Block f_50752_ = unbreakable("f_50752_");
    public static final Block f_50080_ = unbreakable("f_50080_");
    public static final Block f_50723_ = unbreakable("f_50723_");
    public static final Block f_50721_ = unbreakable("f_50721_");
    public static final Block f_50722_ = unbreakable("f_50722_");
    public static final Block f_220863_ = unbreakable("f_220863_");
    public static final Block f_50375_ = unbreakable("f_50375_");
    public static final Block f_50258_ = unbreakable("f_50258_");
    public static final Block f_50257_ = unbreakable("f_50257_");
    public static final Block f_50142_ = unbreakable("f_50142_");
    public static final Block f_50272_ = unbreakable("f_50272_");
    public static final Block f_50447_ = unbreakable("f_50447_");
    public static final Block f_50448_ = unbreakable("f_50448_");
    public static final Block f_50677_ = unbreakable("f_50677_");
    public static final Block f_50678_ = unbreakable("f_50678_");
    public static final Block f_50085_ = unbreakable("f_50085_");

    private static Block unbreakable(String name) {
        return new Block(name, -1.0f, false, false, false);
    }
}
