// Stand-in of Minecraft's ItemStack (see README).
package net.minecraft.world.item;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /**
     * Clamped at zero here, unlike Minecraft's shrink.
     */
    public void m_41774_(int amount) { count = Math.max(0, count - amount); }

    public Item getItem() { return item; }

    public int getCount() { return count; }

    public boolean isEmpty() { return item == null || count <= 0; }
}
