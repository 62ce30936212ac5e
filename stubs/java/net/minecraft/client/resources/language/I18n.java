// Stand-in for Minecraft 1.20.1's I18n: client-side translation through the loaded language files.
package net.minecraft.client.resources.language;

import net.minecraft.locale.Language;

public class I18n {
    public static String m_118938_(String key, Object... args) { return Language.format(key, args); }
}
