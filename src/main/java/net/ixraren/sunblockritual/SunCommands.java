/*
 * Registers a /sunblock command tree gated by source.m_6761_(2), with three subcommands that act
 * on a selection of players. add and remove delegate to RitualHandler for each player. exp adds a
 * non-negative amount only to players whose persistent data has the PermanentSunblock flag. Every
 * branch returns the number of selected players as the command result.
 */
package net.ixraren.sunblockritual;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class SunCommands {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The requirement sits on the root literal, so it gates add, remove and exp together.
        dispatcher.register(Commands.m_82127_("sunblock")
            .requires(source -> source.m_6761_(2)) // Nível de permissão OP
            .then(Commands.m_82127_("add")
                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                    .executes(context -> {
                        // If resolving the selector throws, Brigadier reports it to the sender and
                        // the loop never runs.
                        Collection<ServerPlayer> players = EntityArgument.m_91477_(context, "targets");
                        for (ServerPlayer player : players) {
                            RitualHandler.applySunblock(player);
                            // Feedback is sent as a supplier with a true flag, one message per
                            // player.
                            context.getSource().m_288197_(() -> 
                                Component.m_237110_("sunblock_ritual.command.applied", player.m_6302_()), true);
                        }
                        // The result counts all selected players, not how many were changed.
                        return players.size();
                    })
                )
            )
            .then(Commands.m_82127_("remove")
                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                    .executes(context -> {
                        Collection<ServerPlayer> players = EntityArgument.m_91477_(context, "targets");
                        for (ServerPlayer player : players) {
                            RitualHandler.removeSunblock(player);
                            context.getSource().m_288197_(() -> 
                                Component.m_237110_("sunblock_ritual.command.removed", player.m_6302_()), true);
                        }
                        return players.size();
                    })
                )
            )
            .then(Commands.m_82127_("exp")
                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                    .then(Commands.m_82129_("amount", IntegerArgumentType.integer(0))
                        .executes(context -> {
                            Collection<ServerPlayer> players = EntityArgument.m_91477_(context, "targets");
                            int amount = IntegerArgumentType.getInteger(context, "amount");
                            for (ServerPlayer player : players) {
                                // Players without the flag get an error message and are skipped,
                                // yet they still count toward the returned number.
                                if (player.getPersistentData().m_128471_("PermanentSunblock")) {
                                    RitualHandler.addSunExp(player, amount);
                                    context.getSource().m_288197_(() -> 
                                        Component.m_237110_("sunblock_ritual.command.exp_added", amount, player.m_6302_()), true);
                                } else {
                                    context.getSource().m_81352_(Component.m_237110_("sunblock_ritual.command.not_active", player.m_6302_()));
                                }
                            }
                            return players.size();
                        })
                    )
                )
            )
        );
    }
}
