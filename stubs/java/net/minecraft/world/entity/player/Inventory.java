// Stand-in for Minecraft 1.20.1's Inventory: the four armour slots (3 = head).
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final ItemStack[] armor = new ItemStack[4];

    public Inventory() { Arrays.fill(armor, ItemStack.EMPTY); }

    public ItemStack m_36052_(int slot) { return armor[slot]; }
}
