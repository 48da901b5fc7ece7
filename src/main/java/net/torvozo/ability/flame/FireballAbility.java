/*
 * Spawns a fireball from the player's eyes along their look direction, scattering the aim in
 * rapid-fire mode, then sets its colour, damage, burn time and bullet flag and plays a launch
 * sound.
 */
package net.torvozo.ability.flame;

import net.torvozo.entity.FlameFireball;
import net.torvozo.registry.ModEntities;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class FireballAbility {
    private FireballAbility() {
    }

    public static void shoot(ServerPlayer player, boolean blueFire, float power, int fireSeconds, boolean machineGunMode) {
        Level level = player.m_9236_();
        Vec3 lookDir = player.m_20154_().m_82541_();

        // Rapid fire adds a Gaussian offset scaled by 0.13 to each axis and normalizes again, so
        // shots spread in a cone around the aim; a one-sigma offset of 0.13 across the aim tilts
        // the shot by about 7 degrees.
        if (machineGunMode) {
            lookDir = lookDir.m_82520_(
                    player.m_217043_().m_188583_() * 0.13d,
                    player.m_217043_().m_188583_() * 0.13d,
                    player.m_217043_().m_188583_() * 0.13d
            ).m_82541_();
        }

        FlameFireball fireball = new FlameFireball(
                ModEntities.FLAME_FIREBALL.get(),
                level,
                player,
                lookDir.f_82479_,
                lookDir.f_82480_,
                lookDir.f_82481_
        );

        // The fireball starts 0.1 below eye height, so it leaves near the face rather than at the
        // feet.
        fireball.m_6034_(player.m_20185_(), player.m_20188_() - 0.1d, player.m_20189_());
        fireball.setBlueFire(blueFire);
        fireball.setDamageAndFire(power, fireSeconds);
        fireball.setBullet(machineGunMode);

        level.m_7967_(fireball);

        if (level instanceof ServerLevel serverLevel) {
            // A null player excludes no listener, so the shooter hears the shot as well; rapid
            // fire plays the other sound at volume 0.5 and pitch 1.6 instead of 1.0 and 1.0.
            serverLevel.m_5594_(
                    null,
                    player.m_20183_(),
                    machineGunMode ? SoundEvents.f_11874_ : SoundEvents.f_11705_,
                    SoundSource.PLAYERS,
                    machineGunMode ? 0.5f : 1.0f,
                    machineGunMode ? 1.6f : 1.0f
            );
        }
    }
}
