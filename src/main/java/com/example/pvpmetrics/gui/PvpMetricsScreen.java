/*
 * Draws a stats panel for one PvP session, either over a death (when given a parent screen) or on
 * demand from the stats key. On each frame, render picks a data source and wraps it in a StatsView
 * through fromLive or fromRecord. buildRows turns that view into coloured label/value rows, and
 * render then draws the title, kit line, rows and a suggested drill. The init method adds three
 * buttons whose set depends on the mode. The two modes also differ in background colours and in
 * what method_25422 returns. Because rows are rebuilt every frame, live values update while the
 * screen stays open.
 */
package com.example.pvpmetrics.gui;

import com.example.pvpmetrics.CombatSessionManager;
import com.example.pvpmetrics.KitType;
import com.example.pvpmetrics.PvpMetricsConfig;
import com.example.pvpmetrics.SessionHistory;
import com.example.pvpmetrics.SessionRecord;
import com.example.pvpmetrics.compat.ClientCompat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class PvpMetricsScreen extends class_437 {

    // ── Colour palette ────────────────────────────────────────────────────────
    private static final int GREEN   = 0xFF55FF55; // Good
    private static final int RED     = 0xFFFF5555; // Subpar
    private static final int GRAY    = 0xFF999999; // N/A
    private static final int LABEL   = 0xFFAAAAAA;
    private static final int NEUTRAL = 0xFFFFFFFF;

    /**
     * Only ever tested for null: a non-null parent puts the screen in death mode for its whole
     * lifetime.
     */
    private final class_437 parentDeathScreen;
    private final boolean deathMode;

    public PvpMetricsScreen(class_437 parentDeathScreen) {
        super(class_2561.method_43470("PvP Metrics Summary"));
        this.parentDeathScreen = parentDeathScreen;
        this.deathMode = parentDeathScreen != null;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // The button row sits 40 pixels above the bottom edge. The three 98-wide buttons at
        // offsets -153, -49 and +55 from the centre leave 6-pixel gaps and span 306 pixels,
        // centred on the screen.
        int buttonY = this.field_22790 - 40;
        if (deathMode) {
            method_37063(class_4185.method_46430(class_2561.method_43470("Respawn"), b -> {
                // The player is null-checked before method_7331 is called. The screen is closed
                // either way by passing null to method_1507.
                if (this.field_22787.field_1724 != null) {
                    this.field_22787.field_1724.method_7331();
                }
                this.field_22787.method_1507(null);
            }).method_46434(this.field_22789 / 2 - 153, buttonY, 98, 20).method_46431());

            method_37063(class_4185.method_46430(class_2561.method_43470("Session Graphs"), b ->
                    this.field_22787.method_1507(new SessionGraphScreen(this))
            ).method_46434(this.field_22789 / 2 - 49, buttonY, 98, 20).method_46431());

            method_37063(class_4185.method_46430(class_2561.method_43470("Title Screen"), b ->
                    ClientCompat.disconnectToTitle(this.field_22787)
            ).method_46434(this.field_22789 / 2 + 55, buttonY, 98, 20).method_46431());
        } else {
            method_37063(class_4185.method_46430(class_2561.method_43470("Close"), b ->
                    this.field_22787.method_1507(null)
            ).method_46434(this.field_22789 / 2 - 153, buttonY, 98, 20).method_46431());

            method_37063(class_4185.method_46430(class_2561.method_43470("Session Graphs"), b ->
                    this.field_22787.method_1507(new SessionGraphScreen(this))
            ).method_46434(this.field_22789 / 2 - 49, buttonY, 98, 20).method_46431());

            // The label is recomputed after the toggle so that it shows the new state.
            // toggleCountMobs has already saved that state to disk.
            method_37063(class_4185.method_46430(mobsToggleLabel(), b -> {
                PvpMetricsConfig.toggleCountMobs();
                b.method_25355(mobsToggleLabel());
            }).method_46434(this.field_22789 / 2 + 55, buttonY, 98, 20).method_46431());
        }
    }

    private static class_2561 mobsToggleLabel() {
        return class_2561.method_43470("Mobs: " + (PvpMetricsConfig.countMobs ? "ON" : "OFF"));
    }

    @Override
    public boolean method_25422() {
        return !deathMode;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // Two full-screen layers are drawn: method_25294 with one colour, then method_25296 with
        // two. Death mode uses its own set of ARGB colours.
        if (deathMode) {
            context.method_25294(0, 0, this.field_22789, this.field_22790, 0x90200000);
            context.method_25296(0, 0, this.field_22789, this.field_22790, 0x60500000, 0x90100000);
        } else {
            context.method_25294(0, 0, this.field_22789, this.field_22790, 0x90101820);
            context.method_25296(0, 0, this.field_22789, this.field_22790, 0x60203040, 0x90101018);
        }
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        super.method_25394(context, mouseX, mouseY, delta);

        CombatSessionManager stats = CombatSessionManager.getInstance();
        StatsView view;
        String sessionLabel;
        // Source priority: death mode always shows live stats with no label. Otherwise live stats
        // are used only while in combat with a qualified session, then the archived record at
        // index 0, and finally the live manager labelled NOTHING RECORDED YET.
        if (deathMode) {
            view = fromLive(stats);
            sessionLabel = null;
        } else if (stats.isInCombat() && stats.isSessionQualified()) {
            view = fromLive(stats);
            sessionLabel = "SESSION ACTIVE";
        } else if (!SessionHistory.getInstance().isEmpty()) {
            // Out of combat: show the last archived session.
            view = fromRecord(SessionHistory.getInstance().getSessions().get(0));
            sessionLabel = "LAST SESSION";
        } else {
            view = fromLive(stats);
            sessionLabel = "NOTHING RECORDED YET";
        }

        int centerX = this.field_22789 / 2;

        // Render Title
        class_2561 titleText = deathMode
                ? class_2561.method_43470("PVP METRICS - DEFEAT WRAP").method_27695(class_124.field_1061, class_124.field_1067)
                : class_2561.method_43470("PVP METRICS - LIVE STATS").method_27695(class_124.field_1065, class_124.field_1067);
        context.method_27534(this.field_22793, titleText, centerX, 18, NEUTRAL);

        String kitText = "KIT: " + view.kit().getDisplayName().toUpperCase();
        // sessionLabel is null only in death mode, so the kit line there shows the kit alone.
        if (sessionLabel != null) kitText += "  |  " + sessionLabel;
        class_2561 kitLine = class_2561.method_43470(kitText).method_27692(class_124.field_1075);
        context.method_27534(this.field_22793, kitLine, centerX, 32, NEUTRAL);

        // Left-align data rows starting at centerX - 100
        int y = 52;
        int lineSpacing = 11;
        // Labels start 100 pixels left of centre, values 130 pixels to the right of the labels,
        // with 11 pixels per row. Melee kits produce nine rows, so the loop ends at y = 52 + 9 *
        // 11 = 151; other kits produce seven and end at 129.
        int colLeftX = centerX - 100;

        List<StatRow> rows = buildRows(view);
        for (StatRow row : rows) {
            context.method_25303(this.field_22793, row.label, colLeftX, y, LABEL);
            context.method_25303(this.field_22793, row.value, colLeftX + 130, y, row.color);
            y += lineSpacing;
        }

        // Render Drill Recommendation
        y += lineSpacing;
        class_2561 drillHeader = class_2561.method_43470("RECOMMENDED TRAINING DRILL").method_27695(class_124.field_1065, class_124.field_1073);
        context.method_27534(this.field_22793, drillHeader, centerX, y, NEUTRAL);
        y += 12;
        class_2561 drillDesc = class_2561.method_43470(view.drill()).method_27695(class_124.field_1068, class_124.field_1056);
        context.method_27534(this.field_22793, drillDesc, centerX, y, NEUTRAL);
    }

    private List<StatRow> buildRows(StatsView v) {
        List<StatRow> rows = new ArrayList<>();
        // Only SWORD and AXE get the melee rows; every other kit gets the anchor and crystal rows.
        boolean weaponCombo = v.kit() == KitType.SWORD || v.kit() == KitType.AXE;

        double accuracy = v.accuracy();
        // Green from 75 percent up, so for example 74.9 shows as 74.9% in red.
        rows.add(new StatRow("Swing Accuracy:", String.format("%.1f%%", accuracy),
                accuracy >= 75.0 ? GREEN : RED));

        if (!weaponCombo) {
            // ── Anchor / crystal mechanics ─────────────────────────────────
            double setup = v.setup();
            // Setup, totem and reaction times treat zero or less as no data (grey N/A). Lower is
            // better, with green limits of 150, 1500 and 250 ms respectively.
            rows.add(new StatRow("Setup Speed:",
                    setup > 0 ? String.format("%.0f ms", setup) : "N/A",
                    setup <= 0 ? GRAY : setup <= 150.0 ? GREEN : RED));

            double totemMs = v.totem();
            rows.add(new StatRow("Totem Re-equip:",
                    totemMs > 0 ? String.format("%.0f ms", totemMs) : "N/A",
                    totemMs <= 0 ? GRAY : totemMs <= 1500.0 ? GREEN : RED));

            double reaction = v.reaction();
            rows.add(new StatRow("Defense Response:",
                    reaction > 0 ? String.format("%.0f ms", reaction) : "N/A",
                    reaction <= 0 ? GRAY : reaction <= 250.0 ? GREEN : RED));

            int popped = v.popped();
            rows.add(new StatRow("Crystals Popped:",
                    String.valueOf(popped),
                    popped > 0 ? GREEN : GRAY));
        } else {
            // ── Melee kits (sword/axe) ──────────────────────────────────────
            double discipline = v.discipline();
            // Unlike the timing rows, discipline and crit rate use a negative value for no data,
            // so 0 is a real result and shows in red.
            rows.add(new StatRow("Attack Discipline:",
                    discipline >= 0 ? String.format("%.0f%% charged", discipline) : "N/A",
                    discipline < 0 ? GRAY : discipline >= 80.0 ? GREEN : RED));

            int firstUs = v.firstUs();
            int firstThem = v.firstThem();
            // Grey N/A only when neither side landed a first hit. Otherwise it is green if you
            // led, red if they led and neutral on a tie, e.g. 2 you - 2 them.
            rows.add(new StatRow("First Hits:",
                    (firstUs + firstThem) > 0
                            ? String.format("%d you - %d them", firstUs, firstThem)
                            : "N/A",
                    (firstUs + firstThem) == 0 ? GRAY : firstUs > firstThem ? GREEN : firstUs < firstThem ? RED : NEUTRAL));

            double critRate = v.critRate();
            rows.add(new StatRow("Crit Hit Rate:",
                    critRate >= 0 ? String.format("%.0f%%", critRate) : "N/A",
                    critRate < 0 ? GRAY : critRate >= 25.0 ? GREEN : RED));

            double hitDist = v.range();
            // Range has no verdict: any positive distance is shown in the neutral colour.
            rows.add(new StatRow("Avg Hit Range:",
                    hitDist > 0 ? String.format("%.2f blocks", hitDist) : "N/A",
                    hitDist <= 0 ? GRAY : NEUTRAL));

            // Axe reactions are labelled as block/counter responses.
            double reaction = v.reaction();
            // Only the label depends on the kit; the value and thresholds match the crystal kits'
            // reaction row.
            String reactionLabel = v.kit() == KitType.AXE ? "Block/Counter Response:" : "Counter Response:";
            rows.add(new StatRow(reactionLabel,
                    reaction > 0 ? String.format("%.0f ms", reaction) : "N/A",
                    reaction <= 0 ? GRAY : reaction <= 250.0 ? GREEN : RED));

            int combo = v.combo();
            // Uses the singular only for exactly one hit. Three or more is green; anything lower,
            // including 0 hits, is grey.
            rows.add(new StatRow("Best Combo:",
                    combo + (combo == 1 ? " hit" : " hits"),
                    combo >= 3 ? GREEN : GRAY));
        }

        float taken = v.damageTaken();
        // Damage is halved for display in hearts, so 7.0 shows as 3.5 hearts. That is green, since
        // up to 10.0 (five hearts) still counts as green.
        rows.add(new StatRow("Damage Taken:", String.format("%.1f hearts", taken / 2.0f),
                taken <= 10.0f ? GREEN : RED));

        float dealt = v.damageDealt();
        // Dealt is judged against taken rather than a fixed limit: equal or more is green, less is
        // neutral, never red.
        rows.add(new StatRow("Damage Dealt:", String.format("%.1f hearts", dealt / 2.0f),
                dealt >= taken ? GREEN : NEUTRAL));

        return rows;
    }

    /** One label/value row of the stats panel; color is the row's verdict. */
    private record StatRow(String label, String value, int color) {}

    /** Read-only view over whichever source (live session or archived record)
     *  drives the panel, so rendering code has a single path. */
    private record StatsView(KitType kit, double accuracy, double discipline,
            int firstUs, int firstThem, double critRate, double range,
            double reaction, double setup, double totem, int popped,
            float damageTaken, float damageDealt, int combo, String drill) {}

    /**
     * Calls every getter on the manager each time it runs, which is once per frame whenever a live
     * source is chosen.
     */
    private static StatsView fromLive(CombatSessionManager s) {
        return new StatsView(s.getKit(), s.getSwingAccuracy(), s.getAttackDiscipline(),
                s.getFirstHitsByUs(), s.getFirstHitsByThem(), s.getCritRate(),
                s.getAvgHitDistance(), s.getAvgReactionTime(), s.getAvgSetupDelay(),
                s.getAvgTotemReequip(), s.getCrystalsPopped(), s.getDamageTaken(),
                s.getDamageDealt(), s.getMaxCombo(), s.getSuggestedDrill());
    }

    private static StatsView fromRecord(SessionRecord s) {
        int firstUs = 0;
        int firstThem = 0;
        // Each entry's second element decides the side: 1 counts for you, and any other value
        // counts for them.
        for (long[] first : s.firstHits()) {
            if (first[1] == 1) firstUs++; else firstThem++;
        }
        // -1 marks the crit rate as unknown when no melee hits landed.
        double critRate = s.meleeHits() > 0 ? 100.0 * s.critHits() / s.meleeHits() : -1;
        // The remaining record fields pass straight into the view in the order StatsView declares
        // them.
        return new StatsView(s.kit(), s.accuracy(), s.discipline(),
                firstUs, firstThem, critRate,
                s.avgHitDistance(), s.avgReaction(), s.avgSetup(), s.avgTotemReequip(),
                s.crystalsPopped(), s.damageTaken(), s.damageDealt(), s.maxCombo(), s.drill());
    }
}
