/*
 * Runs a timed ritual on the server that grants a permanent sunblock status, then levels that
 * status up with experience from kills. Each player tick checks the block under the player, the
 * time of day, the surrounding structure, the helmet, the cranes and the player's health. Ritual
 * progress lives only in the in-memory playerProgress map, and onLivingHurt refreshes the damage
 * timestamp that keeps a ritual alive. On completion applySunblock writes PermanentSunblock,
 * SunEXP and SunRandomEffect into persistent data, and all later code reads those keys instead of
 * the map. Kills, addSunExp, clone, respawn and login then grant effects through
 * applySunExpEffects, prune them through cleanUpInvalidEffects and push the stored state to the
 * client through syncToClient.
 */
package net.ixraren.sunblockritual;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "sunblock_ritual")
public class RitualHandler {
    /**
     * Ritual state for each player, keyed by UUID. It is held only in memory and is not saved. An
     * entry is removed on completion, on any reset and on the player's death, so having an entry
     * means a ritual is underway.
     */
    private static final Map<UUID, RitualProgress> playerProgress = new HashMap<>();
    private static final ResourceLocation PAINTED_ACACIA = new ResourceLocation("mowziesmobs", "painted_acacia");
    /**
     * Registry id the item in armor slot 3 must match exactly for the helmet check in
     * onPlayerTick.
     */
    private static final ResourceLocation SOL_VISAGE = new ResourceLocation("mowziesmobs", "sol_visage");
    /**
     * Exact crane entity id used by areEntitiesPresent. countCranes instead matches any id whose
     * text contains "umvuthana_crane".
     */
    private static final ResourceLocation UM_CRANE = new ResourceLocation("mowziesmobs", "umvuthana_crane");
    /**
     * Id of the sunblock effect. Every grant and removal first looks it up in the effect registry
     * and skips the effect when the lookup returns null.
     */
    private static final ResourceLocation SUNBLOCK_EFFECT = new ResourceLocation("mowziesmobs", "sunblock");

    /**
     * Timing record for one ritual. Both times use the level's m_46467_ clock, which onPlayerTick
     * treats as ticks.
     */
    private static class RitualProgress {
        long startTime;
        long lastDamageTime;
        boolean ritualStarted = false;
        
        RitualProgress(long startTime) {
            this.startTime = startTime;
            // The damage clock starts at the start time, so a fresh ritual gets the full 200-tick
            // window before it first needs the player to be hurt.
            this.lastDamageTime = startTime;
        }
    }

    /**
     * Drops the player's progress entry, if there is one. It sends the interrupted message only
     * when that entry had ritualStarted set, so a player without a ritual gets no message. The
     * reason key is passed as a translatable argument, not as raw text.
     */
    private static void resetRitual(Player player, String reasonKey) {
        UUID uuid = player.m_20148_();
        if (playerProgress.containsKey(uuid)) {
            // The flag is read before the remove, because it can't be read afterwards.
            boolean wasStarted = playerProgress.get(uuid).ritualStarted;
            playerProgress.remove(uuid);
            if (wasStarted) {
                player.m_5661_(Component.m_237110_("sunblock_ritual.ritual.interrupted", 
                    Component.m_237115_(reasonKey)), false);
            }
        }
    }
    
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, in the END phase only, and skips any level whose f_46443_ flag is
        // set. This keeps every map access and persistent-data write on one side.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;
        Player player = event.player;
        Level level = player.m_9236_();
        UUID uuid = player.m_20148_();
        
        // Se já possui sunblock permanente, apenas reaplica os efeitos e retorna
        if (player.getPersistentData().m_128471_("PermanentSunblock")) {
            // Players who already hold the permanent status skip the ritual entirely. Their
            // effects are checked and restored on every tick instead.
            reapplyPermanentSunblock(player);
            return;
        }
        
        BlockPos center = player.m_20183_();
        // The player must stand on a Blocks.f_50074_ block. The structure checks below all measure
        // from that block (center.m_7495_()), not from the player's own position.
        boolean onCenter = level.m_8055_(center.m_7495_()).m_60713_(Blocks.f_50074_);
        if (!onCenter) {
            // Leaving the center block cancels a running ritual. With no ritual running,
            // resetRitual does nothing, so this branch is silent.
            resetRitual(player, "sunblock_ritual.reason.left_center");
            return;
        }
        
        // Day requires m_46461_ to be true and m_46471_ to be false.
        boolean isDay = level.m_46461_() && !level.m_46471_();
        // Mede a partir do bloco central sob o jogador
        boolean lateralsValid = checkLaterals(level, center.m_7495_());
        boolean pillarsValid = checkPillars(level, center.m_7495_());
        boolean floorValid = checkFloor(level, center.m_7495_());
        // Each of the three checks is kept separately so that the failure message can name the
        // first one that failed.
        boolean structureValid = lateralsValid && pillarsValid && floorValid;
        
