// Stand-in for Minecraft's CommandSourceStack: who runs a command, with what permission level,
// and where its answers go.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;

public class CommandSourceStack {
    private final ServerLevel level;
    private final int permissionLevel;
    private final Consumer<String> output;

    public CommandSourceStack(ServerLevel level, int permissionLevel, Consumer<String> output) {
        this.level = level;
        this.permissionLevel = permissionLevel;
        this.output = output;
    }

    public ServerLevel getLevel() {
        return level;
    }

    /** hasPermission */
    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /** sendSuccess */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        // The broadcastToAdmins flag is ignored here, while the game can also pass the message on
        // to operators.
        output.accept(message.get().getString());
    }

    /** sendFailure */
    public void m_81352_(Component message) {
        output.accept(message.getString());
    }
}
