// Stand-in for Minecraft's CompoundTag: typed values and nested tags by key.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void m_128405_(String key, int value) {
        values.put(key, value);
    }

    public void m_128347_(String key, double value) {
        values.put(key, value);
    }

    public void m_128359_(String key, String value) {
        values.put(key, value);
    }

    public void m_128379_(String key, boolean value) {
        values.put(key, value);
    }

    public void m_128365_(String key, CompoundTag tag) {
        values.put(key, tag);
    }

    public boolean m_128441_(String key) {
        return values.containsKey(key);
    }

    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public int m_128451_(String key) {
        // Only an int entry counts here, so a double entry gives 0, while the game's getInt
        // converts any stored number.
        return values.get(key) instanceof Integer value ? value : 0;
    }

    public double m_128459_(String key) {
        return values.get(key) instanceof Double value ? value : 0.0D;
    }

    public String m_128461_(String key) {
        return values.get(key) instanceof String value ? value : "";
    }

    public boolean m_128471_(String key) {
        // Only a Boolean entry reads true here, while the game stores booleans as bytes and reads
        // any nonzero number as true.
        return values.get(key) instanceof Boolean value && value;
    }

    /** merge: copies every entry of the other tag into this one. */
    public CompoundTag m_128391_(CompoundTag other) {
        // Nested tags are replaced by the other tag's objects and shared, while the game's merge
        // copies values and merges two nested compounds key by key.
        values.putAll(other.values);
        return this;
    }

    /** Writes each entry as its key, a type byte and the value. */
    public void write(DataOutput out) throws IOException {
        out.writeInt(values.size());
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            out.writeUTF(entry.getKey());
            Object value = entry.getValue();
            if (value instanceof Integer number) {
                out.writeByte(3);
                out.writeInt(number);
            } else if (value instanceof Double number) {
                out.writeByte(6);
                out.writeDouble(number);
            } else if (value instanceof String text) {
                out.writeByte(8);
                out.writeUTF(text);
            } else if (value instanceof Boolean flag) {
                out.writeByte(1);
                out.writeBoolean(flag);
            } else {
                out.writeByte(10);
                ((CompoundTag) value).write(out);
            }
        }
    }

    public static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        int size = in.readInt();
        for (int i = 0; i < size; i++) {
            String key = in.readUTF();
            switch (in.readByte()) {
                case 3 -> tag.values.put(key, in.readInt());
                case 6 -> tag.values.put(key, in.readDouble());
                case 8 -> tag.values.put(key, in.readUTF());
                case 1 -> tag.values.put(key, in.readBoolean());
                default -> tag.values.put(key, read(in));
            }
        }
        return tag;
    }
}
