// Stand-in for Minecraft 1.20.1's CompoundTag: typed values by key; a missing key reads as false, 0 or "".
package net.minecraft.nbt;

import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> tags = new HashMap<>();

    /**
     * The game stores booleans as bytes that getInt reads back as 0 or 1, which does not happen
     * here.
     */
    public boolean m_128471_(String key) { return tags.get(key) instanceof Boolean b && b; }
    public void m_128379_(String key, boolean value) { tags.put(key, value); }
    public int m_128451_(String key) { return tags.get(key) instanceof Integer i ? i : 0; }
    public void m_128405_(String key, int value) { tags.put(key, value); }
    public String m_128461_(String key) { return tags.get(key) instanceof String s ? s : ""; }
    public void m_128359_(String key, String value) { tags.put(key, value); }
    public boolean m_128441_(String key) { return tags.containsKey(key); }
    public void m_128473_(String key) { tags.remove(key); }
}
