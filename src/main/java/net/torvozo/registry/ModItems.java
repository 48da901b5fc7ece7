/*
 * Registers the firebending scroll item in the "aoe" namespace through a deferred register that
 * register attaches to the mod event bus.
 */
package net.torvozo.registry;

import net.torvozo.item.FirebendingScrollItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {

    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "aoe");

    /**
     * The supplier builds the FirebendingScrollItem with EPIC rarity only when Forge registers
     * items; the deprecated FLARE_FLARE_FRUIT below refers to this same handle, so both names give
     * one item.
     */
    public static final RegistryObject<Item> FIREBENDING_SCROLL =
            ITEMS.register("firebending_scroll",
                    () -> new FirebendingScrollItem(
                            new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC)));

    /** @deprecated Use FIREBENDING_SCROLL */
    @Deprecated
    public static final RegistryObject<Item> FLARE_FLARE_FRUIT = FIREBENDING_SCROLL;

    /**
     * Call before item registration fires, otherwise neither handle ever gets a value.
     */
    public static void register(IEventBus modEventBus) {
        ITEMS.register(modEventBus);
    }
}
