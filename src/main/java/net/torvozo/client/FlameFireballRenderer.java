/*
 * Supplies the vanilla blaze fireball texture for the mod's fireball entity and leaves all drawing
 * to the base entity renderer.
 */
package net.torvozo.client;

import net.torvozo.entity.FlameFireball;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class FlameFireballRenderer extends EntityRenderer<FlameFireball> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("minecraft", "textures/entity/blaze/blaze_fireball.png");

    public FlameFireballRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(FlameFireball entity) {
        return TEXTURE;
    }
}
