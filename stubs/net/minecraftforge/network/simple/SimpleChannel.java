// Stand-in for Forge's SimpleChannel: every packet is encoded to bytes, decoded anew and handled.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import standin.Host;

public class SimpleChannel {
    private final Map<Class<?>, MessageBuilder<?>> messages = new HashMap<>();

    /**
     * Ignores id and direction, which Forge uses to route packets.
     */
    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type);
    }

    /** Client to server: the sender is the server's player of the client's player. */
    public void sendToServer(Object message) {
        ServerPlayer sender = Host.serverPlayer(Minecraft.m_91087_().f_91074_);
        deliver(message, new NetworkEvent.Context(sender));
    }

    public void send(PacketDistributor.PacketTarget target, Object message) {
        var local = Minecraft.m_91087_().f_91074_;
        if (local == null) {
            return;
        }
        // PLAYER packets reach only the local client if it is the target; any other target reaches
        // it whether or not it tracks the entity.
        if (target.distributor() == PacketDistributor.PLAYER && !local.m_20148_().equals(target.entity().m_20148_())) {
            return;
        }
        deliver(message, new NetworkEvent.Context(null));
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(Object message, NetworkEvent.Context context) {
        MessageBuilder<M> builder = (MessageBuilder<M>) messages.get(message.getClass());
        if (builder == null) {
            throw new IllegalArgumentException("Unregistered packet " + message.getClass().getName());
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf();
        builder.encoder.accept((M) message, buffer);
        // Handled at once in the caller's thread, with no network between.
        builder.handler.accept(builder.decoder.apply(buffer), () -> context);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> handler;

        private MessageBuilder(SimpleChannel channel, Class<M> type) {
            this.channel = channel;
            this.type = type;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.handler = handler;
            return this;
        }

        public void add() {
            channel.messages.put(type, this);
        }
    }
}
