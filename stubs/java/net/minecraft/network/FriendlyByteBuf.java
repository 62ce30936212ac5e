// Stand-in for Minecraft 1.20.1's FriendlyByteBuf: a netty ByteBuf with length-prefixed UTF-8 strings.
package net.minecraft.network;

import java.nio.charset.StandardCharsets;

import io.netty.buffer.ByteBuf;

public class FriendlyByteBuf {
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) { this.source = source; }

    public void writeBoolean(boolean value) { source.writeBoolean(value); }
    public boolean readBoolean() { return source.readBoolean(); }
    public void writeInt(int value) { source.writeInt(value); }
    public int readInt() { return source.readInt(); }
    public void writeByte(int value) { source.writeByte(value); }
    public short readUnsignedByte() { return source.readUnsignedByte(); }

    public FriendlyByteBuf m_130070_(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // Prefixes a four-byte int length, whereas the game writes a VarInt and refuses strings
        // over 32767 characters.
        source.writeInt(bytes.length);
        source.writeBytes(bytes);
        return this;
    }

    public String m_130277_() {
        byte[] bytes = new byte[source.readInt()];
        source.readBytes(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
