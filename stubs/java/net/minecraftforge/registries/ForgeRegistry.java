// Stand-in for Forge's ForgeRegistry: entries by id and ids by entry; an unknown id gives the default entry.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final Map<ResourceLocation, V> byId = new HashMap<>();
    private final Map<V, ResourceLocation> byValue = new HashMap<>();
    private final ResourceLocation defaultId;

    public ForgeRegistry(String defaultId) { this.defaultId = defaultId == null ? null : new ResourceLocation(defaultId); }

    /**
     * Registration here is never frozen, while Forge rejects registering once its registries are
     * frozen after loading.
     */
    @Override
    public void register(String id, V value) {
        ResourceLocation key = new ResourceLocation(id);
        byId.put(key, value);
        byValue.put(value, key);
    }

    @Override
    public ResourceLocation getKey(V value) { return byValue.get(value); }

    @Override
    public V getValue(ResourceLocation id) { return byId.getOrDefault(id, byId.get(defaultId)); }
}
