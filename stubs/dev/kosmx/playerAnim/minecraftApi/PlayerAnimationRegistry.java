// Stand-in of PlayerAnimator's PlayerAnimationRegistry (see README): reads the animation named like its
// file from assets/<namespace>/player_animation/<name>.json, in the Blockbench format.
package dev.kosmx.playerAnim.minecraftApi;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import net.minecraft.resources.ResourceLocation;

public class PlayerAnimationRegistry {
    private static final Map<ResourceLocation, Optional<KeyframeAnimation>> CACHE = new HashMap<>();

    /** Null when there is no such file or no animation of that name in it. */
    public static KeyframeAnimation getAnimation(ResourceLocation id) {
        // Each id is loaded on first request and cached, misses included; the library loads all
        // player_animation files when resources reload.
        return CACHE.computeIfAbsent(id, PlayerAnimationRegistry::load).orElse(null);
    }

    private static Optional<KeyframeAnimation> load(ResourceLocation id) {
        String path = "assets/" + id.namespace() + "/player_animation/" + id.path() + ".json";
        try (InputStream in = PlayerAnimationRegistry.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) return Optional.empty();
            JsonObject animation = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonObject("animations").getAsJsonObject(id.path());
            if (animation == null) return Optional.empty();
            return Optional.of(new KeyframeAnimation(id.path(),
                    (int) Math.round(animation.get("animation_length").getAsDouble() * 20),
                    animation.has("loop") && animation.get("loop").getAsBoolean(),
                    animation.getAsJsonObject("bones").keySet()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
