// Stand-in for Minecraft 1.20.1's Language: the en_us.json of each loaded mod, read with Gson; a missing key shows the key.
package net.minecraft.locale;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonParser;

import net.minecraft.network.chat.Component;

public class Language {
    private static final Map<String, String> TABLE = new HashMap<>();

    static {
        load("minecraft");
    }

    public static void load(String namespace) {
        InputStream in = Language.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json");
        if (in == null) return;
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                    .forEach(e -> TABLE.put(e.getKey(), e.getValue().getAsString()));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static String format(String key, Object... args) {
        Object[] shown = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray();
        // String.format applies any Java specifier here, whereas the game's translatable text
        // handles only %s, %n$s and %%.
        return String.format(TABLE.getOrDefault(key, key), shown);
    }
}
