// Stand-in for Minecraft 1.20.1's Blocks: air and the two vanilla blocks this mod uses.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block AIR = new Block();
    public static final Block f_50074_ = new Block();
    public static final Block f_50003_ = new Block();
}
