// Stand-in for Minecraft 1.20.1's MultiBufferSource: where draws go; nothing is rasterised here.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
    }
}