        ItemStack helmet = player.m_150109_().m_36052_(3);
        // The empty-stack check runs first, so the registry key is only looked up for a stack that
        // has an item.
        boolean hasHelmet = !helmet.m_41619_() && 
              ForgeRegistries.ITEMS.getKey(helmet.m_41720_()).equals(SOL_VISAGE);
        
        int cranesFound = countCranes(level, center.m_7495_());
        // countCranes adds at most one per lateral position, so a result of 4 means a crane was
        // found near every one of the four laterals.
        boolean cranesValid = cranesFound >= 4;
        
        if (!isDay || !structureValid || !hasHelmet || !cranesValid) {
            // A running ritual is cancelled with the first failing reason, tested in this order:
            // sun, lateral blocks, pillars, floor, helmet, cranes. For example, at night with no
            // helmet the reason given is sun_missing.
            if (playerProgress.containsKey(uuid) && playerProgress.get(uuid).ritualStarted) {
                String reason = !isDay ? "sunblock_ritual.reason.sun_missing" : 
                              !lateralsValid ? "sunblock_ritual.reason.lateral_gold_missing" :
                              !pillarsValid ? "sunblock_ritual.reason.pillars_incomplete" :
                              !floorValid ? "sunblock_ritual.reason.floor_incomplete" :
                              !hasHelmet ? "sunblock_ritual.reason.no_sol_visage" : "sunblock_ritual.reason.cranes_missing";
                resetRitual(player, reason);
            } else if (!playerProgress.containsKey(uuid)) {
                // Without a ritual, the status line shows each requirement in color: §a marks a
                // passed check, §c a failed one, and §e the crane count, such as "3/4 CRANES". The
                // second argument true is used for these repeated status lines, false for one-off
                // start, completion and interruption messages.
                String sun = isDay ? "§aOK" : "§cSOL";
                String struct = structureValid ? "§aOK" : !lateralsValid ? "§cOURO" : !pillarsValid ? "§cPILARES" : "§cCHÃO";
                String helm = hasHelmet ? "§aOK" : "§cCAPACETE";
                String birds = cranesValid ? "§aOK" : "§e" + cranesFound + "/4 CRANES";
                player.m_5661_(Component.m_237110_("sunblock_ritual.ritual.setup", 
                    sun, struct, helm, birds), true);
            }
            return;
        }
        
        long currentTime = level.m_46467_();
        
        if (!playerProgress.containsKey(uuid)) {
            // The ritual starts only when m_21223_ is below m_21233_. Otherwise the player gets
            // the awaiting_blood prompt and nothing is stored, so this check repeats every tick
            // until it passes.
            if (player.m_21223_() < player.m_21233_()) {
                playerProgress.put(uuid, new RitualProgress(currentTime));
                // ritualStarted is set right after the entry is created. This is what makes
                // resetRitual send the interrupted message for this ritual.
                playerProgress.get(uuid).ritualStarted = true;
                player.m_5661_(Component.m_237115_("sunblock_ritual.ritual.started"), false);
            } else {
                player.m_5661_(Component.m_237115_("sunblock_ritual.ritual.awaiting_blood"), true);
                return;
            }
        }
        
        RitualProgress progress = playerProgress.get(uuid);
        
        // The same health condition is checked again on every tick of a running ritual. Reaching
        // m_21233_ at any point cancels it with full_health.
        if (player.m_21223_() >= player.m_21233_()) {
            resetRitual(player, "sunblock_ritual.reason.full_health");
            return;
        }
        
        long elapsed = currentTime - progress.startTime;
        
        // Duração de 5 minutos (5 * 60 * 20 = 6000 ticks)
        long target = 6000L; 
        // remaining counts down from 6000. It is zero or less once 6000 ticks have passed since
        // startTime.
        long remaining = target - elapsed;
        
