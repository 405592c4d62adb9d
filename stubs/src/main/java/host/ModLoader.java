// The host's mod loader, standing in for Forge's: finds each mod on the class path by its
// META-INF/mods.toml, scans its classes for @Mod and @Mod.EventBusSubscriber, constructs the mod
// with a FMLJavaModLoadingContext, registers the subscribers on the bus they name (client ones on
// the client), loads its language, posts RegisterKeyMappingsEvent on its mod bus, and opens its settings screen as the mod list does.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class ModLoader {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    /** A class's annotation of interest with its values: enums as their names, arrays as lists. */
    private record Found(String className, String annotation, Map<String, Object> values) {}

    private static final Map<String, FMLJavaModLoadingContext> contexts = new HashMap<>();

    /** Opens a mod's settings screen over the current one, as Forge's mod list does. */
    public static void openConfigScreen(String modId) {
        Minecraft minecraft = Minecraft.m_91087_();
        ConfigScreenHandler.ConfigScreenFactory factory = contexts.get(modId).getExtension(ConfigScreenHandler.ConfigScreenFactory.class);
        minecraft.m_91152_(factory.screenFunction().apply(minecraft, minecraft.f_91080_));
    }

    /** Loads every mod on the class path as a client would. */
    public static void loadMods() throws Exception {
        for (URL toml : Collections.list(ClassLoader.getSystemResources("META-INF/mods.toml"))) {
            Path root = pathOf(toml.toURI()).getParent().getParent();
            // Every modId = "..." match counts, so the modId of a [[dependencies]] entry is loaded
            // as a mod too, whereas Forge takes mod ids only from [[mods]] entries.
            Matcher ids = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(root.resolve("META-INF/mods.toml")));
            List<Found> found = scan(root);
            while (ids.find()) {
                String modId = ids.group(1);
                ModList.get().setLoaded(modId, true);
                Minecraft.loadLanguage(modId);
                FMLJavaModLoadingContext context = new FMLJavaModLoadingContext();
                contexts.put(modId, context);
                for (Found f : found) {
                    if (f.annotation.equals(MOD) && modId.equals(f.values.get("value"))) {
                        Class<?> modClass = Class.forName(f.className);
                        try {
                            modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(context);
                        } catch (NoSuchMethodException e) {
                            modClass.getConstructor().newInstance();
                        }
                    }
                }
                for (Found f : found) {
                    Object dists = f.values.getOrDefault("value", List.of(Dist.CLIENT.name()));
                    // A subscriber whose annotation has no modid is skipped here, unlike Forge,
                    // which then uses the id of the mod being loaded.
                    if (!f.annotation.equals(SUBSCRIBER) || !modId.equals(f.values.get("modid")) || !((List<?>) dists).contains(Dist.CLIENT.name())) continue;
                    Class<?> subscriber = Class.forName(f.className);
                    if ("MOD".equals(f.values.get("bus"))) context.getModEventBus().register(subscriber);
                    else MinecraftForge.EVENT_BUS.register(subscriber);
                }
                // Posted as soon as each mod is set up, whereas Forge posts it once on every mod
                // bus during client startup, after all mods are constructed.
                context.getModEventBus().post(new RegisterKeyMappingsEvent(Minecraft.m_91087_().f_91066_));
            }
        }
    }

    private static Path pathOf(URI uri) throws IOException {
        if ("jar".equals(uri.getScheme())) {
            try {
                FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException ignored) {
                // Opened by an earlier load.
            }
        }
        return Path.of(uri);
    }

    private static List<Found> scan(Path root) throws IOException {
        List<Found> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                try (InputStream in = Files.newInputStream(file)) {
                    new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                        private String name;

                        @Override
                        public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                            this.name = name.replace('/', '.');
                        }

                        @Override
                        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                            if (!descriptor.equals(MOD) && !descriptor.equals(SUBSCRIBER)) return null;
                            Found f = new Found(name, descriptor, new HashMap<>());
                            found.add(f);
                            return new AnnotationVisitor(Opcodes.ASM9) {
                                @Override public void visit(String key, Object value) { f.values.put(key, value); }
                                @Override public void visitEnum(String key, String desc, String value) { f.values.put(key, value); }

                                @Override
                                public AnnotationVisitor visitArray(String key) {
                                    List<Object> list = new ArrayList<>();
                                    f.values.put(key, list);
                                    return new AnnotationVisitor(Opcodes.ASM9) {
                                        @Override public void visitEnum(String k, String desc, String value) { list.add(value); }
                                    };
                                }
                            };
                        }
                    }, ClassReader.SKIP_CODE);
                }
            }
        }
        return found;
    }
}
