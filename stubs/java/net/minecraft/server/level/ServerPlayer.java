// Stand-in for Minecraft 1.20.1's ServerPlayer: a player on the server level.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, String name, UUID uuid) { super(level, name, uuid); }
}
