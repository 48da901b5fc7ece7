// Host stand-in (see README): Forge's part of loading the mod, for the client dist.
package host;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    public static final IEventBus MOD_BUS = new EventBus();
    private static Object mod;

    private ModLoader() {
    }

    /**
     * Once per run: constructs the @Mod class with the mod bus, registers the client's
     * @Mod.EventBusSubscriber classes on their buses, then posts the registrations and the client
     * setup events.
     */
    public static synchronized Object load() throws ReflectiveOperationException {
        if (mod != null) return mod;
        FMLEnvironment.dist = Dist.CLIENT;
        new FMLJavaModLoadingContext(MOD_BUS);
        List<Class<?>> classes = scan();
        mod = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)).findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod class")).getConstructor().newInstance();
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber == null || !List.of(subscriber.value()).contains(Dist.CLIENT)) continue;
            (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUS : MinecraftForge.EVENT_BUS).register(type);
        }

        // RegisterEvent is posted only for items, entity types and particle types; Forge posts one
        // for each of its registries.
        MOD_BUS.post(new RegisterEvent(ForgeRegistries.ITEMS));
        MOD_BUS.post(new RegisterEvent(ForgeRegistries.ENTITY_TYPES));
        MOD_BUS.post(new RegisterEvent(ForgeRegistries.PARTICLE_TYPES));
        FMLClientSetupEvent setup = new FMLClientSetupEvent();
        MOD_BUS.post(setup);
        setup.runQueuedWork();
        Minecraft mc = Minecraft.m_91087_();
        MOD_BUS.post(new RegisterKeyMappingsEvent(mc.f_91066_));
        MOD_BUS.post(new RegisterParticleProvidersEvent(mc.particleEngine));
        return mod;
    }

    /** Every class compiled beside this one, as Forge scans a mod file. */
    private static List<Class<?>> scan() throws ReflectiveOperationException {
        try {
            // Forge reads annotations from the mod file without loading classes. Here every class
            // under this directory is loaded, though not initialized.
            Path root = Path.of(ModLoader.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            List<String> names;
            try (Stream<Path> files = Files.walk(root)) {
                names = files.map(p -> root.relativize(p).toString()).filter(p -> p.endsWith(".class"))
                        .map(p -> p.substring(0, p.length() - 6).replace(File.separatorChar, '.')).sorted().toList();
            }
            ClassLoader loader = ModLoader.class.getClassLoader();
            Class<?>[] classes = new Class<?>[names.size()];
            for (int i = 0; i < classes.length; i++) classes[i] = Class.forName(names.get(i), false, loader);
            return List.of(classes);
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }
}
