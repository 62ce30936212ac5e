// Stand-in for Minecraft 1.20.1's EntityArgument: @a, @s, @p or a player name, resolved against the server's players.
package net.minecraft.commands.arguments;

import java.util.Collection;
import java.util.List;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument m_91470_() { return new EntityArgument(); }

    @Override
    public String parse(String word) throws CommandSyntaxException {
        // Takes no UUIDs or selector arguments, both of which the game accepts.
        if (!word.matches("@[asp]|\\w{1,16}")) throw new CommandSyntaxException("Invalid name or UUID: " + word);
        return word;
    }

    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        CommandSourceStack source = context.getSource();
        List<ServerPlayer> players = switch (selector) {
            case "@a" -> List.copyOf(source.server.players);
            case "@s" -> source.player == null ? List.of() : List.of(source.player);
            // With no player sender this takes the first listed player, not the nearest one as the
            // game does.
            case "@p" -> source.player != null ? List.of(source.player) : source.server.players.stream().limit(1).toList();
            default -> source.server.players.stream().filter(p -> p.m_6302_().equals(selector)).toList();
        };
        if (players.isEmpty()) throw new CommandSyntaxException("No player was found");
        return players;
    }
}
