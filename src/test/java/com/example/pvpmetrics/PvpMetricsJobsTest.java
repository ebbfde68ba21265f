/*
 * Covers each job of the mod once: melee stats, crystal and anchor timing, how sessions end, the J
 * and H keys, the live stats screen, the death wrap and the session graphs. Like CombatRulesTest,
 * it plays console commands against the shared singletons after Game.fresh and reads archived
 * sessions through Game.lastSession.
 */
package com.example.pvpmetrics;

import static com.example.pvpmetrics.Game.play;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** One test for each job of the mod, played on the console. */
class PvpMetricsJobsTest {
    private final CombatSessionManager session = CombatSessionManager.getInstance();

    @BeforeEach
    void freshWorld() {
        Game.fresh();
    }

    /** A sword fight against Steve that deals 6 (3 hearts). */
    private static void swordFight() {
        // 6 damage dealt meets the bar for saving, so the tests that end this fight find a record.
        play("give sword", "spawn player Steve 0 64 2", "look Steve", "attack", "hurt Steve 6", "tick");
    }

    @Test
    void meleeTracking() {
        play("give sword", "spawn player Steve 0 64 2", "look Steve", "tick 15",
                "attack", "hurt Steve 4", "tick",                  // full charge
                "jump", "tick 15", "attack", "land",               // a crit
                "look air", "attack",                              // a miss, not charged
                "damage 3 Steve", "tick", "look Steve", "attack"); // a counter, not charged

        // Four swings: the charged hit, the charged falling crit, the uncharged miss and the
        // uncharged counter. Accuracy is 3 hits of 4 swings (75%), discipline is 2 charged of 4
        // swings (50%), crit rate is 1 of 3 hits, and the miss and Steve's hit fall between the
        // second and third hits, so the longest combo is 2.
        assertEquals(75.0, session.getSwingAccuracy(), 0.01);
        assertEquals(50.0, session.getAttackDiscipline(), 0.01);
        assertEquals(100.0 / 3, session.getCritRate(), 0.01);
        assertEquals(1.7, session.getAvgHitDistance(), 0.01);
        assertEquals(2, session.getMaxCombo());
        // Only the hurt command counts as damage dealt (4); Steve's 3 is damage taken.
        assertEquals(4.0f, session.getDamageDealt());
        assertEquals(3.0f, session.getDamageTaken());
        assertEquals(1, session.getFirstHitsByUs());
        assertEquals(0, session.getFirstHitsByThem());
        assertTrue(session.getAvgReactionTime() >= 0 && session.getAvgReactionTime() < 1000);
        assertEquals(KitType.SWORD, session.getKit());
    }

    @Test
    void crystalAndAnchorTracking() {
        // The crystal is used on a plain block, not obsidian, so no placement counts and no
        // session opens.
        play("give end_crystal 8", "select 8", "look block", "use", "select 0"); // not on obsidian: not placed
        assertFalse(session.isInCombat());

        // Each base is followed by its charge 100 ms later, so the average setup delay is at least
        // 100 ms; the totem comes back 200 ms after the pop.
        play("give obsidian", "give end_crystal", "give totem offhand", "give respawn_anchor", "give glowstone",
                "look block", "use", "wait 100", "select 1", "use",                 // obsidian -> crystal
                "wait 1000", "spawn crystal Theirs 0 64 3", "look Theirs", "attack",  // their crystal, popped
                "select 2", "look block", "use", "wait 100", "select 3", "use",     // anchor -> glowstone
                "pop", "tick", "wait 200", "give totem offhand", "tick");            // totem re-equip

        assertEquals(KitType.CRYSTAL, session.getKit());
        assertTrue(session.getAvgSetupDelay() >= 100 && session.getAvgSetupDelay() < 1000);
        // Attacking the spawned crystal counts as one popped.
        assertEquals(1, session.getCrystalsPopped());
        assertTrue(session.getAvgReactionTime() >= 0 && session.getAvgReactionTime() < 1000);
        assertTrue(session.getAvgTotemReequip() >= 200 && session.getAvgTotemReequip() < 1000);
    }

    @Test
    void sessionsEndAndAreArchived() {
        swordFight();
        // Killing the player last hit ends the session as a kill and records him as the opponent.
        play("kill Steve");
        SessionRecord kill = Game.lastSession();
        assertEquals("kill", kill.endReason());
        assertEquals("Steve", kill.opponentName());
        assertFalse(kill.drill().isEmpty());

        // Steve's damage opens a new session, and with no death message it still ends as a death,
        // marked died, within 12 ticks.
        play("damage 20 Steve", "tick 12"); // health at 0, no death message
        assertEquals("death", Game.lastSession().endReason());
        assertTrue(Game.lastSession().died());

        // After respawning, 110 ticks (5.5 s at 20 ticks a second) at full health pass the 5 s
        // reset.
        play("die", "click Respawn", "spawn player Alex 0 64 2", "look Alex", "attack", "hurt Alex 6", "tick 110");
        assertEquals("reset", Game.lastSession().endReason()); // 5 s at full health

        // Leaving the world ends the open session; the kill, death, reset and left-world sessions
        // make 4.
        play("damage 6 Alex", "tick", "leave", "join");
        assertEquals("left world", Game.lastSession().endReason());
        assertEquals(4, SessionHistory.getInstance().getSessions().size());
    }

    @Test
    void keyJStartsASessionAndRestartsARunningOne() {
        // The axe with a shield gives the Axe kit named in the message.
        String printed = play("give axe", "give shield", "press J", "tick");
        assertTrue(printed.contains("[action bar] PvP Metrics: session started (Axe)"), printed);
        assertTrue(session.isInCombat());

        // J during a session worth saving archives it as restart and opens a new one in its place.
        play("damage 6", "tick", "press J", "tick");
        assertEquals("restart", Game.lastSession().endReason());
        assertTrue(session.isInCombat());
    }

