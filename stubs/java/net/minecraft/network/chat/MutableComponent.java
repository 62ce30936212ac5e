// Stand-in for Minecraft 1.20.1's MutableComponent: a translation key with its arguments, or literal text (null arguments).
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    public final String key;
    public final Object[] args;

    MutableComponent(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    @Override
    public String getString() {
        return args == null ? key : Language.format(key, args);
    }

    @Override
    public String toString() { return getString(); }
}
