/*
 * Creates the mod's one network channel and registers SunDataSyncPacket on it.
 */
package net.ixraren.sunblockritual;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class SunNetwork {
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("sunblock_ritual", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Both sides must report the same version string "1" or the channel is rejected. init gives
     * the packet id 0, encodes it with encode, decodes it through its constructor and handles it
     * with handle.
     */
    public static void init() {
        int id = 0;
        CHANNEL.registerMessage(id++,
                SunDataSyncPacket.class,
                SunDataSyncPacket::encode,
                SunDataSyncPacket::new,
                SunDataSyncPacket::handle);
    }
}
