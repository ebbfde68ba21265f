/*
 * Starts the game as a separate process in a temporary folder through Game.start, with the mod's
 * java agent and the audit flag, and checks what it prints and the files it leaves. The second
 * test runs two processes in the same folder, so the second one sees only what the first saved to
 * disk.
 */
package com.example.pvpmetrics;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The mod started as the game starts it, and what it keeps across a restart. */
class GameStartTest {

    @Test
    void startRegistersTheKeysAndTheTickHandlerAndPassesTheAudit(@TempDir Path folder) throws Exception {
        // K is only read by the tick handler, so the tick after it is what opens the live stats
        // screen.
        String printed = Game.start(folder, "press K", "tick", "screen", "quit");

        assertTrue(printed.contains("PvP Metrics Mod has successfully initialized on the client!"), printed);
        for (String target : new String[]{"class_746", "class_636", "class_634"}) {
            assertTrue(printed.contains("MIXIN AUDIT OK: net.minecraft." + target), printed);
        }
        assertTrue(printed.contains("[controls] PvP Metrics: Open Stats = K"), printed);
        assertTrue(printed.contains("[controls] PvP Metrics: Start Session = J"), printed);
        assertTrue(printed.contains("[controls] PvP Metrics: End Session = H"), printed);
        assertTrue(printed.contains("PVP METRICS - LIVE STATS"), printed); // K, read by the tick handler
        assertTrue(printed.contains("KIT: SWORD  |  NOTHING RECORDED YET"), printed);
    }

    @Test
    void historyAndSettingsSurviveARestart(@TempDir Path folder) throws Exception {
        // The first run turns mobs off, flips the overview window from 20 to 50 and archives a
        // session with 6 damage taken from Steve.
        Game.start(folder, "give sword", "spawn player Steve 0 64 2", "look Steve", "attack", "damage 6 Steve", "tick 2",
                "press K", "tick", "click Mobs: ON", "click Session Graphs", "click Last 20", "click Back", "click Close",
                "press H", "tick", "quit");
        assertTrue(Files.readString(folder.resolve("config/pvpmetrics.properties")).contains("countMobs=false"));
        assertTrue(Files.readString(folder.resolve("config/pvpmetrics/history.json")).contains("\"opponentName\":\"Steve\""));

        String printed = Game.start(folder, "press K", "tick", "screen", "click Session Graphs", "screen", "quit");

        assertTrue(printed.contains("KIT: SWORD  |  LAST SESSION"), printed);
        // 6 damage taken shows as 3.0 hearts, two points to a heart.
        assertTrue(printed.contains("3.0 hearts"), printed); // damage taken
        assertTrue(printed.contains("[Mobs: OFF]"), printed);
        assertTrue(printed.contains("[Sword vs Steve]"), printed);
        assertTrue(printed.contains("[Last 50]"), printed);
    }
}
