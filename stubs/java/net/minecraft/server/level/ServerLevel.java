// Stand-in for Minecraft 1.20.1's ServerLevel: the server's own level.
package net.minecraft.server.level;

import java.util.HashMap;

import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel() { super(false, new HashMap<>()); }
}
