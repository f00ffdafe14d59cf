// Stand-in for Minecraft's EntityArgument: a player named by the input.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<String> {
    /** player */
    public static EntityArgument m_91466_() {
        return new EntityArgument();
    }

    /** getPlayer */
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String playerName = context.getArgument(name, String.class);
        // Only this level's entities are searched; Minecraft looks names up in the server's player
        // list.
        return context.getSource().getLevel().entities.stream()
                .filter(entity -> entity instanceof ServerPlayer && entity.m_7755_().getString().equals(playerName))
                .map(ServerPlayer.class::cast)
                .findFirst()
                .orElseThrow(() -> new CommandSyntaxException("No player was found"));
    }

    @Override
    public String parse(String word) {
        // Any word passes as a name; Minecraft also reads selectors like @p.
        return word;
    }
}
