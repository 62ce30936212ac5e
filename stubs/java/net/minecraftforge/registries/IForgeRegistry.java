// Stand-in for Forge's IForgeRegistry: a two-way map between ids and entries.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {
    void register(String id, V value);

    ResourceLocation getKey(V value);

    V getValue(ResourceLocation id);
}
