/*
 * Network message carrying one player's sunblock state together with the server's effect
 * configuration. The server builds it with the four-argument constructor, which reads the config
 * values itself. encode writes the fields, and the buffer constructor reads them back in the same
 * order. handle then copies everything into SunClientData on the game thread, so the server's
 * config replaces the client defaults on every sync.
 */
package net.ixraren.sunblockritual;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SunDataSyncPacket {
    private final boolean permanentSunblock;
    private final int sunEXP;
    private final String sunRandomEffect;

    /**
     * The amount just gained; only values above zero feed the client's combo display.
     */
    private final int lastGain;
    private final int randomEffectBaseExp;
    private final int randomEffectLevelUpExp;
    
    private final int speedEffectBaseExp;
    private final int speedEffectLevelUpExp;
    private final String speedEffect;

    private final int hasteEffectBaseExp;
    private final int hasteEffectLevelUpExp;
    private final String hasteEffect;

    private final int healthBoostEffectBaseExp;
    private final int healthBoostEffectLevelUpExp;
    private final String healthBoostEffect;

    private final int saturationEffectBaseExp;
    private final String saturationEffect;

    /**
     * Takes a snapshot of SunblockConfig.COMMON at construction, so a packet built before a config
     * change carries the old values.
     */
    public SunDataSyncPacket(boolean permanentSunblock, int sunEXP, String sunRandomEffect, int lastGain) {
        this.permanentSunblock = permanentSunblock;
        this.sunEXP = sunEXP;
        this.sunRandomEffect = sunRandomEffect;
        this.lastGain = lastGain;
        this.randomEffectBaseExp = SunblockConfig.COMMON.randomEffectBaseExp.get();
        this.randomEffectLevelUpExp = SunblockConfig.COMMON.randomEffectLevelUpExp.get();
        this.speedEffectBaseExp = SunblockConfig.COMMON.speedEffectBaseExp.get();
        this.speedEffectLevelUpExp = SunblockConfig.COMMON.speedEffectLevelUpExp.get();
        this.speedEffect = SunblockConfig.COMMON.speedEffect.get();
        this.hasteEffectBaseExp = SunblockConfig.COMMON.hasteEffectBaseExp.get();
        this.hasteEffectLevelUpExp = SunblockConfig.COMMON.hasteEffectLevelUpExp.get();
        this.hasteEffect = SunblockConfig.COMMON.hasteEffect.get();
        this.healthBoostEffectBaseExp = SunblockConfig.COMMON.healthBoostEffectBaseExp.get();
        this.healthBoostEffectLevelUpExp = SunblockConfig.COMMON.healthBoostEffectLevelUpExp.get();
        this.healthBoostEffect = SunblockConfig.COMMON.healthBoostEffect.get();
        this.saturationEffectBaseExp = SunblockConfig.COMMON.saturationEffectBaseExp.get();
        this.saturationEffect = SunblockConfig.COMMON.saturationEffect.get();
    }

    /**
     * Reads must follow encode's order exactly, since a mismatch shifts every later read. The
     * String reads pair with the m_130070_ writes in encode.
     */
    public SunDataSyncPacket(FriendlyByteBuf buf) {
        this.permanentSunblock = buf.readBoolean();
        this.sunEXP = buf.readInt();
        this.sunRandomEffect = buf.m_130277_();
        this.lastGain = buf.readInt();
        this.randomEffectBaseExp = buf.readInt();
        this.randomEffectLevelUpExp = buf.readInt();
        this.speedEffectBaseExp = buf.readInt();
        this.speedEffectLevelUpExp = buf.readInt();
        this.speedEffect = buf.m_130277_();
        this.hasteEffectBaseExp = buf.readInt();
        this.hasteEffectLevelUpExp = buf.readInt();
        this.hasteEffect = buf.m_130277_();
        this.healthBoostEffectBaseExp = buf.readInt();
        this.healthBoostEffectLevelUpExp = buf.readInt();
        this.healthBoostEffect = buf.m_130277_();
        this.saturationEffectBaseExp = buf.readInt();
        this.saturationEffect = buf.m_130277_();
    }

    /**
     * Order: one boolean, then ints and strings interleaved. A new field must go at the same place
     * here and in the buffer constructor.
     */
    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(this.permanentSunblock);
        buf.writeInt(this.sunEXP);
        buf.m_130070_(this.sunRandomEffect);
        buf.writeInt(this.lastGain);
        buf.writeInt(this.randomEffectBaseExp);
        buf.writeInt(this.randomEffectLevelUpExp);
        buf.writeInt(this.speedEffectBaseExp);
        buf.writeInt(this.speedEffectLevelUpExp);
        buf.m_130070_(this.speedEffect);
        buf.writeInt(this.hasteEffectBaseExp);
        buf.writeInt(this.hasteEffectLevelUpExp);
        buf.m_130070_(this.hasteEffect);
        buf.writeInt(this.healthBoostEffectBaseExp);
        buf.writeInt(this.healthBoostEffectLevelUpExp);
        buf.m_130070_(this.healthBoostEffect);
        buf.writeInt(this.saturationEffectBaseExp);
        buf.m_130070_(this.saturationEffect);
    }

    public static void handle(SunDataSyncPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The copy is queued rather than run inline because the network handler runs off the game
        // thread and SunClientData has no synchronization.
        context.enqueueWork(() -> {
            SunClientData.setPermanentSunblock(packet.permanentSunblock);
            SunClientData.setSunEXP(packet.sunEXP);
            SunClientData.setSunRandomEffect(packet.sunRandomEffect);
            // Zero means a sync without a gain, so the combo timer is left alone; a lastGain of 25
            // adds 25 to the running total.
            if (packet.lastGain > 0) SunClientData.onExpGained(packet.lastGain);
            
            SunClientData.setRandomEffectBaseExp(packet.randomEffectBaseExp);
            SunClientData.setRandomEffectLevelUpExp(packet.randomEffectLevelUpExp);
            
            SunClientData.setSpeedEffectBaseExp(packet.speedEffectBaseExp);
            SunClientData.setSpeedEffectLevelUpExp(packet.speedEffectLevelUpExp);
            SunClientData.setSpeedEffect(packet.speedEffect);
            
            SunClientData.setHasteEffectBaseExp(packet.hasteEffectBaseExp);
            SunClientData.setHasteEffectLevelUpExp(packet.hasteEffectLevelUpExp);
            SunClientData.setHasteEffect(packet.hasteEffect);
            
            SunClientData.setHealthBoostEffectBaseExp(packet.healthBoostEffectBaseExp);
            SunClientData.setHealthBoostEffectLevelUpExp(packet.healthBoostEffectLevelUpExp);
            SunClientData.setHealthBoostEffect(packet.healthBoostEffect);
            
            SunClientData.setSaturationEffectBaseExp(packet.saturationEffectBaseExp);
            SunClientData.setSaturationEffect(packet.saturationEffect);
        });
        // The packet is marked handled at once; the queued work runs later.
        context.setPacketHandled(true);
    }
}
