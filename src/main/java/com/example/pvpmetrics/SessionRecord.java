package com.example.pvpmetrics;

import java.util.List;

/**
 * Immutable snapshot of one completed combat session.
 * Serialized to JSON; history is capped at the most recent 50 records on disk.
 */
public record SessionRecord(
        long startEpochMs,
        long durationMs,
        KitType kit,
        boolean died,
        String endReason,
        String opponentName,
        String drill,
        int totalSwings,
        int successfulHits,
        int meleeHits,
        int critHits,
        int sweepHits,
        double accuracy,
        double discipline,
        double avgHitDistance,
        double avgReaction,
        double avgSetup,
        double avgTotemReequip,
        float damageTaken,
        float damageDealt,
        int maxCombo,
        int crystalsPopped,
        /** [sessionOffsetMs, playerHealth] samples. */
        List<float[]> healthSamples,
        List<Long> swingTimes,
        List<Long> hitTimes,
        List<Long> reactionTimes,
        /** [timestampMs, delayMs] per setup. */
        List<long[]> setupDelays,
        /** [timestampMs, durationMs] per totem re-equip. */
        List<long[]> totemReequips,
        /** [timestampMs, 1=us/otherwise them] for first hits. */
        List<long[]> firstHits,
        /** [timestampMs, damage] per damage event. */
        List<float[]> damageEvents
) {}
