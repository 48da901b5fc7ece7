/*
 * Fires FlameFireball entities from the player through FireballAbility.shoot, then lets the server
 * tick them to check where they start, what they do to an entity, where they set fire against a
 * block, and how bullets differ from plain shots. A last test builds a fireball in the client's
 * level to check its particle trail and its renderer's texture. Every shot starts from the player
 * that Play places looking along +z.
 */
package net.torvozo.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.torvozo.Play;
import net.torvozo.ability.flame.FireballAbility;
import net.torvozo.client.BigFlameParticle;
import net.torvozo.registry.ModEntities;

/** Job 20: the fireball. */
class FireballTest {
    private static FlameFireball shoot(Play play, boolean bullet) {
        FireballAbility.shoot(play.player, false, 7.0f, 4, bullet);
        // The newest entity is taken as the shot, so this relies on the fireball being last in the
        // level's list.
        return (FlameFireball) play.server.level.entities().get(play.server.level.entities().size() - 1);
    }

    @Test
    void aFireballFliesFromTheEyeAlongTheLookAndBurnsWhatItHits() throws Exception {
        Play play = new Play(false);
        Zombie target = play.target(0.5, 10.5);
        FlameFireball fireball = shoot(play, false);
        // The fireball starts at eye height, 64 + 1.62, less 0.1; the vectors are compared as
        // strings.
        assertEquals(new Vec3(0.5, 64 + 1.62 - 0.1, 0.5).toString(), fireball.m_20182_().toString());

        play.tick(20);
        // The target 10 blocks ahead loses 7 health, and its remaining fire lies above 60 ticks
        // and at most 80.
        assertEquals(93, target.getHealth());
        assertTrue(target.getRemainingFireTicks() > 3 * 20 && target.getRemainingFireTicks() <= 4 * 20);
        assertTrue(fireball.isRemoved());
    }

    @Test
    void aBlockHitLightsFireOnTheStruckFaceOnlyAboveABlock() throws Exception {
        Play play = new Play(false);
        play.server.level.m_46597_(new BlockPos(0, 65, 10), Blocks.STONE.defaultBlockState());
        // Stone at z = 10 stands in the fireball's path, and a second stone sits under the cell
        // just before it, (0, 65, 9).
        play.server.level.m_46597_(new BlockPos(0, 64, 9), Blocks.STONE.defaultBlockState());
        shoot(play, false);
        play.tick(20);
        // Fire appears in the cell before the struck face, resting on the stone below.
        assertEquals(Blocks.FIRE.defaultBlockState(), play.server.level.m_8055_(new BlockPos(0, 65, 9)));

        // The same shot with no stone under that cell.
        play = new Play(false);
        play.server.level.m_46597_(new BlockPos(0, 65, 10), Blocks.STONE.defaultBlockState());
        shoot(play, false);
        play.tick(20);
        assertTrue(play.server.level.m_8055_(new BlockPos(0, 65, 9)).m_60795_());
    }

    @Test
    void bulletsAreFasterAndScattered() throws Exception {
        Play play = new Play(false);
        FlameFireball fireball = shoot(play, false);
        FlameFireball bullet = shoot(play, true);
        Vec3 power = new Vec3(fireball.f_36813_, fireball.f_36814_, fireball.f_36815_);
        Vec3 bulletPower = new Vec3(bullet.f_36813_, bullet.f_36814_, bullet.f_36815_);
        // A bullet's power vector is 1.25 times as long as a plain shot's.
        assertEquals(1.25, bulletPower.m_82553_() / power.m_82553_(), 1e-9);
        // The normalised directions must differ, so the bullet is scattered off the look.
        assertNotEquals(power.m_82541_().toString(), bulletPower.m_82541_().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    void onTheClientItLeavesAFlameTrailAndDrawsTheBlazeFireball() throws Exception {
        Play play = new Play(false);
        Minecraft mc = play.mc;
        // Built in mc.f_91073_ with mc.f_91074_ as owner and (0, 0, 1) as its last three
        // arguments.
        FlameFireball fireball = new FlameFireball(ModEntities.FLAME_FIREBALL.get(), mc.f_91073_, mc.f_91074_, 0, 0, 1);
        mc.f_91073_.m_7967_(fireball);
        play.tick(1);
        // After one tick the engine's list must hold exactly ten particles, all of them
        // BigFlameParticle.
        assertEquals(10, mc.particleEngine.particles.size());
        assertTrue(mc.particleEngine.particles.stream().allMatch(BigFlameParticle.class::isInstance));

        EntityRendererProvider<FlameFireball> renderer =
                (EntityRendererProvider<FlameFireball>) EntityRenderers.PROVIDERS.get(ModEntities.FLAME_FIREBALL.get());
        // A renderer made from a fresh context must name the blaze fireball texture.
        assertEquals("minecraft:textures/entity/blaze/blaze_fireball.png",
                renderer.create(new EntityRendererProvider.Context()).m_5478_(fireball).toString());
    }
}
