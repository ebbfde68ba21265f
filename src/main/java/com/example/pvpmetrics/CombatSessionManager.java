package com.example.pvpmetrics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CombatSessionManager {
    private static final CombatSessionManager INSTANCE = new CombatSessionManager();
    private static final long KILL_CREDIT_WINDOW_MS = 10_000; // target death confirmation window
    private static final long FIRST_HIT_LULL_MS = 3_500;      // mutual silence that ends an exchange
    private static final float MIN_SESSION_DAMAGE = 6.0f;     // below this either way = scrap, not saved
    private static final long DEALT_CREDIT_WINDOW_MS = 1_000; // our hit → target health drop attribution
    private static final long INACTIVITY_MS = 45_000;    // session fizzles out with no activity at all

    private static final long FULL_HP_IDLE_MS = 5_000;        // at full HP with no offense this long → reset
    private static final long ATTRIBUTION_WINDOW_MS = 1_000; // how recent a damage source must be to attribute a hit

    private static final long SETUP_OUTLIER_MS = 1_000;       // gaps at or above this aren't counted as a setup
    private static final long REACTION_OUTLIER_MS = 3_000;    // reactions slower than this aren't "reactions"
    private static final long OWN_CRYSTAL_GRACE_MS = 1_000;   // crystal spawns this soon after our own place are ours
    private static final long TOTEM_REEQUIP_OUTLIER_MS = 10_000; // longer isn't counted as a re-equip

    private static final double MAX_MELEE_REACH = 3.0;      // hit distances are clamped to this
    private static final int HEALTH_SAMPLE_TICKS = 10;        // ticks between health samples

    // Engagement hysteresis thresholds and the PVP-context radius for placements.
    private static final double ENGAGE_DISTANCE = 3.0;      // close this much to start an exchange
    private static final double DISENGAGE_DISTANCE = 5.0;   // only back off past this ends it
    private static final double PVP_CONTEXT_RANGE = 12.0;   // another player this close makes a placement PvP

    private boolean inCombat = false;
    private long sessionStartTime = 0;
    private long lastCombatEventTime = 0;
    private int deathGraceTicks = 0;
    private long lastDeathEndTime = 0; // when the most recent fight ended by death
    private long fullHealthSince = 0; // when we first saw full HP in the current lull

    private long lastOffenseTime = 0; // Last time we actually damaged somebody (crystals count)
    private net.minecraft.class_638 sessionWorld = null; // world the fight started in — gone means left-world

    private KitType detectedKit = KitType.SWORD;

    // Kit scoring: points accumulate as weapons and setups are used and override the
    // start-of-combat kit guess.
    private int swordPoints = 0;
    private int axePoints = 0;
    private int crystalPoints = 0;

    private int lastHitEntityId = -1;
    private long lastHitEntityTime = 0;

    private String lastAttackerName = null;
    private boolean lastAttackerIsPlayer = false;
    private long lastAttackerTime = 0;

    private final Map<String, Integer> targetNameCounts = new LinkedHashMap<>();

    private int totalSwings = 0;
    private int fullChargeSwings = 0;
    private int successfulHits = 0;
    private int meleeHits = 0;
    private int critHits = 0;
    private int sweepHits = 0;
    private final List<Double> hitDistances = new ArrayList<>();

    private float damageTaken = 0.0f;
    private int currentCombo = 0;
    private int maxCombo = 0;
    private float damageDealt = 0.0f;
    private final Map<Integer, Float> victimHealth = new LinkedHashMap<>();
    private final Map<Integer, Long> victimLastOurHit = new LinkedHashMap<>();

    // Engagement is proximity-based: it starts when another player gets within 3 blocks,
    // and only ends once the nearest one is 5 or more blocks away.
    private boolean engaged = false;
    private long lastExchangeTime = 0;
    private final List<long[]> firstHits = new ArrayList<>();

    private long lastObsidianPlaceTime = 0;
    private long lastAnchorPlaceTime = 0;
    private long lastOwnCrystalPlaceTime = 0; // for sparing the place→spawn round trip on the reaction clock
    private final List<long[]> setupDelays = new ArrayList<>(); // [timeMs, delayMs]
    private int crystalsPopped = 0;

    private long pendingTotemPopTime = 0;
    private boolean popFromMainHand = false; // totem came out of the hotbar → watch the hotbar, not just the offhand
    private boolean popConsumed = false;     // a totem actually left the popped zone
    private int popZoneTarget = 0;           // totems available in the popped zone right before the pop
    private final List<long[]> totemReequips = new ArrayList<>(); // [timeMs, gapMs]

    private long lastOpponentActionTime = 0;
    private final List<Long> reactionTimes = new ArrayList<>();

    // HP samples for the summary chart: [elapsedMs, hp].
    private final List<float[]> healthSamples = new ArrayList<>();
    private final List<Long> swingTimes = new ArrayList<>();
    private final List<Long> hitTimes = new ArrayList<>();
    private final List<float[]> damageEvents = new ArrayList<>(); // [elapsedMs, amount]
    private int tickCounter = 0;

    private CombatSessionManager() {}

    public static CombatSessionManager getInstance() {
        return INSTANCE;
    }

    public void startCombat() {
        if (!inCombat) {
            inCombat = true;
            resetSession(); // clear anything left over from before this session
            sessionStartTime = System.currentTimeMillis();
            sessionWorld = net.minecraft.class_310.method_1551().field_1687;

            detectedKit = detectKit(); // your own kit read once, used until kit points exist

            fullHealthSince = 0;
            lastOffenseTime = System.currentTimeMillis(); // fresh window so the combat-start itself can't insta-reset us
            PvpMetricsMod.LOGGER.info("Combat started. Detected kit: " + detectedKit.getDisplayName());
        }
        lastCombatEventTime = System.currentTimeMillis();
    }

    public void forceStartSession() {
        if (inCombat) {
            endCombat(false, "restart");
        }
        startCombat();
    }

    public void tick(float currentHealth) {
        net.minecraft.class_310 mc = net.minecraft.class_310.method_1551();
        net.minecraft.class_746 player = mc.field_1724;

        // Engagement tracking and totem re-equip timing run before (and outside) the inCombat gate.
        if (player != null) {
            tickEngagement(player);
            tickTotem(player);
        }
        // Credits damage dealt from tracked victims' health drops.
        tickVictims();

        if (!inCombat) return;

        // Left the world → end cleanly.
        if (mc.field_1687 != sessionWorld) {
            endCombat(false, "left world");
            return;
        }

        // Inactivity: no combat event for too long = the fight fizzled out.
        if (System.currentTimeMillis() - lastCombatEventTime > INACTIVITY_MS) {
            endCombat(false, "fizzled out");
            return;
        }

        // Death detection via health checks with a short grace period
        if (currentHealth <= 0.0f) {
            deathGraceTicks++;
            if (deathGraceTicks > 10) {
                deathGraceTicks = 0;
                endCombat(true, "death");
                return;
            }
        } else {
            deathGraceTicks = 0;
        }
        long now = System.currentTimeMillis();
        // Health-based reset: full health with no offense for a while ends the session.
        float maxHealth = player != null ? player.method_6063() : 20.0F;
        if (currentHealth >= maxHealth) {
            if (fullHealthSince == 0) fullHealthSince = now;
            if (now - fullHealthSince >= FULL_HP_IDLE_MS && now - lastOffenseTime >= FULL_HP_IDLE_MS) {
                endCombat(false, "reset");
                return;
            }
        } else {
            fullHealthSince = 0;
        }
        // Health trend sampling every HEALTH_SAMPLE_TICKS ticks.
        if (++tickCounter % HEALTH_SAMPLE_TICKS == 0) {
            healthSamples.add(new float[]{elapsed(), currentHealth});
        }
    }

    public void recordOwnDeath() {
        if (inCombat) {
            PvpMetricsMod.LOGGER.info("Death message received - ending session.");
            endCombat(true, "death");
        }
    }

    // True if the last session ended by death within the last 2 seconds.
    public boolean wasRecentDeathSession() {
        return System.currentTimeMillis() - lastDeathEndTime < 2000;
    }

    public void recordTargetDeath(int entityId) {
        if (inCombat && entityId != -1 && entityId == lastHitEntityId &&
            System.currentTimeMillis() - lastHitEntityTime < KILL_CREDIT_WINDOW_MS) {
            PvpMetricsMod.LOGGER.info("Kill registered - ending session.");
            endCombat(false, "kill");
        }
    }

    public void recordOutgoingDamage(int entityId, boolean isPlayer, float victimHealthNow, String victimName) {
        if (!inCombat) return;
        if (!isPlayer && !PvpMetricsConfig.countMobs) return;

        lastHitEntityId = entityId;
        lastHitEntityTime = System.currentTimeMillis();
        lastOffenseTime = System.currentTimeMillis(); // Reset inactive timeout

        victimHealth.putIfAbsent(entityId, victimHealthNow); // first sighting only
        victimLastOurHit.put(entityId, System.currentTimeMillis());
        targetNameCounts.merge(victimName, 1, Integer::sum);
    }

    // Remembers the most recent damage source for attributing incoming hits.
    public void recordIncomingDamageSource(String attackerName, boolean attackerIsPlayer) {
        lastAttackerName = attackerName;
        lastAttackerIsPlayer = attackerIsPlayer;
        lastAttackerTime = System.currentTimeMillis();
    }

    // Out of combat (and with mobs not counted), a placement only opens a
    // session if another non-spectator player is within range. During combat it is always trusted.
    private boolean canOpenSessionFromPlacement() {
        if (inCombat || PvpMetricsConfig.countMobs) return true;
        net.minecraft.class_746 self = net.minecraft.class_310.method_1551().field_1724;
        net.minecraft.class_638 world = net.minecraft.class_310.method_1551().field_1687;
        if (self == null || world == null) return false;
        for (net.minecraft.class_1657 other : world.method_18456()) {
            if (other != self && !other.method_7325() && self.method_5739(other) <= PVP_CONTEXT_RANGE) {
                return true;
            }
        }
        return false;
    }

    // Damage dealt, from health history: a tracked victim's health drop is credited only when WE
    // hit them within the attribution window. Victims no longer loaded stop being tracked.
    private void tickVictims() {
        if (victimHealth.isEmpty()) return;
        net.minecraft.class_638 world = net.minecraft.class_310.method_1551().field_1687;
        if (world == null) {
            victimHealth.clear();
            victimLastOurHit.clear();
            return;
        }
        long now = System.currentTimeMillis();
        Iterator<Map.Entry<Integer, Float>> it = victimHealth.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Float> entry = it.next();
            net.minecraft.class_1297 entity = world.method_8469(entry.getKey());
            if (entity instanceof net.minecraft.class_1309 livingVictim) {
                float hp = livingVictim.method_6032();
                float before = entry.getValue();
                // A health drop is ours only if we hit this victim within the credit window.
                if (hp < before && now - victimLastOurHit.getOrDefault(entry.getKey(), 0L) <= DEALT_CREDIT_WINDOW_MS) {
                    damageDealt += before - hp;
                    lastOffenseTime = now;
                }
                entry.setValue(hp);
            } else {
                it.remove();
                victimLastOurHit.remove(entry.getKey());
            }
        }
    }

    // Engages within 3 blocks and disengages only past 5: the gap between the
    // thresholds keeps the flag from flickering.
    private void tickEngagement(net.minecraft.class_746 self) {
        net.minecraft.class_638 world = net.minecraft.class_310.method_1551().field_1687;
        if (world == null) return;
        double nearest = Double.MAX_VALUE;
        for (net.minecraft.class_1657 other : world.method_18456()) {
            if (other == self || other.method_7325()) continue;
            nearest = Math.min(nearest, self.method_5739(other));
        }
        if (!engaged && nearest <= ENGAGE_DISTANCE) {
            engaged = true;
        } else if (engaged && nearest >= DISENGAGE_DISTANCE) {
            engaged = false; // separated → disengaged; the next exchange records fresh
        }
    }

    // Totem re-equip timing: once a totem has left the popped zone (offhand, or the hotbar when
    // the pop came from the main hand), the re-equip completes when the zone count is back to
    // its pre-pop value. Gaps over the outlier limit are dropped.
    private void tickTotem(net.minecraft.class_746 player) {
        if (pendingTotemPopTime == 0) return;
        long sincePop = System.currentTimeMillis() - pendingTotemPopTime;
        if (sincePop > TOTEM_REEQUIP_OUTLIER_MS) {
            pendingTotemPopTime = 0; // too late to count as a re-equip
            return;
        }
        int zone = totemZoneCount(player);
        if (!popConsumed) {
            // Wait for a totem to leave the zone; if none does within a second, the pop is dropped.
            if (zone < popZoneTarget) {
                popConsumed = true;
            } else if (sincePop > 1_000) {
                pendingTotemPopTime = 0;
            }
            return;
        }
        if (zone >= popZoneTarget) {
            totemReequips.add(new long[]{(long) elapsed(), sincePop});
            pendingTotemPopTime = 0;
        }
    }

    public void endCombat(boolean playerDied, String reason) {
        if (!inCombat) return;
        inCombat = false;
        if (playerDied) lastDeathEndTime = System.currentTimeMillis();

        // Only sessions with enough damage either way, or ending in a kill, are saved.
        if (isSessionQualified() || "kill".equals(reason)) {
            // Trim the tail: the session ends at the last hit dealt or damage taken, and
            // samples recorded after that are dropped.
            long cutoff = 0;
            if (!hitTimes.isEmpty()) cutoff = Math.max(cutoff, hitTimes.get(hitTimes.size() - 1));
            if (!damageEvents.isEmpty()) cutoff = Math.max(cutoff, (long) damageEvents.get(damageEvents.size() - 1)[0]);
            long duration = cutoff > 0 ? cutoff : System.currentTimeMillis() - sessionStartTime;
            healthSamples.removeIf(s -> s[0] > duration);
            swingTimes.removeIf(t -> t > duration);
            setupDelays.removeIf(s -> s[0] > duration);
            totemReequips.removeIf(s -> s[0] > duration);
            firstHits.removeIf(h -> h[0] > duration);

            String opponent = targetNameCounts.entrySet().stream()
                    .max(Map.Entry.comparingByValue())
                    .map(Map.Entry::getKey)
                    .orElse("Unknown");

            SessionHistory.getInstance().add(new SessionRecord(
                    sessionStartTime, duration, getKit(), playerDied, reason, opponent, getSuggestedDrill(),
                    // Core numbers
                    totalSwings, successfulHits, meleeHits, critHits, sweepHits,
                    getSwingAccuracy(), getAttackDiscipline(), getAvgHitDistance(),
                    getAvgReactionTime(), getAvgSetupDelay(), getAvgTotemReequip(),
                    damageTaken, damageDealt, maxCombo, crystalsPopped,
                    // Visualization data
                    downsample(healthSamples),
                    List.copyOf(swingTimes), List.copyOf(hitTimes),
                    List.copyOf(reactionTimes), List.copyOf(setupDelays),
                    List.copyOf(totemReequips), List.copyOf(firstHits),
                    List.copyOf(damageEvents)));
        }
        PvpMetricsMod.LOGGER.info("Combat ended (" + reason + "). Player Died: " + playerDied);
    }

    // Caps health samples at 600 evenly spaced entries per session.
    private static List<float[]> downsample(List<float[]> samples) {
        int max = 600;
        if (samples.size() <= max) return List.copyOf(samples);
        List<float[]> out = new ArrayList<>(max);
        double step = (double) samples.size() / max;
        for (int i = 0; i < max; i++) out.add(samples.get((int) (i * step)));
        return out;
    }

    public void resetSession() {
        totalSwings = 0; fullChargeSwings = 0; successfulHits = 0; meleeHits = 0; critHits = 0; sweepHits = 0;
        hitDistances.clear();
        damageTaken = 0; currentCombo = 0; maxCombo = 0; damageDealt = 0; victimHealth.clear(); victimLastOurHit.clear();
        firstHits.clear(); lastExchangeTime = 0;
        lastHitEntityId = -1; lastHitEntityTime = 0; lastAttackerName = null; lastAttackerIsPlayer = false; lastAttackerTime = 0;
        targetNameCounts.clear();
        swordPoints = 0; axePoints = 0; crystalPoints = 0;
        lastObsidianPlaceTime = 0; lastAnchorPlaceTime = 0; lastOwnCrystalPlaceTime = 0;
        setupDelays.clear(); crystalsPopped = 0;
        pendingTotemPopTime = 0; popFromMainHand = false; popConsumed = false; popZoneTarget = 0; totemReequips.clear();
        lastOpponentActionTime = 0; reactionTimes.clear();
        healthSamples.clear();
        swingTimes.clear(); hitTimes.clear(); damageEvents.clear();
        tickCounter = 0;
    }

    private float elapsed() {
        return System.currentTimeMillis() - sessionStartTime;
    }

    // Your kit, read once at combat start from the inventory contents.
    private KitType detectKit() {
        net.minecraft.class_746 p = net.minecraft.class_310.method_1551().field_1724;
        if (p == null) return KitType.SWORD;
        boolean hasEnd = false, hasObsi = false, hasAnchor = false, hasGlow = false, hasAxe = false, hasShield = false;
        net.minecraft.class_1661 inv = p.method_31548();
        for (int i = 0; i < inv.method_5439(); i++) {
            net.minecraft.class_1799 stack = inv.method_5438(i);
            if (stack.method_7960()) continue;
            if (stack.method_31574(net.minecraft.class_1802.field_8301)) hasEnd = true;
            else if (stack.method_31574(net.minecraft.class_1802.field_8281)) hasObsi = true;
            else if (stack.method_31574(net.minecraft.class_1802.field_23141)) hasAnchor = true;
            else if (stack.method_31574(net.minecraft.class_1802.field_8801)) hasGlow = true;
            else if (stack.method_31574(net.minecraft.class_1802.field_8255)) hasShield = true;
            else if (stack.method_31573(net.minecraft.class_3489.field_42612)) hasAxe = true;
        }
        if ((hasEnd && hasObsi) || (hasAnchor && hasGlow)) return KitType.CRYSTAL;
        if (hasAxe && hasShield) return KitType.AXE;
        return KitType.SWORD;
    }

    public void recordSwing(boolean fullCharge, net.minecraft.class_239.class_240 targetType, boolean targetingPlayer) {
        if (!inCombat && (targetType != net.minecraft.class_239.class_240.field_1331
                || (!PvpMetricsConfig.countMobs && !targetingPlayer))) return;
        if (targetType == net.minecraft.class_239.class_240.field_1332) return; // block swings aren't counted

        startCombat(); // A swing now acts as the master trigger to lock in combat!

        totalSwings++;
        if (fullCharge) fullChargeSwings++;

        swingTimes.add((long) elapsed());
    }

    // A confirmed melee hit; victimHealthNow is the target's health at the hit, or negative if unknown.
    public void recordHit(boolean critical, boolean sweep, boolean playerTarget,
                          double distance, int entityId, String targetName, float victimHealthNow) {
        if (!inCombat && !PvpMetricsConfig.countMobs && !playerTarget) return;

        startCombat(); // A confirmed hit acts as the master trigger to lock in combat!

        if (victimHealthNow >= 0 && (playerTarget || PvpMetricsConfig.countMobs)) {
            victimHealth.put(entityId, victimHealthNow); // refreshed on every hit
            victimLastOurHit.put(entityId, System.currentTimeMillis());
        }
        if (playerTarget || PvpMetricsConfig.countMobs) {
            lastHitEntityId = entityId;
            lastHitEntityTime = System.currentTimeMillis();
            targetNameCounts.merge(targetName, 1, Integer::sum);
        }

        successfulHits++;
        meleeHits++;
        if (critical) critHits++;
        else if (sweep) sweepHits++; // a crit takes precedence over a sweep
        if (distance > 0) hitDistances.add(Math.min(distance, MAX_MELEE_REACH)); // clamped to melee reach

        currentCombo++;
        maxCombo = Math.max(maxCombo, currentCombo);
        lastOffenseTime = System.currentTimeMillis(); // Reset inactive timeout
        hitTimes.add((long) elapsed());

        net.minecraft.class_746 player = net.minecraft.class_310.method_1551().field_1724;
        if (player != null) {
            net.minecraft.class_1799 held = player.method_6047();
            if (held.method_31573(net.minecraft.class_3489.field_42611)) swordPoints++;
            else if (held.method_31573(net.minecraft.class_3489.field_42612)) axePoints += 3;
        }

        if (playerTarget) {
            long now = System.currentTimeMillis();
            if (now - lastExchangeTime >= FIRST_HIT_LULL_MS) {
                firstHits.add(new long[]{(long) elapsed(), 1});
            }
            lastExchangeTime = now;
        }

        // Outside crystal kits, a melee hit answers the opponent's last action.
        if (getKit() != KitType.CRYSTAL) {
            consumeReaction();
        }
    }

    // Breaking a crystal counts as a hit, a pop and strong crystal-kit evidence.
    public void recordCrystalAttack() {
        if (!canOpenSessionFromPlacement()) return;
        startCombat();
        successfulHits++;
        lastOffenseTime = System.currentTimeMillis();
        crystalsPopped++;
        crystalPoints += 6;
        hitTimes.add((long) elapsed());
        consumeReaction(); // the pop answers the opponent's last action
    }

    public void recordDamageTaken(float amount) {
        // Attribute the hit to the last known damage source if it was recorded recently enough.
        // Out of combat, only player hits (or unattributed hits while engaged) open a session,
        // unless mobs are counted.
        boolean fresh = lastAttackerName != null && System.currentTimeMillis() - lastAttackerTime < ATTRIBUTION_WINDOW_MS;
        boolean isPlayer = fresh && lastAttackerIsPlayer;
        boolean mobHit = fresh && !lastAttackerIsPlayer;
        if (!inCombat && !PvpMetricsConfig.countMobs && !isPlayer
                && !(engaged && !mobHit)) return;

        startCombat(); // Incoming damage now acts as instant master trigger!

        damageTaken += amount;
        currentCombo = 0;
        damageEvents.add(new float[]{elapsed(), amount});
        if (fresh && (lastAttackerIsPlayer || PvpMetricsConfig.countMobs)) {
            targetNameCounts.merge(lastAttackerName, 1, Integer::sum);
        }

        if (isPlayer || (!fresh && engaged)) {
            long now = System.currentTimeMillis();
            if (now - lastExchangeTime >= FIRST_HIT_LULL_MS) {
                firstHits.add(new long[]{(long) elapsed(), 0});
            }
            lastExchangeTime = now;
        }

        lastOpponentActionTime = System.currentTimeMillis(); // Start reaction clock
    }

    public void recordObsidianPlace() {
        if (!canOpenSessionFromPlacement()) return;
        startCombat();
        crystalPoints++;
        lastObsidianPlaceTime = System.currentTimeMillis();
    }

    public void recordAnchorPlace() {
        if (!canOpenSessionFromPlacement()) return;
        startCombat();
        crystalPoints += 2;
        lastAnchorPlaceTime = System.currentTimeMillis();
    }

    public void recordCrystalPlace() {
        if (!canOpenSessionFromPlacement()) return;
        startCombat();
        crystalPoints += 3;
        long now = System.currentTimeMillis();
        lastOwnCrystalPlaceTime = now;
        if (lastObsidianPlaceTime > 0) {
            addSetupDelay(now - lastObsidianPlaceTime);
            lastObsidianPlaceTime = 0;
        }
        consumeReaction(); // Placing a crystal answers the opponent's last action
    }

    public void recordGlowstoneUse() {
        if (lastAnchorPlaceTime > 0) {
            if (!canOpenSessionFromPlacement()) return;
            startCombat();
            crystalPoints += 3;
            addSetupDelay(System.currentTimeMillis() - lastAnchorPlaceTime);
            lastAnchorPlaceTime = 0;
        }
    }

    // Starts timing a totem re-equip; tickTotem completes it once the popped zone is refilled.
    public void recordTotemPop() {
        if (!canOpenSessionFromPlacement()) return;
        startCombat(); // A totem pop also opens a session
        net.minecraft.class_746 player = net.minecraft.class_310.method_1551().field_1724;
        pendingTotemPopTime = System.currentTimeMillis();
        popConsumed = false;
        // A totem held in the main hand means the pop came from the hotbar.
        popFromMainHand = player != null && player.method_6047().method_31574(net.minecraft.class_1802.field_8288);
        popZoneTarget = player == null ? 1 : Math.max(1, totemZoneCount(player));
    }

    // Swap-eligible totem count: the hotbar when the pop came from the main hand, otherwise the offhand.
    private int totemZoneCount(net.minecraft.class_746 player) {
        if (popFromMainHand) {
            int n = 0;
            for (int slot = 0; slot < 9; slot++) {
                if (player.method_31548().method_5438(slot).method_31574(net.minecraft.class_1802.field_8288)) n++;
            }
            return n;
        }
        return player.method_6079().method_31574(net.minecraft.class_1802.field_8288) ? 1 : 0;
    }

    // Records that we reacted to a hit with a shield block.
    public void recordShieldRaise() {
        consumeReaction();
    }

    // An opponent crystal spawning starts the reaction clock; spawns right after our own
    // crystal placement are taken to be ours.
    public void recordOpponentCrystalSpawn() {
        if (System.currentTimeMillis() - lastOwnCrystalPlaceTime < OWN_CRYSTAL_GRACE_MS) return;
        lastOpponentActionTime = System.currentTimeMillis();
    }

    private void addSetupDelay(long gap) {
        if (gap < SETUP_OUTLIER_MS) setupDelays.add(new long[]{(long) elapsed(), gap});
    }

    private void consumeReaction() {
        if (lastOpponentActionTime > 0) {
            long reaction = System.currentTimeMillis() - lastOpponentActionTime;
            if (reaction < REACTION_OUTLIER_MS) reactionTimes.add(reaction);
            lastOpponentActionTime = 0;
        }
    }

    public double getSwingAccuracy() {
        if (totalSwings == 0) return 0.0;
        return ((double) successfulHits / totalSwings) * 100.0;
    }

    public double getAttackDiscipline() {
        if (totalSwings == 0) return -1.0;
        return ((double) fullChargeSwings / totalSwings) * 100.0;
    }

    // % of your melee hits that crit; -1 when there were no melee hits.
    public double getCritRate() {
        if (meleeHits == 0) return -1.0;
        return ((double) critHits / meleeHits) * 100.0;
    }

    // Average melee hit distance; -1 when no distances were recorded.
    public double getAvgHitDistance() {
        if (hitDistances.isEmpty()) return -1.0;
        return hitDistances.stream().mapToDouble(Double::doubleValue).average().orElse(0.0);
    }

    public double getAvgSetupDelay() {
        if (setupDelays.isEmpty()) return -1.0;
        return setupDelays.stream().mapToDouble(s -> s[1]).average().orElse(0.0);
    }

    public double getAvgTotemReequip() {
        if (totemReequips.isEmpty()) return -1.0;
        return totemReequips.stream().mapToDouble(s -> s[1]).average().orElse(0.0);
    }

    public double getAvgReactionTime() {
        if (reactionTimes.isEmpty()) return -1.0;
        return reactionTimes.stream().mapToDouble(Long::doubleValue).average().orElse(0.0);
    }

    public int getFirstHitsByUs() { return (int) firstHits.stream().filter(f -> f[1] == 1).count(); }
    public int getFirstHitsByThem() { return (int) firstHits.stream().filter(f -> f[1] == 0).count(); }

    public float getDamageTaken() { return damageTaken; }
    public float getDamageDealt() { return damageDealt; }
    // Either side crossing the damage threshold qualifies the session.
    public boolean isSessionQualified() {
        return damageTaken >= MIN_SESSION_DAMAGE || damageDealt >= MIN_SESSION_DAMAGE;
    }
    public int getMaxCombo() { return maxCombo; }
    public int getCrystalsPopped() { return crystalsPopped; }
    public KitType getKit() {
        int best = Math.max(crystalPoints, Math.max(axePoints, swordPoints));
        if (best == 0) return detectedKit; // no points yet: header guess holds
        if (crystalPoints == best) return KitType.CRYSTAL;
        if (axePoints == best) return KitType.AXE;
        return KitType.SWORD;
    }
    public boolean isInCombat() { return inCombat; }

    // Always returns a specific next step.
    public String getSuggestedDrill() {
        double accuracy = getSwingAccuracy();
        double reaction = getAvgReactionTime();
        double setup = getAvgSetupDelay();
        double discipline = getAttackDiscipline();
        double reequip = getAvgTotemReequip();

        KitType kit = getKit();
        switch (kit) {
            case CRYSTAL -> {
                if (reequip > 1500) return "Re-totem faster: hotbar-to-offhand swap drill after every pop.";
                if (setup > 250) return "Drill the obsidian-crystal (or anchor-glowstone) two-tap until it's under 250 ms.";
                if (reaction > 300) return "React to enemy crystals faster: pop, shield, or counter-place within 300 ms.";
                if (accuracy < 60 && totalSwings > 0) return "Practice popping crystals point-blank: aim at the base, not the model.";
            }
            case AXE -> {
                if (reaction > 300) return "Shield reflex drill: block within 300 ms of taking a hit.";
                if (discipline >= 0 && discipline < 70) return "Stop spam-clicking: wait for the full axe recharge before every swing.";
                if (accuracy < 60 && totalSwings > 0) return "Work on hit confirmation: swing when the hit is guaranteed, not hopeful.";
            }
            case SWORD -> {
                if (discipline >= 0 && discipline < 70) return "Respect the 1.9 cooldown: full-charge sword swings only.";
                if (accuracy < 60 && totalSwings > 0) return "Work on crosshair spacing and raw mechanical hit confirmation.";
                if (reaction > 300) return "Counter faster after getting tagged: strafe and answer within 300 ms.";
            }
        }
        return "Excellent run! Focus on dynamic movement and block setups.";
    }
}
