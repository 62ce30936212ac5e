/*
 * Gives each test class a ready host: a static block loads both mods once, and each test instance
 * starts its own server with Steve logged in on top of CENTRE. Under JUnit's default lifecycle
 * there is one instance per test method. Config changes go through config, which records the old
 * value so the @AfterEach method can put it back. The other helpers build the ritual conditions,
 * tick, make kills, and read the keys and arguments of translatable messages.
 */
package net.ixraren.sunblockritual;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;

import com.bobmowzie.mowziesmobs.MowziesMobs;

import net.ixraren.sunblockritual.example.SunblockExample;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoader;

/** The host's part for the tests: the mod loaded once as the game loads it, then a fresh server, level and player per test. */
abstract class HostTest {
    static final BlockPos CENTRE = new BlockPos(0, 64, 0);
    static final Block GOLD = Blocks.f_50074_, AIR = Blocks.AIR;

    static {
        try {
            ModLoader.load(MowziesMobs.class, Dist.CLIENT);
            ModLoader.load(SunblockRitual.class, Dist.CLIENT);
        } catch (Exception e) {
            // A static initializer cannot throw a checked exception, so a load failure is wrapped
            // and fails the class's initialization.
            throw new ExceptionInInitializerError(e);
        }
    }

    final MinecraftServer server = new MinecraftServer();
    final ServerPlayer player;
    private final List<Runnable> restore = new ArrayList<>();

    HostTest() {
        server.start();
        player = server.login("Steve");
        player.setPos(0.5, 65, 0.5);
    }

    <T> void config(ForgeConfigSpec.ConfigValue<T> value, T setting) {
        // The old value is read before the new one is set, so the restore step brings back what
        // the test started with.
        T old = value.get();
        restore.add(() -> value.set(old));
        value.set(setting);
    }

    @AfterEach
    void restoreConfig() { restore.forEach(Runnable::run); }

    /** Every ritual condition holds: the whole altar, the helmet, four cranes, day. */
    void readyAltar() {
        // Entities are cleared first, so leftover cranes don't count. dayTime 0 is day, which the
        // sun check accepts, while RitualTest's 12000 fails it.
        server.level.entities.clear();
        server.level.dayTime = 0;
        SunblockExample.buildAltar(server.level, CENTRE, 36);
        SunblockExample.spawnCranes(server.level, CENTRE, 4);
        player.m_150109_().armor[3] = new ItemStack(MowziesMobs.SOL_VISAGE);
    }

    void startRitual() {
        readyAltar();
        // A hit of 1 takes the player below full health, and the tick after it starts the ritual.
        player.hurt(new DamageSource(null), 1);
        server.tick();
    }

    void ticks(int n) { for (int i = 0; i < n; i++) server.tick(); }

    void setBlock(BlockPos pos, Block block) { server.level.setBlock(pos, block.m_49966_()); }

    /**
     * The zombie is hurt for 20 through a source that carries killer, which counts as killer's
     * kill.
     */
    void kill(ServerPlayer killer) {
        LivingEntity zombie = new LivingEntity(EntityType.ZOMBIE, server.level);
        server.level.entities.add(zombie);
        zombie.hurt(new DamageSource(killer), 20);
    }

    /**
     * Throws when the player has no messages.
     */
    static Player.Message last(Player p) { return p.messages.get(p.messages.size() - 1); }

    static String key(Player.Message m) { return ((MutableComponent) m.text()).key; }

    static Object[] args(Player.Message m) { return ((MutableComponent) m.text()).args; }

    /** The reason key of the player's last interruption line. */
    static String reason(Player p) {
        assertEquals("sunblock_ritual.ritual.interrupted", key(last(p)));
        // Turns the interruption's first argument key into its short reason, e.g.
        // "sunblock_ritual.reason.no_damage" becomes "no_damage".
        return ((MutableComponent) args(last(p))[0]).key.replace("sunblock_ritual.reason.", "");
    }

    /** The amplifier of the effect, or -1 without it. */
    static int amp(Player p, MobEffect effect) {
        MobEffectInstance instance = p.m_21124_(effect);
        // Returning -1 keeps a missing effect apart from an effect at level 1, whose amplifier is
        // 0.
        return instance == null ? -1 : instance.m_19564_();
    }

}
