/*
 * Plays the mod through the game console and checks the rules the jobs depend on: how the kit is
 * picked, which sessions are saved, how hits are classed, what opens a session, first hits,
 * drills, the quiet timeout, the history limit and list scrolling. CombatSessionManager,
 * SessionHistory and PvpMetricsConfig are shared singletons or statics, so each test starts with
 * Game.fresh, which ends any session, rejoins the world, clears the history and restores the
 * default settings. Time moves only through the console's tick and wait commands. Game.lastSession
 * waits for background history writes, then reads the newest record at index 0.
 */
package com.example.pvpmetrics;

import static com.example.pvpmetrics.Game.play;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules that the jobs rest on. */
class CombatRulesTest {
    private final CombatSessionManager session = CombatSessionManager.getInstance();

    @BeforeEach
    void freshWorld() {
        Game.fresh();
    }

    @Test
    void kitComesFromTheInventoryThenFromTheWeaponThatHits() {
        // With axe, shield and sword in the inventory, starting a session with J picks AXE; the
        // axe counts only with a shield beside it, as the last case shows.
        play("give axe", "give shield", "give sword", "press J", "tick");
        assertEquals(KitType.AXE, session.getKit());
        // Items fill slots from 0 in the order given, so slot 2 holds the sword; a landed hit
        // switches the kit to the weapon that struck.
        play("spawn player Steve 0 64 2", "look Steve", "select 2", "attack");
        assertEquals(KitType.SWORD, session.getKit()); // a sword hit is 1 point
        play("select 0", "attack");
        assertEquals(KitType.AXE, session.getKit());   // an axe hit is 3
        play("give obsidian", "give end_crystal", "press J", "tick");
        assertEquals(KitType.CRYSTAL, session.getKit());

        // Each case starts in a fresh world so items from the case before don't sway the kit.
        Game.fresh();
        play("give respawn_anchor", "give glowstone", "press J", "tick");
        assertEquals(KitType.CRYSTAL, session.getKit());
        Game.fresh();
        play("give axe", "press J", "tick");
        assertEquals(KitType.SWORD, session.getKit()); // an axe without a shield
    }

    @Test
    void onlySessionsWithSixDamageOrAKillAreSaved() {
        // 5.5 damage taken is under the 6-point bar, so ending with H archives nothing; exactly 6
        // is enough.
        play("damage 5.5", "tick", "press H", "tick");
        assertTrue(SessionHistory.getInstance().isEmpty());
        play("damage 6", "tick", "press H", "tick");
        assertEquals(6.0f, Game.lastSession().damageTaken());

        // Only 1 damage is dealt here, so the kill of the player last hit is what gets this
        // session saved.
        play("spawn player Steve 0 64 2", "look Steve", "attack", "hurt Steve 1", "tick", "kill Steve");
        assertEquals("kill", Game.lastSession().endReason());
        assertEquals(2, SessionHistory.getInstance().getSessions().size());

        // Bob was never hit, so his kill leaves the session open; Alex was hit but dies 10.1 s
        // later, outside the credit window.
        play("spawn player Alex 0 64 3", "spawn player Bob 0 64 4", "look Alex", "attack", "kill Bob");
        assertTrue(session.isInCombat()); // Bob was not the one hit
        play("wait 10100", "kill Alex");
        assertTrue(session.isInCombat()); // past the 10 s kill-credit window
    }

    @Test
    void aCritIsNotASweepAndASprintingHitIsNeither() {
        // Five hits are classed: the charged hit on the ground is the sweep, the charged falling
        // hit is the crit, and the two charged sprinting hits and the final uncharged falling hit
        // are neither; tick 15 lets the sword recharge before a swing.
        play("give sword", "spawn player Steve 0 64 2", "look Steve", "tick 15", "attack", // charged, on the ground
                "jump", "tick 15", "attack", "land",                                      // falling
                "sprint on", "tick 15", "attack",                                          // sprinting
                "jump", "tick 15", "attack", "sprint off", "attack", "land",             // falling: sprinting, uncharged
                "hurt Steve 6", "tick", "press H", "tick");
        // The closing 6 damage dealt to Steve is what lets H archive this session for lastSession
        // to read.
        SessionRecord record = Game.lastSession();
        assertEquals(5, record.meleeHits());
        assertEquals(1, record.critHits());
        assertEquals(1, record.sweepHits());
    }

    @Test
    void swingsAtAirOrBlocksOpenNothingAndOnlyAirSwingsCountInASession() {
        play("look air", "attack", "look block", "attack");
        assertFalse(session.isInCombat());

        play("give sword", "spawn player Steve 0 64 2", "look Steve", "attack", "look air", "attack", "look block", "attack");
        // In a session the hit and the air swing count but the block swing does not: 1 hit of 2
        // swings is 50%.
        assertEquals(50.0, session.getSwingAccuracy(), 0.01);
    }

