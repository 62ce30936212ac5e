// Stand-in for Minecraft 1.20.1's ClientLevel: the client's view of the server level's blocks.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ServerLevel server) { super(true, server.blocks); }
}
