// Stand-in for Minecraft's FriendlyByteBuf: a byte buffer that reads back what was written.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private DataInputStream in;

    private interface Write {
        void run() throws IOException;
    }

    private interface Read<T> {
        T run(DataInputStream in) throws IOException;
    }

    private FriendlyByteBuf write(Write write) {
        try {
            write.run();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    private <T> T read(Read<T> read) {
        if (in == null) {
            in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        }
        try {
            return read.run(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public FriendlyByteBuf m_130070_(String text) {
        return write(() -> out.writeUTF(text));
    }

    public String m_130277_() {
        return read(data -> data.readUTF());
    }

    public FriendlyByteBuf m_130077_(UUID uuid) {
        return write(() -> {
            out.writeLong(uuid.getMostSignificantBits());
            out.writeLong(uuid.getLeastSignificantBits());
        });
    }

    public UUID m_130259_() {
        return read(data -> new UUID(data.readLong(), data.readLong()));
    }

    public FriendlyByteBuf m_130068_(Enum<?> value) {
        // The ordinal goes out as a four-byte int here, while the game writes it as a VarInt.
        return write(() -> out.writeInt(value.ordinal()));
    }

    public <T extends Enum<T>> T m_130066_(Class<T> type) {
        return type.getEnumConstants()[readInt()];
    }

    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        return write(() -> {
            out.writeBoolean(tag != null);
            if (tag != null) {
                tag.write(out);
            }
        });
    }

    public CompoundTag m_130260_() {
        return read(data -> data.readBoolean() ? CompoundTag.read(data) : null);
    }

    public FriendlyByteBuf writeInt(int value) {
        return write(() -> out.writeInt(value));
    }

    public int readInt() {
        return read(DataInputStream::readInt);
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        return write(() -> out.writeBoolean(value));
    }

    public boolean readBoolean() {
        return read(DataInputStream::readBoolean);
    }
}
