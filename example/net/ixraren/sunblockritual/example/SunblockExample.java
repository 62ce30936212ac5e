// The example's host part: a server level with one player, the mod loaded on Dist.CLIENT, and each job in play.
package net.ixraren.sunblockritual.example;

import java.util.stream.Collectors;

import com.bobmowzie.mowziesmobs.MowziesMobs;

import net.ixraren.sunblockritual.SunblockRitual;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Runs one scripted session from start to end and prints what the player would see at each stage,
 * in order. The tests also use its static buildAltar and spawnCranes to build the same altar and
 * cranes.
 */
public class SunblockExample {
    /** The four directions from the centre to the laterals, as x and z. */
    private static final int[][] LATERALS = { { 1, 0 }, { -1, 0 }, { 0, 1 }, { 0, -1 } };

    public static void main(String[] args) throws Exception {
        // The MowziesMobs class is loaded before the ritual mod, the same order HostTest uses. The
        // steps below use its helmet, crane and painted block.
        ModLoader.load(MowziesMobs.class, Dist.CLIENT);
        ModLoader.load(SunblockRitual.class, Dist.CLIENT);
        MinecraftServer server = new MinecraftServer();
        server.start();
        ServerPlayer steve = server.login("Steve");
        // The client gets its own level over the server level, plus a Player with Steve's name and
        // id. The frame rendering and the crouched click at the end act on that client side.
        Minecraft mc = Minecraft.m_91087_();
        mc.f_91073_ = new ClientLevel(server.level);
        mc.f_91074_ = new Player(mc.f_91073_, "Steve", steve.m_20148_());

        System.out.println("== Setup: Steve stands on a lone gold block ==");
        BlockPos centre = new BlockPos(0, 64, 0);
        server.level.setBlock(centre, Blocks.f_50074_.m_49966_());
        steve.setPos(0.5, 65, 0.5);
        server.tick();
        show(steve);
        System.out.println("== The altar is built (29 of 36 painted cells), the Sol Visage worn, four cranes come ==");
        // RitualTest shows that 29 painted cells pass the floor check and 28 fail. So this altar
        // is complete while seven floor cells are still air.
        buildAltar(server.level, centre, 29);
        server.tick();
        show(steve);
        // Armour slot 3 is the head slot, so this wears the Sol Visage as a helmet.
        steve.m_150109_().armor[3] = new ItemStack(MowziesMobs.SOL_VISAGE);
        spawnCranes(server.level, centre, 4);
        server.tick();
        show(steve);

        System.out.println("== Ritual: Steve bleeds every 150 ticks ==");
        // This damage source has no entity. The first hit takes Steve below full health, and that
        // lets the ritual start on the next tick.
        DamageSource thorns = new DamageSource(null);
        steve.hurt(thorns, 2);
        System.out.println("Steve is hurt: health " + steve.m_21223_());
        // The loop runs until the server sets the PermanentSunblock flag. A hit of 0.25 every 150
        // ticks keeps each gap under the 200 damage-free ticks that would end the ritual.
        for (int tick = 1; !steve.getPersistentData().m_128471_("PermanentSunblock"); tick++) {
            if (tick % 150 == 0) steve.hurt(thorns, 0.25f);
            server.tick();
            // Lines are printed on the first tick, every 1200 ticks (one minute of the 05:00
            // countdown) and on the tick that completes the ritual.
            if (tick == 1 || tick % 1200 == 0 || steve.getPersistentData().m_128471_("PermanentSunblock")) {
                System.out.println("tick " + tick + ", health " + steve.m_21223_() + ":");
                show(steve);
            }
            // Messages are cleared every tick, whether or not they were printed, so each printed
            // block holds only that tick's lines.
            steve.messages.clear();
        }
        server.tick();
        showEffects(steve);

        System.out.println("== Steve kills a zombie ==");
        // The zombie is hurt for 20 by a source with Steve as its entity, which counts as his
        // kill. That gives a sunblock holder 10 to 30 Sun EXP.
        LivingEntity zombie = new LivingEntity(EntityType.ZOMBIE, server.level);
        server.level.entities.add(zombie);
        zombie.hurt(new DamageSource(steve), 20);
        showEffects(steve);

        System.out.println("== Commands ==");
        // This operator source has permission level 4 and no entity. The level-0 source built from
        // Steve further down is refused and returns 0.
        CommandSourceStack op = new CommandSourceStack(server, null, 4);
        command(server, op, "sunblock exp Steve 1200");
        showEffects(steve);
        // remove clears the flag, the Sun EXP, the random effect and the effects. The following
        // add then starts Steve again before the @a grant.
        command(server, op, "sunblock remove Steve");
        showEffects(steve);
        command(server, op, "sunblock add Steve");
        command(server, op, "sunblock exp @a 2500");
        command(server, new CommandSourceStack(server, steve, 0), "sunblock exp Steve 100");
        showEffects(steve);

        System.out.println("== Steve dies and respawns ==");
        // A hit of 100 kills Steve. respawn returns a new ServerPlayer, which keeps the sunblock,
        // its Sun EXP and its effects.
        steve.hurt(thorns, 100);
        steve = server.respawn(steve);
        showEffects(steve);

        System.out.println("== One client frame ==");
        mc.m_91290_().f_114358_.setPosition(new Vec3(0.5, 66.6, 6.5));
        // renderFrame returns the frame's GuiGraphics, and its recorded strings are the HUD lines.
        // Formatting codes are stripped before printing.
        GuiGraphics hud = mc.renderFrame(0);
        hud.strings.forEach(s -> System.out.println("HUD: " + plain(s.text())));
        System.out.println("== Steve crouches and right-clicks the centre block ==");
        // A crouched main-hand use on the centre gold block toggles the altar preview. The next
        // frame draws a ghost for each altar spot that is still air (here the seven unpainted
        // floor cells) plus a hint above the block.
        mc.f_91074_.setCrouching(true);
        mc.useOn(centre);
        mc.renderFrame(0);
        mc.m_91289_().drawn.forEach(d -> System.out.println("ghost " + ForgeRegistries.BLOCKS.getKey(d.state().m_60734_()) + " at " + d.pos()));
        mc.f_91062_.drawn.forEach(t -> System.out.println("text above the block: " + plain(t)));
    }