        if (remaining <= 0) {
            // Completion is tested before the damage timeout, so on the final tick a stale
            // lastDamageTime cannot cancel the ritual.
            applySunblock(player);
            playerProgress.remove(uuid);
            player.m_5661_(Component.m_237115_("sunblock_ritual.ritual.completed"), false);
        } else if (currentTime - progress.lastDamageTime > 200) {
            resetRitual(player, "sunblock_ritual.reason.no_damage");
        } else {
            // Formatação do Tempo Restante (mm:ss em tempo real)
            int minutes = (int) (remaining / 1200L);
            // 1200 ticks make one minute and 20 ticks one second. For example, remaining = 2500
            // gives minutes = 2 and seconds = (2500 % 1200) / 20 = 100 / 20 = 5, shown as "02:05".
            int seconds = (int) ((remaining % 1200L) / 20L);
            String timeStr = String.format("%02d:%02d", minutes, seconds);
            
            player.m_5661_(Component.m_237110_("sunblock_ritual.ritual.progress", timeStr), true);
        }
    }

    /**
     * Counts how many of the four lateral positions, 4 blocks out along ±x and ±z from the center,
     * have a crane nearby. The result ranges from 0 to 4.
     */
    private static int countCranes(Level level, BlockPos center) {
        BlockPos[] laterals = {
            center.m_7918_(4, 0, 0),
            center.m_7918_(-4, 0, 0),
            center.m_7918_(0, 0, 4),
            center.m_7918_(0, 0, -4)
        };

        int count = 0;
        for (BlockPos pos : laterals) {
            // The unit box at the lateral is grown by m_82377_ by 1.5 horizontally and 3.0
            // vertically, so a crane can stand beside or above the lateral block and still count.
            AABB aabb = new AABB(pos).m_82377_(1.5, 3.0, 1.5);
            // The predicate accepts every entity. Filtering happens on the id below.
            List<Entity> entities = level.m_6249_(null, aabb, e -> true);
            for (Entity entity : entities) {
                ResourceLocation id = EntityType.m_20613_(entity.m_6095_());
                // The match is by substring on the full id, so any namespace whose entity path
                // contains umvuthana_crane counts.
                if (id != null && id.toString().contains("umvuthana_crane")) {
                    count++;
                    // break stops after the first crane, so several cranes near one lateral still
                    // add only 1.
                    break;
                }
            }
        }
        return count;
    }
    
    /**
     * Requires a Blocks.f_50074_ block at all four lateral positions, 4 out from the center along
     * ±x and ±z at the center's height. It returns false at the first one that is missing.
     */
    private static boolean checkLaterals(Level level, BlockPos center) {
        BlockPos[] laterals = {
            center.m_7918_(4, 0, 0),
            center.m_7918_(-4, 0, 0),
            center.m_7918_(0, 0, 4),
            center.m_7918_(0, 0, -4)
        };
        
        for (BlockPos pos : laterals) {
            if (!level.m_8055_(pos).m_60713_(Blocks.f_50074_)) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * For each lateral, the pillar base is one block further out from the center, at ±5 on the
     * same axis. A pillar there is valid if, starting at vertical offset 0 or 1, four stacked
     * blocks pass isAcaciaLog and the fifth block up is Blocks.f_50074_. Every one of the four
     * pillars must be valid.
     */
    private static boolean checkPillars(Level level, BlockPos center) {
        BlockPos[] laterals = {
            center.m_7918_(4, 0, 0),
            center.m_7918_(-4, 0, 0),
            center.m_7918_(0, 0, 4),
            center.m_7918_(0, 0, -4)
        };
        
        for (BlockPos pos : laterals) {
            BlockPos pillarBase = null;
            // Comparing the lateral with the center picks the outward direction. For example, the
            // lateral at +4 x gets its base at +5 x.
            if (pos.m_123341_() > center.m_123341_()) pillarBase = pos.m_7918_(1, 0, 0);
            else if (pos.m_123341_() < center.m_123341_()) pillarBase = pos.m_7918_(-1, 0, 0);
            else if (pos.m_123343_() > center.m_123343_()) pillarBase = pos.m_7918_(0, 0, 1);
            else if (pos.m_123343_() < center.m_123343_()) pillarBase = pos.m_7918_(0, 0, -1);
            
            if (pillarBase != null) {
                boolean foundValidPillar = false;
                // Two starting offsets are accepted, so a pillar may begin level with the center
                // block or one block higher.
                for (int yOffset = 0; yOffset <= 1; yOffset++) {
                    BlockPos start = pillarBase.m_6630_(yOffset);
                    boolean allLogs = true;
                    for (int i = 0; i < 4; i++) {
                        if (!isAcaciaLog(level, start.m_6630_(i))) {
                            allLogs = false;
                            break;
                        }
                    }
                    // The cap block is checked only when all four log blocks passed. It sits at
                    // start offset 4, directly above the fourth log.
                    if (allLogs && level.m_8055_(start.m_6630_(4)).m_60713_(Blocks.f_50074_)) {
                        foundValidPillar = true;
                        break; 
                    }
                }
                if (!foundValidPillar) return false;
            }
        }
        return true;
    }

    /**
     * Treats any registered block whose path contains "acacia" plus one of "log", "wood",
     * "stripped" or "bark" as a pillar log. For example, stripped_acacia_log and acacia_wood both
     * pass, in any namespace.
     */
    private static boolean isAcaciaLog(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        // A block for which m_60795_ is true is rejected before the registry lookup.
        if (state.m_60795_()) return false;
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        if (id == null) return false;
        String path = id.m_135815_();
        return path.contains("acacia") && (path.contains("log") || path.contains("wood") || path.contains("stripped") || path.contains("bark"));
    }

    /**
     * Checks a diamond of floor blocks around the center at the center's height. There are 41
     * cells with |x|+|z| ≤ 4; excluding the center and the four lateral positions leaves 36
     * required cells. At least 80% must be painted acacia: 36 × 0.80 = 28.8, so 29 matching blocks
     * are needed.
     */
    private static boolean checkFloor(Level level, BlockPos center) {
        int required = 0;
        int found = 0;

        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) {
                // The center cell is excluded because onPlayerTick already requires it to hold the
                // center block type.
                if (x == 0 && z == 0) continue; 
                
                int absX = Math.abs(x);
                int absZ = Math.abs(z);
                
                if (absX + absZ <= 4) {
                    // The four lateral cells hold Blocks.f_50074_ according to checkLaterals, so
                    // they are excluded from the painted-acacia count instead of counting against
                    // it.
                    boolean isLateralGold = (absX == 4 && absZ == 0) || (absX == 0 && absZ == 4);
                    if (!isLateralGold) {
                        required++;
                        if (isPaintedAcacia(level, center.m_7918_(x, 0, z))) {
                            found++;
                        }
                    }
                }
            }
        }
        // The comparison uses a double, so the fractional threshold rounds up in practice. For
        // example, 28 of 36 fails and 29 passes.
        return found >= (required * 0.80); 
    }
    
    /**
     * Combines the same three checks that onPlayerTick runs separately, with short-circuiting, so
     * a failed lateral check skips the other two.
     */
    private static boolean isStructureValid(Level level, BlockPos center) {
        return checkLaterals(level, center) && 
               checkPillars(level, center) && 
               checkFloor(level, center);
    }
    
    /**
     * Matches any block whose registry path contains painted_acacia, in any namespace. A block for
     * which m_60795_ is true is rejected first.
     */
    private static boolean isPaintedAcacia(Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_()) return false; 
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        if (id == null) return false; 
        return id.m_135815_().contains("painted_acacia");
    }
    
    /**
     * Requires an entity whose id equals UM_CRANE exactly, inside the unit box at m_7494_ of each
     * of the four lateral positions. This is a stricter match in a smaller box than countCranes
     * uses.
     */
    private static boolean areEntitiesPresent(Level level, BlockPos center) {
        BlockPos[] laterals = {
            center.m_7918_(4, 0, 0),
            center.m_7918_(-4, 0, 0),
            center.m_7918_(0, 0, 4),
            center.m_7918_(0, 0, -4)
        };
        
        for (BlockPos pos : laterals) {
            boolean found = false;
            List<Entity> entities = level.m_6249_(null, new AABB(pos.m_7494_()), e -> true);
            for (Entity entity : entities) {
                ResourceLocation id = EntityType.m_20613_(entity.m_6095_());
                if (id.equals(UM_CRANE)) {
                    found = true;
                    break;
                }
            }
            if (!found) return false;
        }
        return true;
    }
    
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Only entries in playerProgress are updated, so damage outside a ritual has no effect.
        // The f_46443_ check matches onPlayerTick, so both read and write the same map on the same
        // side.
        if (event.getEntity() instanceof Player player && !player.m_9236_().f_46443_) {
            RitualProgress progress = playerProgress.get(player.m_20148_());
            if (progress != null) progress.lastDamageTime = player.m_9236_().m_46467_();
        }
    }
    
    @SubscribeEvent
    public static void onLivingHeal(LivingHealEvent event) {
        if (event.getEntity() instanceof Player player && !player.m_9236_().f_46443_) {
        }
    }
    
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof Player player) {
            // A dying player loses any ritual in progress. The permanent status is in persistent
            // data and is not touched here.
            playerProgress.remove(player.m_20148_());
        } else if (event.getSource().m_7639_() instanceof ServerPlayer killer) {
            // Only kills made by a player who already holds the permanent status give SunEXP.
            if (killer.getPersistentData().m_128471_("PermanentSunblock")) {
                int currentExp = killer.getPersistentData().m_128451_("SunEXP");
                
                // Experience stops being awarded once it reaches the highest level-8 threshold. A
                // single gain can still push it past that threshold.
                if (!isAllExpMaxed(killer, currentExp)) {
                    int gain = 10 + killer.m_217043_().m_188503_(21); // Recompensa em EXP Aleatória (10 a 30)
                    killer.getPersistentData().m_128405_("SunEXP", currentExp + gain);
                    
                    applySunExpEffects(killer);
                    // The gain is sent along with the new totals so the client receives the amount
                    // just earned.
                    syncToClient(killer, gain);
                }
            }
        }
    }
    
    /**
     * Returns true once exp reaches the largest threshold among the effects. For each leveled
     * effect, level = 1 + (exp − base) / levelUp, capped at 8, so level 8 starts at base + 7 ×
     * levelUp. For example, base 100 and levelUp 50 give 450. Saturation has no levels, so its
     * threshold is its base alone.
     */
    private static boolean isAllExpMaxed(Player player, int exp) {
        int maxRandom = SunblockConfig.COMMON.randomEffectBaseExp.get() + (7 * SunblockConfig.COMMON.randomEffectLevelUpExp.get());
        int maxSpeed = SunblockConfig.COMMON.speedEffectBaseExp.get() + (7 * SunblockConfig.COMMON.speedEffectLevelUpExp.get());
        int maxHaste = SunblockConfig.COMMON.hasteEffectBaseExp.get() + (7 * SunblockConfig.COMMON.hasteEffectLevelUpExp.get());
        int maxHealth = SunblockConfig.COMMON.healthBoostEffectBaseExp.get() + (7 * SunblockConfig.COMMON.healthBoostEffectLevelUpExp.get());
        int maxSat = SunblockConfig.COMMON.saturationEffectBaseExp.get(); // Saturação não tem níveis extras
        
        int totalMax = Math.max(maxRandom, Math.max(maxSpeed, Math.max(maxHaste, Math.max(maxHealth, maxSat))));
        return exp >= totalMax;
    }
    
    /**
     * Grants the permanent status, but only when the sunblock effect is registered. Otherwise
     * nothing is written and the player isn't synced. Both effects last Integer.MAX_VALUE ticks at
     * amplifier 0, with the ambient and visible flags off and the icon on.
     */
    public static void applySunblock(Player player) {
        MobEffect sunblock = ForgeRegistries.MOB_EFFECTS.getValue(SUNBLOCK_EFFECT);
        if (sunblock != null) {
            player.m_7292_(new MobEffectInstance(sunblock, Integer.MAX_VALUE, 0, false, false, true));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, Integer.MAX_VALUE, 0, false, false, true)); // Resistência ao fogo permanente
            
            player.getPersistentData().m_128379_("PermanentSunblock", true);
            
            // SunEXP is set to 0 only when it is absent, so experience that is already stored is
            // kept.
            if (!player.getPersistentData().m_128441_("SunEXP")) {
                player.getPersistentData().m_128405_("SunEXP", 0);
            }
            
            // A random effect is drawn from the config list only when none is stored. An empty
            // config list leaves the key unset, and the random branch of applySunExpEffects then
            // does nothing.
            if (!player.getPersistentData().m_128441_("SunRandomEffect") || player.getPersistentData().m_128461_("SunRandomEffect").isEmpty()) {
                List<? extends String> options = SunblockConfig.COMMON.randomEffects.get();
                if (!options.isEmpty()) {
                    String chosen = options.get(player.m_217043_().m_188503_(options.size()));
                    player.getPersistentData().m_128359_("SunRandomEffect", chosen);
                }
            }
            
            if (player instanceof ServerPlayer serverPlayer) {
                syncToClient(serverPlayer);
            }
        }
    }

    /**
     * Takes away the whole status: the stored random effect, the persistent keys, the two base
     * effects, the four configured effects and a fixed list of vanilla effects. The fixed list is
     * removed whatever gave those effects.
     */
    public static void removeSunblock(Player player) {
        // Limpa efeitos especiais
        String randId = player.getPersistentData().m_128461_("SunRandomEffect");
        if (!randId.isEmpty()) {
            MobEffect randEff = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(randId));
            if (randEff != null) player.m_21195_(randEff);
        }
        
        player.getPersistentData().m_128473_("PermanentSunblock");
        player.getPersistentData().m_128473_("SunEXP");
        player.getPersistentData().m_128473_("SunRandomEffect");
        
        // Limpa efeitos originais do Mod
        MobEffect sunblock = ForgeRegistries.MOB_EFFECTS.getValue(SUNBLOCK_EFFECT);
        if (sunblock != null) player.m_21195_(sunblock);
        player.m_21195_(MobEffects.f_19607_); // Retira resistência ao fogo permanente
        
        // Limpa efeitos configurados
        Arrays.asList(SunblockConfig.COMMON.speedEffect.get(), SunblockConfig.COMMON.hasteEffect.get(), SunblockConfig.COMMON.healthBoostEffect.get(), SunblockConfig.COMMON.saturationEffect.get())
            .forEach(effId -> {
                MobEffect eff = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(effId));
                if (eff != null) player.m_21195_(eff);
            });
            
        // Limpa também efeitos vanilla fixos
        player.m_21195_(MobEffects.f_19600_); // Força
        player.m_21195_(MobEffects.f_19606_); // Resistência
        player.m_21195_(MobEffects.f_19605_); // Regeneração
        player.m_21195_(MobEffects.f_19596_); // Velocidade
        player.m_21195_(MobEffects.f_19598_); // Pressa
        player.m_21195_(MobEffects.f_19616_); // Vida Extra
        player.m_21195_(MobEffects.f_19618_); // Saturação
        
        // Sends the cleared state to the client, so a removal does not leave the client still
        // showing the status.
        if (player instanceof ServerPlayer serverPlayer) {
            syncToClient(serverPlayer);
        }
    }

    /**
     * Public entry for granting experience. It does nothing unless the player holds the permanent
     * status, and unlike kill rewards it has no maximum check.
     */
    public static void addSunExp(ServerPlayer player, int amount) {
        if (!player.getPersistentData().m_128471_("PermanentSunblock")) return;
        int currentExp = player.getPersistentData().m_128451_("SunEXP");
        player.getPersistentData().m_128405_("SunEXP", currentExp + amount);
        applySunExpEffects(player);
        syncToClient(player, amount);
    }
    
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Sends the stored state on login so the client matches the server from the start.
        if (event.getEntity() instanceof ServerPlayer player) syncToClient(player);
    }
    
    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Effects are restored before the sync, so the client receives the state as it stands
            // after restoration.
            reapplyPermanentSunblock(player);
            syncToClient(player);
        }
    }
    
    /**
     * Sends the three persistent values and the latest gain to this player only.
     */
    private static void syncToClient(ServerPlayer player, int gain) {
        SunNetwork.CHANNEL.send(
            PacketDistributor.PLAYER.with(() -> player),
            new SunDataSyncPacket(
                player.getPersistentData().m_128471_("PermanentSunblock"),
                player.getPersistentData().m_128451_("SunEXP"),
                player.getPersistentData().m_128461_("SunRandomEffect"),
                gain
            )
        );
    }
    
    private static void syncToClient(ServerPlayer player) {
        // A gain of 0 is used for syncs that are not caused by newly earned experience.
        syncToClient(player, 0);
    }

    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        // When the original player holds the key, all three values are copied to the new entity
        // and its effects are restored. Without this the new entity would start without the
        // status.
        if (event.getOriginal().getPersistentData().m_128441_("PermanentSunblock")) {
            event.getEntity().getPersistentData().m_128379_("PermanentSunblock", event.getOriginal().getPersistentData().m_128471_("PermanentSunblock"));
            event.getEntity().getPersistentData().m_128405_("SunEXP", event.getOriginal().getPersistentData().m_128451_("SunEXP"));
            event.getEntity().getPersistentData().m_128359_("SunRandomEffect", event.getOriginal().getPersistentData().m_128461_("SunRandomEffect"));
            reapplyPermanentSunblock(event.getEntity());
        }
    }

    /**
     * Restores the permanent status. It runs on every tick for players who hold it, as well as on
     * respawn and clone. The order matters: validate the random effect, draw a new one if needed,
     * remove stale effects, re-add the base effects, then re-apply the leveled effects at their
     * current levels.
     */
    private static void reapplyPermanentSunblock(Player player) {
        if (player.getPersistentData().m_128471_("PermanentSunblock")) {
            // Verifica se o efeito aleatório atual ainda faz parte da config atual
            String currentRandom = player.getPersistentData().m_128461_("SunRandomEffect");
            if (!currentRandom.isEmpty()) {
                List<? extends String> allowed = SunblockConfig.COMMON.randomEffects.get();
                // A random effect that is no longer in the config list is dropped here so a
                // replacement is drawn just below. Its old effect instance is then removed by
                // cleanUpInvalidEffects.
                if (!allowed.contains(currentRandom)) {
                    player.getPersistentData().m_128473_("SunRandomEffect");
                }
            }
            
            // Re-sorteia Efeito Aleatório da Config caso tenha sido resetado
            if (!player.getPersistentData().m_128441_("SunRandomEffect") || player.getPersistentData().m_128461_("SunRandomEffect").isEmpty()) {
                List<? extends String> options = SunblockConfig.COMMON.randomEffects.get();
                if (!options.isEmpty()) {
                    String chosen = options.get(player.m_217043_().m_188503_(options.size()));
                    player.getPersistentData().m_128359_("SunRandomEffect", chosen);
                }
            }

            // Cleanup runs before applySunExpEffects. That method only raises levels, so an effect
            // above its allowed level must be removed first and then re-added at the correct
            // level.
            cleanUpInvalidEffects(player); // Remove efeitos permanentes que não são mais esperados
            
            // Recoloca os Efeitos Essenciais
            MobEffect sunblock = ForgeRegistries.MOB_EFFECTS.getValue(SUNBLOCK_EFFECT);
            // The base effects are added only when missing, so this per-tick call doesn't replace
            // an existing instance every tick.
            if (sunblock != null && !player.m_21023_(sunblock)) player.m_7292_(new MobEffectInstance(sunblock, Integer.MAX_VALUE, 0, false, false, true));
            if (!player.m_21023_(MobEffects.f_19607_)) player.m_7292_(new MobEffectInstance(MobEffects.f_19607_, Integer.MAX_VALUE, 0, false, false, true));
            
            applySunExpEffects(player);
        }
    }

    /**
     * Builds a map from each effect the player is entitled to, to its highest allowed amplifier,
     * using the same level formula as applySunExpEffects. It then removes every active effect with
     * a duration above 1000000 ticks, for which m_19572_ is false, that is either not in the map
     * or above its allowed amplifier. Shorter effects are left alone.
     */
    private static void cleanUpInvalidEffects(Player player) {
        int exp = player.getPersistentData().m_128451_("SunEXP");
        Map<MobEffect, Integer> expectedEffects = new HashMap<>();
        
        // Permite os efeitos oficiais do Sunblock
        MobEffect sunblock = ForgeRegistries.MOB_EFFECTS.getValue(SUNBLOCK_EFFECT);
        if (sunblock != null) expectedEffects.put(sunblock, 0);
        expectedEffects.put(MobEffects.f_19607_, 0);
        
        // Permite os efeitos atrelados ao sorteio atual e nível de EXP do player
        String randId = player.getPersistentData().m_128461_("SunRandomEffect");
        if (!randId.isEmpty()) {
            MobEffect randEff = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(randId));
            int base = SunblockConfig.COMMON.randomEffectBaseExp.get();
            int levelUp = SunblockConfig.COMMON.randomEffectLevelUpExp.get();
            if (randEff != null && exp >= base) {
                // With levelUp ≤ 0 the level stays at 1. For example, exp 230, base 100 and
                // levelUp 50 give level 1 + 130 / 50 = 3, capped at 8, so the largest allowed
                // amplifier is 2.
                int level = 1 + (levelUp > 0 ? (exp - base) / levelUp : 0);
                expectedEffects.put(randEff, Math.min(level, 8) - 1);
            }
        }
        
        int speedBase = SunblockConfig.COMMON.speedEffectBaseExp.get();
        int speedLevelUp = SunblockConfig.COMMON.speedEffectLevelUpExp.get();
        if (exp >= speedBase) {
            int level = 1 + (speedLevelUp > 0 ? (exp - speedBase) / speedLevelUp : 0);
            MobEffect eff = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(SunblockConfig.COMMON.speedEffect.get()));
            if (eff != null) expectedEffects.put(eff, Math.min(level, 8) - 1);
        }
        
        int hasteBase = SunblockConfig.COMMON.hasteEffectBaseExp.get();
        int hasteLevelUp = SunblockConfig.COMMON.hasteEffectLevelUpExp.get();
        if (exp >= hasteBase) {
            int level = 1 + (hasteLevelUp > 0 ? (exp - hasteBase) / hasteLevelUp : 0);
            MobEffect eff = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(SunblockConfig.COMMON.hasteEffect.get()));
            if (eff != null) expectedEffects.put(eff, Math.min(level, 8) - 1);
        }
        
        int healthBase = SunblockConfig.COMMON.healthBoostEffectBaseExp.get();
        int healthLevelUp = SunblockConfig.COMMON.healthBoostEffectLevelUpExp.get();
        if (exp >= healthBase) {
            int level = 1 + (healthLevelUp > 0 ? (exp - healthBase) / healthLevelUp : 0);
            MobEffect eff = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(SunblockConfig.COMMON.healthBoostEffect.get()));
            // If two entries resolve to the same effect, the later put replaces the earlier
            // allowance in the map.
            if (eff != null) expectedEffects.put(eff, Math.min(level, 8) - 1);
        }
        
        int satBase = SunblockConfig.COMMON.saturationEffectBaseExp.get();
        if (exp >= satBase) {
            MobEffect eff = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(SunblockConfig.COMMON.saturationEffect.get()));
            if (eff != null) expectedEffects.put(eff, 0);
        }
        
        // Effects are collected first and removed afterwards, so nothing is removed while the
        // active-effect collection is being iterated.
        List<MobEffect> toRemove = new ArrayList<>();
        for (MobEffectInstance instance : player.m_21220_()) {
            if (instance.m_19557_() > 1000000 && !instance.m_19572_()) { // Identifica efeitos de duração quase infinita
                MobEffect effect = instance.m_19544_();
                if (!expectedEffects.containsKey(effect)) {
                    toRemove.add(effect); // Efeito não esperado
                } else if (instance.m_19564_() > expectedEffects.get(effect)) {
                    toRemove.add(effect); // Nível excedido
                }
            }
        }
        for (MobEffect effect : toRemove) {
            player.m_21195_(effect);
        }
    }
    
    /**
     * Adds each earned effect at its level from SunEXP, where level = 1 + (exp − base) / levelUp,
     * capped at 8, and the amplifier is level − 1. An effect is re-added only when it is missing
     * or its amplifier is lower than the target, so levels only go up here; lowering is left to
     * cleanUpInvalidEffects. Saturation is given once, at amplifier 0, when exp reaches its base.
     */
    private static void applySunExpEffects(Player player) {
        int exp = player.getPersistentData().m_128451_("SunEXP");
        
        String effectId = player.getPersistentData().m_128461_("SunRandomEffect");
        if (!effectId.isEmpty()) {
            MobEffect randomEffect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(effectId));
            int base = SunblockConfig.COMMON.randomEffectBaseExp.get();
            int levelUp = SunblockConfig.COMMON.randomEffectLevelUpExp.get();
            if (randomEffect != null && exp >= base) {
                int level = 1 + (levelUp > 0 ? (exp - base) / levelUp : 0);
                level = Math.min(level, 8); // Limite de Nível 8
                // With exp below base nothing is granted. For example, exp 99 with base 100 adds
                // no random effect, while exp 100 gives level 1, amplifier 0.
                if (!player.m_21023_(randomEffect) || player.m_21124_(randomEffect).m_19564_() < level - 1) {
                    player.m_7292_(new MobEffectInstance(randomEffect, Integer.MAX_VALUE, level - 1, false, false, true));
                }
            }
        }

        int speedBase = SunblockConfig.COMMON.speedEffectBaseExp.get();
        int speedLevelUp = SunblockConfig.COMMON.speedEffectLevelUpExp.get();
        if (exp >= speedBase) {
            int level = 1 + (speedLevelUp > 0 ? (exp - speedBase) / speedLevelUp : 0);
            level = Math.min(level, 8);
            MobEffect speedEff = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(SunblockConfig.COMMON.speedEffect.get()));
            if (speedEff != null && (!player.m_21023_(speedEff) || player.m_21124_(speedEff).m_19564_() < level - 1)) {
                player.m_7292_(new MobEffectInstance(speedEff, Integer.MAX_VALUE, level - 1, false, false, true));
            }
        }

        int hasteBase = SunblockConfig.COMMON.hasteEffectBaseExp.get();
        int hasteLevelUp = SunblockConfig.COMMON.hasteEffectLevelUpExp.get();
        if (exp >= hasteBase) {
            int level = 1 + (hasteLevelUp > 0 ? (exp - hasteBase) / hasteLevelUp : 0);
            level = Math.min(level, 8);
            MobEffect hasteEff = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(SunblockConfig.COMMON.hasteEffect.get()));
            if (hasteEff != null && (!player.m_21023_(hasteEff) || player.m_21124_(hasteEff).m_19564_() < level - 1)) {
                player.m_7292_(new MobEffectInstance(hasteEff, Integer.MAX_VALUE, level - 1, false, false, true));
            }
        }

        int healthBase = SunblockConfig.COMMON.healthBoostEffectBaseExp.get();
        int healthLevelUp = SunblockConfig.COMMON.healthBoostEffectLevelUpExp.get();
        if (exp >= healthBase) {
            int level = 1 + (healthLevelUp > 0 ? (exp - healthBase) / healthLevelUp : 0);
            level = Math.min(level, 8);
            MobEffect healthEff = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(SunblockConfig.COMMON.healthBoostEffect.get()));
            if (healthEff != null && (!player.m_21023_(healthEff) || player.m_21124_(healthEff).m_19564_() < level - 1)) {
                player.m_7292_(new MobEffectInstance(healthEff, Integer.MAX_VALUE, level - 1, false, false, true));
            }
        }

        int satBase = SunblockConfig.COMMON.saturationEffectBaseExp.get();
        if (exp >= satBase) {
            MobEffect satEff = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(SunblockConfig.COMMON.saturationEffect.get()));
            // Saturation is only checked for presence and has no level, so an existing instance is
            // never replaced.
            if (satEff != null && !player.m_21023_(satEff)) {
                player.m_7292_(new MobEffectInstance(satEff, Integer.MAX_VALUE, 0, false, false, true));
            }
        }
    }

    @SubscribeEvent
    public static void onEffectRemoved(MobEffectEvent.Remove event) {
        if (event.getEntity() instanceof Player player) {
            if (event.getEffect() != null) {
                ResourceLocation id = ForgeRegistries.MOB_EFFECTS.getKey(event.getEffect());
                if (id != null) {
                    if (id.equals(SUNBLOCK_EFFECT)) {
                        if (player.getPersistentData().m_128471_("PermanentSunblock")) {
                        }
                    }
                }
            }
        }
    }
}
