// Stand-in of Minecraft's ServerLevel (see README): keeps count of the particles and sounds sent, and
// the last few of them with where they were.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ServerLevel extends Level {
    private static final int KEPT = 2048;
    public final Map<ParticleOptions, Integer> particleCounts = new HashMap<>();
    public final List<Sent> particles = new ArrayList<>();
    public final List<SoundEvent> sounds = new ArrayList<>();

    public record Sent(ParticleOptions type, Vec3 pos, int count) {
    }

    public ServerLevel(long gameTime) {
        super(false, gameTime);
    }

    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count,
                                                   double dx, double dy, double dz, double speed) {
        particleCounts.merge(type, count, Integer::sum);
        particles.add(new Sent(type, new Vec3(x, y, z), count));
        if (particles.size() > KEPT) particles.remove(0);
        // Returns the count asked for, where the game returns how many players got the packet.
        return count;
    }

    public <T extends ParticleOptions> boolean m_8624_(ServerPlayer player, T type, boolean force, double x, double y,
                                                       double z, int count, double dx, double dy, double dz, double speed) {
        // Ignores the player and the force flag and always reports success, where the game checks
        // the player's distance.
        m_8767_(type, x, y, z, count, dx, dy, dz, speed);
        return true;
    }

    @Override
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
        if (sounds.size() > KEPT) sounds.remove(0);
    }
}
