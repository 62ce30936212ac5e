// Stand-in for Minecraft 1.20.1's MobEffect: an entry of the effect registry, named effect.<namespace>.<path>.
package net.minecraft.world.effect;

import net.minecraft.network.chat.Component;
import net.minecraftforge.registries.ForgeRegistries;

public class MobEffect {
    public Component m_19482_() {
        return Component.m_237115_("effect." + ForgeRegistries.MOB_EFFECTS.getKey(this).toString().replace(':', '.'));
    }
}
