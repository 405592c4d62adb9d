// Stand-in for Forge 47's SimpleChannel: a message sent to the server is encoded into a
// FriendlyByteBuf, decoded and handled for the connected player, whose open menu then sends its
// changes to the client as the next tick would; with no connection it goes nowhere.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class SimpleChannel {
    private record Codec<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final Map<Class<?>, Codec<?>> byType = new HashMap<>();
    private final Map<Integer, Codec<?>> byIndex = new HashMap<>();

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        Codec<M> codec = new Codec<>(index, encoder, decoder, handler);
        byType.put(type, codec);
        byIndex.put(index, codec);
    }

    @SuppressWarnings("unchecked")
    public <M> void sendToServer(M message) {
        ServerPlayer player = Minecraft.m_91087_().player;
        Codec<M> codec = (Codec<M>) byType.get(message.getClass());
        if (player == null || codec == null) return;
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeByte(codec.index);
        codec.encoder.accept(message, buf);
        receive(buf, player);
    }

    @SuppressWarnings("unchecked")
    private <M> void receive(FriendlyByteBuf buf, ServerPlayer sender) {
        Codec<M> codec = (Codec<M>) byIndex.get((int) buf.readByte());
        M decoded = codec.decoder.apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        codec.handler.accept(decoded, () -> context);
        context.runWork();
        sender.f_36096_.m_38946_();
    }
}
