/*
 * Declares the mod's entity types in a deferred register under the "aoe" namespace. The fireball
 * type is built only when Forge fires registration on the mod event bus that register receives;
 * until then FLAME_FIREBALL is just a handle.
 */
package net.torvozo.registry;

import net.torvozo.entity.FlameFireball;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModEntities {

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "aoe");

    /**
     * The supplier is not run here but at registration time, when it builds the type from
     * FlameFireball's constructor in the MISC category, so asking this handle for its value
     * earlier has nothing to return.
     */
    public static final RegistryObject<EntityType<FlameFireball>> FLAME_FIREBALL =
            ENTITY_TYPES.register("flame_fireball",
                    () -> EntityType.Builder.<FlameFireball>m_20704_(FlameFireball::new, MobCategory.MISC)
                            .m_20699_(0.3125f, 0.3125f)
                            .m_20702_(64)
                            .m_20717_(10)
                            .m_20712_("flame_fireball"));

    /**
     * Must be called during mod setup, before registry events fire, or the fireball type is never
     * registered.
     */
    public static void register(IEventBus modEventBus) {
        ENTITY_TYPES.register(modEventBus);
    }
}