    @Test
    void withMobsOffMobsOpenNothingAndPlacementsNeedAPlayerNearby() {
        // Game.fresh puts this static setting back to true, which the last case relies on.
        PvpMetricsConfig.countMobs = false;
        // With mobs off, hitting the zombie, hurting it by 6 and taking 6 from it all leave the
        // session closed.
        play("spawn zombie Zed 0 64 2", "look Zed", "attack", "hurt Zed 6", "damage 6 Zed", "tick");
        assertFalse(session.isInCombat());
        // Placing obsidian with no player spawned opens nothing; the same placement after Steve
        // spawns at z 12 does.
        play("give obsidian", "look block", "use");
        assertFalse(session.isInCombat());
        play("spawn player Steve 0 64 12", "use");
        assertTrue(session.isInCombat());

        Game.fresh();
        play("spawn zombie Zed 0 64 2", "look Zed", "attack");
        assertTrue(session.isInCombat()); // Mobs ON
    }

    @Test
    void firstHitsCountAfterA35SecondLull() {
        // Our attack lands before Steve's 2 damage, so the opening first hit is ours.
        play("give sword", "spawn player Steve 0 64 2", "look Steve", "attack", "damage 2 Steve", "tick");
        assertEquals(1, session.getFirstHitsByUs());
        assertEquals(0, session.getFirstHitsByThem());

        // After 3.6 s without hits, longer than the 3.5 s lull, Steve strikes first and our
        // answering attack is not a first hit.
        play("wait 3600", "damage 2 Steve", "tick", "attack");
        assertEquals(1, session.getFirstHitsByUs());
        assertEquals(1, session.getFirstHitsByThem());
    }

    @Test
    void theDrillFitsTheKit() {
        play("give sword", "spawn player Steve 0 64 2", "look Steve", "attack");
        // An uncharged sword swing gets the cooldown drill; the same swing with axe and shield
        // gets the axe recharge drill.
        assertEquals("Respect the 1.9 cooldown: full-charge sword swings only.", session.getSuggestedDrill());

        Game.fresh();
        play("give axe", "give shield", "spawn player Steve 0 64 2", "look Steve", "attack");
        assertEquals("Stop spam-clicking: wait for the full axe recharge before every swing.", session.getSuggestedDrill());

        Game.fresh();
        // Obsidian, then a crystal from slot 1 300 ms later: a two-tap slower than the 250 ms
        // goal.
        play("give obsidian", "give end_crystal", "look block", "use", "wait 300", "select 1", "use");
        assertEquals("Drill the obsidian-crystal (or anchor-glowstone) two-tap until it's under 250 ms.", session.getSuggestedDrill());

        Game.fresh();
        // A swing after 15 ticks of recharge shows no fault, so the praise line is given.
        play("give sword", "spawn player Steve 0 64 2", "look Steve", "tick 15", "attack");
        assertEquals("Excellent run! Focus on dynamic movement and block setups.", session.getSuggestedDrill());
    }

    @Test
    void aQuietSessionFizzlesOutAfter45Seconds() {
        // 6 damage makes the session worth saving; 44 s of quiet keeps it open, and 1.1 s more
        // passes the 45 s limit.
        play("damage 6", "tick", "wait 44000", "tick");
        assertTrue(session.isInCombat());
        play("wait 1100", "tick");
        assertEquals("fizzled out", Game.lastSession().endReason());
    }

    @Test
    void historyKeepsTheNewest50AndDropsRecordsWithMissingFields() throws Exception {
        // Builds 55 stored records; records 0, 1 and 2 each lack one field (kit, healthSamples,
        // firstHits) and are dropped on load.
        JsonArray records = new JsonArray();
        for (int i = 0; i < 55; i++) {
            JsonObject record = new JsonObject();
            record.addProperty("opponentName", "Rival" + i);
            if (i != 0) record.addProperty("kit", "AXE");
            if (i != 1) record.add("healthSamples", new JsonArray());
            if (i != 2) record.add("firstHits", new JsonArray());
            record.addProperty("drill", "Drill");
            for (String list : List.of("damageEvents", "setupDelays", "totemReequips")) record.add(list, new JsonArray());
            records.add(record);
        }
        Files.writeString(Path.of("config/pvpmetrics/history.json"), records.toString());
        SessionHistory.getInstance().load();
        List<SessionRecord> sessions = SessionHistory.getInstance().getSessions();
        // 52 records survive; the first 50 in file order are kept, Rival3 to Rival52, with index 0
        // the newest, so Rival53 and Rival54 are cut.
        assertEquals(50, sessions.size());
        assertEquals("Rival3", sessions.get(0).opponentName());
        assertEquals("Rival52", sessions.get(49).opponentName());

        // A new session with no opponent enters at index 0 as Unknown and pushes Rival52 out; the
        // asserts reuse the list fetched earlier, so they rely on getSessions giving a live list.
        play("damage 6", "tick", "press H", "tick");
        assertEquals(50, sessions.size());
        assertEquals("Unknown", sessions.get(0).opponentName());
        assertEquals("Rival51", sessions.get(49).opponentName());
    }

    @Test
    void theSessionListScrollsWithItsButtonsAndTheWheel() {
        // Each kill of the player just hit ends and saves a session, giving 8.
        for (int i = 0; i < 8; i++) {
            play("spawn player P" + i + " 0 64 2", "look P" + i, "attack", "kill P" + i);
        }
        // The list shows 7 rows at a time; the v button moves down one row and a wheel scroll of 1
        // moves back up.
        assertTrue(play("press K", "tick", "click Session Graphs", "screen").contains("Sessions 1-7/8"));
        assertTrue(play("click v", "screen").contains("Sessions 2-8/8"));
        assertTrue(play("scroll 1", "screen").contains("Sessions 1-7/8"));
    }
}
