// Stand-in for Minecraft 1.20.1's CommandSourceStack: who runs a command, at which permission level, and the lines it got back.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    public final MinecraftServer server;
    public final ServerPlayer player;
    private final int permissionLevel;
    public final List<Component> successes = new ArrayList<>();
    public final List<Component> failures = new ArrayList<>();

    public CommandSourceStack(MinecraftServer server, ServerPlayer player, int permissionLevel) {
        this.server = server;
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public boolean m_6761_(int level) { return permissionLevel >= level; }
    /**
     * Only records the message, whereas the game also sends it and, with broadcastToAdmins set,
     * relays it to operators.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) { successes.add(message.get()); }
    public void m_81352_(Component message) { failures.add(message); }
}