    @Test
    void keyHEndsAndArchivesOrSaysThereIsNoSession() {
        swordFight();
        String printed = play("press H", "tick");
        assertTrue(printed.contains("[action bar] PvP Metrics: session ended & archived"), printed);
        assertEquals("manual", Game.lastSession().endReason());
        assertFalse(session.isInCombat());

        assertTrue(play("press H", "tick").contains("[action bar] PvP Metrics: no active session"));
    }

    @Test
    void liveStatsScreenShowsTheSessionAndTogglesMobs() throws Exception {
        String printed = play("press K", "tick", "screen");
        assertTrue(printed.contains("#FFAA00 PVP METRICS - LIVE STATS"), printed);
        assertTrue(printed.contains("  |  NOTHING RECORDED YET"), printed);
        // The three buttons print in this order, each on its own indented line.
        assertTrue(printed.contains("[Close]\n  [Session Graphs]\n  [Mobs: ON]"), printed);

        // The toggle writes the properties file at once, before the screen closes.
        assertTrue(play("click Mobs: ON", "screen").contains("[Mobs: OFF]"));
        assertFalse(PvpMetricsConfig.countMobs);
        assertTrue(Files.readString(Path.of("config/pvpmetrics.properties")).contains("countMobs=false"));

        play("click Close");
        swordFight();
        printed = play("press K", "tick", "screen", "click Close");
        assertTrue(printed.contains("KIT: SWORD  |  SESSION ACTIVE"), printed);
        // swordFight's one swing lands but comes with no recharge ticks, so accuracy is 100% in
        // green and discipline 0% in red.
        assertTrue(printed.contains("#55FF55 100.0%"), printed);           // swing accuracy, green
        assertTrue(printed.contains("#FF5555 0% charged"), printed);       // discipline, red
        assertTrue(printed.contains("RECOMMENDED TRAINING DRILL"), printed);

        printed = play("press H", "tick", "press K", "tick", "screen");
        assertTrue(printed.contains("KIT: SWORD  |  LAST SESSION"), printed);
        // After H the screen shows the archived session, with its 6 damage dealt as 3.0 hearts.
        assertTrue(printed.contains("#55FF55 3.0 hearts"), printed);       // damage dealt
    }

    @Test
    void deathWrapReplacesTheDeathScreen() {
        swordFight();
        // Dying opens the defeat wrap in place of the death screen, and esc does not close it.
        String printed = play("die", "esc", "screen");
        assertTrue(printed.contains("#FF5555 PVP METRICS - DEFEAT WRAP"), printed);
        assertTrue(printed.contains("[Respawn]\n  [Session Graphs]\n  [Title Screen]"), printed);
        assertTrue(Game.lastSession().died());

        assertTrue(play("click Session Graphs").contains("[screen] PvP Metrics Session Graphs"));
        // Back returns to the wrap and Respawn closes every screen, so the output ends with the
        // close.
        printed = play("click Back", "click Respawn");
        assertTrue(printed.endsWith("[screen] closed\n"), printed);
        assertEquals(20, net.minecraft.class_310.method_1551().field_1724.method_6032());

        // Title Screen opens the title screen, after which the client's field_1687 is null.
        assertTrue(play("die", "click Title Screen").contains("[screen] Title Screen"));
        assertEquals(null, net.minecraft.class_310.method_1551().field_1687);
    }

    @Test
    void sessionGraphsShowTheOverviewOneSessionAndClearWithConfirm() {
        swordFight();
        play("kill Steve");
        String printed = play("press K", "tick", "click Session Graphs", "screen");
        // One archived session ending in a kill; the counts come from the saved history.
        assertTrue(printed.contains("OVERVIEW  |  last 1 session  |  1 kill, 0 deaths"), printed);
        assertTrue(printed.contains("1 swd / 0 axe / 0 cry"), printed);
        assertTrue(printed.contains("Accuracy by session (oldest -> newest)"), printed);

        printed = play("click Sword vs Steve", "screen");
        // Steve never hit back, so 0.0 hearts were taken; the one swing landed, so accuracy is
        // 100% (1/1) and every hit is normal.
        assertTrue(printed.contains("Sword vs Steve  |  100% acc (1/1)  |  0.0 hearts taken  |  kill"), printed);
        assertTrue(printed.contains("Health over time"), printed);
        assertTrue(printed.contains("First hits: you (green, up) vs them (red, down)"), printed);
        assertTrue(printed.contains("Crit 0%  |  Sweep 0%  |  Normal 100%"), printed);
        assertTrue(printed.contains("[Sword vs Steve] (inactive)"), printed);

        // The window button toggles between 20 and 50 and stores the choice in the static config.
        assertTrue(play("click Last 20", "screen").contains("[Last 50]"));
        assertEquals(50, PvpMetricsConfig.overviewWindow);

        // Clearing takes two clicks: the first only relabels the button and keeps the history.
        printed = play("click Clear Stats", "screen");
        assertTrue(printed.contains("[Confirm clear?]"), printed);
        assertFalse(SessionHistory.getInstance().isEmpty());
        printed = play("click Confirm clear?", "screen");
        assertTrue(printed.contains("No completed sessions yet - go fight something!"), printed);
        assertTrue(SessionHistory.getInstance().isEmpty());

        assertTrue(play("click Back").contains("[screen] PvP Metrics Summary"));
    }
}