    /** The altar around centre: laterals, pillars on the ground, and the first paintedCells of the 36 floor cells painted, the rest air. */
    public static void buildAltar(Level level, BlockPos centre, int paintedCells) {
        // The centre is set first, so the altar can also be built on a fresh spot.
        level.setBlock(centre, Blocks.f_50074_.m_49966_());
        for (int[] d : LATERALS) {
            // Each lateral is gold four blocks out. One block further out stands a column of four
            // f_50003_ blocks from the ground up, capped with gold at height 4.
            level.setBlock(centre.m_7918_(4 * d[0], 0, 4 * d[1]), Blocks.f_50074_.m_49966_());
            for (int i = 0; i < 4; i++) level.setBlock(centre.m_7918_(5 * d[0], i, 5 * d[1]), Blocks.f_50003_.m_49966_());
            level.setBlock(centre.m_7918_(5 * d[0], 4, 5 * d[1]), Blocks.f_50074_.m_49966_());
        }
        // Floor cells are those at Manhattan distance 1 to 4 that are not one of the four laterals
        // (where |x| or |z| is 4), which leaves 36. They are painted in x-then-z order until
        // paintedCells runs out, so with 29 the cells (2,-1) to (2,2) and (3,-1) to (3,1) stay
        // air.
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) {
                int distance = Math.abs(x) + Math.abs(z);
                if (distance > 0 && distance <= 4 && Math.abs(x) != 4 && Math.abs(z) != 4) {
                    level.setBlock(centre.m_7918_(x, 0, z), (paintedCells-- > 0 ? MowziesMobs.PAINTED_ACACIA : Blocks.AIR).m_49966_());
                }
            }
        }
    }

    /** One umvuthana crane standing on each of the first count laterals. */
    public static void spawnCranes(Level level, BlockPos centre, int count) {
        // count may be at most 4, the length of LATERALS. Each crane stands in the middle of the
        // top of its lateral gold block.
        for (int i = 0; i < count; i++) {
            LivingEntity crane = new LivingEntity(MowziesMobs.UMVUTHANA_CRANE, level);
            crane.setPos(centre.m_123341_() + 4 * LATERALS[i][0] + 0.5, centre.m_123342_() + 1, centre.m_123343_() + 4 * LATERALS[i][1] + 0.5);
            level.entities.add(crane);
        }
    }

    /**
     * The source's success and failure lists are cleared after printing, so a reused source prints
     * only this command's lines.
     */
    private static void command(MinecraftServer server, CommandSourceStack source, String line) {
        int result = server.runCommand(source, line);
        System.out.println("/" + line + " -> " + result);
        source.successes.forEach(c -> System.out.println("  " + plain(c.getString())));
        source.failures.forEach(c -> System.out.println("  [refused] " + plain(c.getString())));
        source.successes.clear();
        source.failures.clear();
    }

    private static void show(Player player) {
        // The player's queue is printed and then cleared, so the next call shows only new lines.
        for (Player.Message m : player.messages) System.out.println((m.actionBar() ? "[action bar] " : "[chat] ") + plain(m.text().getString()));
        player.messages.clear();
    }

    private static void showEffects(ServerPlayer player) {
        show(player);
        // Each effect prints as its amplifier plus one, so an amplifier of 0 reads as level 1.
        System.out.println(player.m_6302_() + ": Sun EXP " + player.getPersistentData().m_128451_("SunEXP") + ", effects: "
                + player.m_21220_().stream().map(e -> e.m_19544_().m_19482_().getString() + " " + (e.m_19564_() + 1)).collect(Collectors.joining(", ")));
    }

    /**
     * Each § and the character after it are dropped, so "§aOK" prints as "OK".
     */
    private static String plain(String text) { return text.replaceAll("§.", ""); }
}
