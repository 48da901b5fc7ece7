// Stand-in of PlayerAnimator's PlayerAnimationFactory (see README): makes a player's layer.
package dev.kosmx.playerAnim.minecraftApi;

import java.util.LinkedHashMap;
import java.util.Map;

import dev.kosmx.playerAnim.api.layered.IAnimation;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;

public interface PlayerAnimationFactory {
    FactoryHolder ANIMATION_DATA_FACTORY = new FactoryHolder();

    IAnimation invoke(AbstractClientPlayer player);

    record Registration(int priority, PlayerAnimationFactory factory) {
    }

    class FactoryHolder {
        public final Map<ResourceLocation, Registration> factories = new LinkedHashMap<>();

        public void registerFactory(ResourceLocation id, int priority, PlayerAnimationFactory factory) {
            // The priority is only stored here; the library orders a player's animation layers by
            // it.
            factories.put(id, new Registration(priority, factory));
        }
    }
}
