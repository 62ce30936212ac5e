package net.ixraren.sunblockritual;

import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

/**
 * The mod's entry point: registers the common config and the network channel's packet; the
 * loader puts this class on the Forge bus for /sunblock.
 */
@Mod("sunblock_ritual")
@Mod.EventBusSubscriber(modid = "sunblock_ritual")
public class SunblockRitual {
    public SunblockRitual() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SunblockConfig.COMMON_SPEC);
        SunNetwork.init();
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        SunCommands.register(event.getDispatcher());
    }
}
