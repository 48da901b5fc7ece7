// Host stand-in (see README): the integrated server of a single-player game, with one world at game
// time 24000, its players and the packet work queued for it; each tick also runs its client's.
package host;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class Server {
    public static final long START_TIME = 24000;
    public final ServerLevel level = new ServerLevel(START_TIME);
    public final List<ServerPlayer> players = new ArrayList<>();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    /** Loads the mod if it is not yet, starts a world and its client, and logs the client's player in. */
    public static Server start() throws ReflectiveOperationException {
        ModLoader.load();
        Server server = new Server();
        Minecraft mc = Minecraft.m_91087_();
        UUID id = UUID.randomUUID();
        mc.singleplayerServer = server;
        mc.f_91073_ = new ClientLevel(START_TIME);
        mc.f_91074_ = new LocalPlayer(mc.f_91073_, id);
        mc.f_91073_.m_7967_(mc.f_91074_);
        mc.f_91080_ = null;
        mc.f_91066_.f_92062_ = false;
        mc.particleEngine.particles.clear();
        for (KeyMapping key : mc.f_91066_.keyMappings) {
            key.release();
            while (key.m_90859_()) ;
        }
        server.login(id);
        return server;
    }

    public ServerPlayer login(UUID id) {
        ServerPlayer player = new ServerPlayer(level, id);
        player.m_6034_(0.5, 64, 0.5);
        level.m_7967_(player);
        players.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public ServerPlayer player(UUID id) {
        return players.stream().filter(p -> p.m_20148_().equals(id)).findFirst().orElse(null);
    }

    public ServerPlayer player() { return players.get(0); }

    public void execute(Runnable task) { tasks.add(task); }

    /** Players first (with their tick events), then the queued packet work, the world, and the client. */
    public void tick() {
        List.copyOf(players).forEach(ServerPlayer::m_8119_);
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        level.tick();
        Minecraft.m_91087_().tick();
    }

    public void tick(int count) {
        for (int i = 0; i < count; i++) tick();
    }

    /** The player uses what is in that hand; the stack the item answers with takes its place. */
    public InteractionResultHolder<ItemStack> useItem(ServerPlayer player, InteractionHand hand) {
        InteractionResultHolder<ItemStack> result = player.m_21120_(hand).getItem().m_7203_(level, player, hand);
        player.setItemInHand(hand, result.object());
        return result;
    }

    /** A respawn after death, or another clone: a new player entity takes the old one's place. */
    public ServerPlayer respawn(ServerPlayer old, boolean death) {
        ServerPlayer player = new ServerPlayer(level, old.m_20148_());
        player.m_6034_(old.m_20185_(), old.m_20186_(), old.m_20189_());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, death));
        old.m_146870_();
        level.m_7967_(player);
        players.set(players.indexOf(old), player);
        return player;
    }
}
