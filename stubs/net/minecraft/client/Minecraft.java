// Stand-in of Minecraft's client (see README): its player, level, options, font, screen and window,
// and a tick that runs the queued packet work, the client tick events and a frame of the HUD.
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import com.mojang.blaze3d.platform.Window;

import host.Server;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public Screen f_91080_;
    public final ParticleEngine particleEngine = new ParticleEngine();
    public Server singleplayerServer;
    /** What the HUD drew in the last frame. */
    public GuiGraphics lastFrame = new GuiGraphics();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    /** No display here: a placeholder handle, for which GLFW answers every key released. */
    private final Window window = new Window(1L);

    public static Minecraft m_91087_() { return INSTANCE; }

    public Window m_91268_() { return window; }

    public void execute(Runnable task) { tasks.add(task); }

    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91073_ != null) f_91073_.tick();
        particleEngine.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        lastFrame = new GuiGraphics();
        MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(lastFrame));
    }

    /** Double-tapping jump: the client flies if it may, and tells the server. */
    public void setFlying(boolean flying) {
        boolean granted = flying && f_91074_.m_150110_().f_35936_;
        f_91074_.m_150110_().f_35935_ = granted;
        singleplayerServer.execute(() -> singleplayerServer.player(f_91074_.m_20148_()).m_150110_().f_35935_ = granted);
    }
}
