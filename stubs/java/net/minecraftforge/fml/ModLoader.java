// Stand-in for the part of Forge that starts a mod: subscribers for the running side, the @Mod constructor, its language file.
package net.minecraftforge.fml;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.locale.Language;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;

public class ModLoader {
    public static <T> T load(Class<T> modClass, Dist dist) throws Exception {
        String modId = modClass.getAnnotation(Mod.class).value();
        String dir = modClass.getPackageName().replace('.', '/');
        for (URL url : Collections.list(modClass.getClassLoader().getResources(dir))) {
            Path root = Paths.get(url.toURI());
            List<Path> classes;
            try (Stream<Path> files = Files.walk(root)) {
                classes = files.filter(f -> f.toString().endsWith(".class")).toList();
            }
            for (Path file : classes) {
                String name = modClass.getPackageName() + "." + root.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
                Class<?> type = Class.forName(name, false, modClass.getClassLoader());
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(dist)) {
                    // All matching subscribers go on the game bus; Forge puts those declared for
                    // the MOD bus on the mod's own bus.
                    MinecraftForge.EVENT_BUS.register(type);
                }
            }
        }
        Language.load(modId);
        return modClass.getDeclaredConstructor().newInstance();
    }
}
