// Stand-in for Minecraft 1.20.1's RandomSource over java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    int m_188503_(int bound);

    static RandomSource create() { return new Random()::nextInt; }
}
