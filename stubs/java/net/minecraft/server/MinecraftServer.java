// Stand-in for Minecraft 1.20.1's server: one level and its players, ticks, commands, logins and respawns.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class MinecraftServer {
    public final ServerLevel level = new ServerLevel();
    public final List<ServerPlayer> players = new ArrayList<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public void start() { MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher)); }

    public void tick() {
        level.gameTime++;
        level.dayTime++;
        for (ServerPlayer player : List.copyOf(players)) {
            // START and END are posted back to back with no player update between them, unlike the
            // game, which runs the player's own tick between the two phases.
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, player));
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
        }
    }

    public int runCommand(CommandSourceStack source, String line) {
        try {
            return dispatcher.execute(line, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.literal(e.getMessage()));
            return 0;
        }
    }

    public ServerPlayer login(String name) {
        // Each login draws a random UUID, so the same name gets a new one every time; the real
        // server takes the UUID from the player's profile.
        ServerPlayer player = new ServerPlayer(level, name, UUID.randomUUID());
        players.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public ServerPlayer respawn(ServerPlayer old) {
        ServerPlayer player = new ServerPlayer(level, old.m_6302_(), old.m_20148_());
        players.set(players.indexOf(old), player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old, true));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }
}
