/*
 * Draws a screen of completed PvP session records taken from the SessionHistory singleton, limited
 * to the first PvpMetricsConfig.overviewWindow entries, with a scrollable column of session
 * buttons on the left and charts on the right. Init builds the buttons from three pieces of state
 * (selected index, scroll offset, clear confirmation), and each button changes that state and then
 * rebuilds the widgets so enabled states and labels follow it. Render redraws every frame, either
 * as overview tiles and trend curves across sessions or as per-session charts chosen by kit. The
 * chart helpers share one vertical mapping: a value of 0 sits at y+h-2 and the scale maximum at
 * y+2.
 */
package com.example.pvpmetrics.gui;

import com.example.pvpmetrics.KitType;
import com.example.pvpmetrics.PvpMetricsConfig;
import com.example.pvpmetrics.SessionHistory;
import com.example.pvpmetrics.SessionRecord;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class SessionGraphScreen extends class_437 {
    private static final int GREEN = 0xFF55FF55;
    private static final int RED = 0xFFFF5555;
    private static final int GRAY = 0xFF999999;
    private static final int FRAME = 0x50FFFFFF;

    /**
     * Sentinel for selectedIndex meaning no session is picked; any value of 0 or more is a
     * position in the windowed list, not in the full history.
     */
    private static final int OVERVIEW = -1;
    private static final int LIST_ROW_H = 18;
    private static final int LIST_TOP = 52;

    private final class_437 parent;
    private int selectedIndex = OVERVIEW;
    /**
     * Index of the first session shown in the list; init clamps it to the current list length.
     */
    private int scrollOffset = 0;
    /**
     * Cleared on every init, so any rebuild, including clicks on other buttons, cancels a pending
     * clear.
     */
    private boolean confirmClear = false;

    public SessionGraphScreen(class_437 parent) {
        super(class_2561.method_43470("PvP Metrics Session Graphs"));
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        List<SessionRecord> all = SessionHistory.getInstance().getSessions();
        // A subList view of the first overviewWindow sessions; Math.min keeps it valid when fewer
        // exist. The scroll handler and render take the same window.
        List<SessionRecord> sessions = all.subList(0, Math.min(all.size(), PvpMetricsConfig.overviewWindow));
        confirmClear = false;

        class_4185 overviewButton = class_4185.method_46430(class_2561.method_43470("Overview"), b -> {
            selectedIndex = OVERVIEW;
            method_41843();
        }).method_46434(field_22789 - 104, 16, 98, 16).method_46431();
        // The overview button can only be clicked while a single session is selected.
        overviewButton.field_22763 = selectedIndex != OVERVIEW;
        method_37063(overviewButton);

        int rows = visibleRows();
        // Clamp after a resize or window change: 12 sessions and 8 rows give a maximum of 4; with
        // fewer sessions than rows the inner min goes negative and the outer max restores 0.
        scrollOffset = Math.max(0, Math.min(scrollOffset, sessions.size() - rows));
        if (sessions.size() > rows) {
            method_37063(class_4185.method_46430(class_2561.method_43470("^"), b -> {
                scrollOffset = Math.max(0, scrollOffset - 1);
                method_41843();
            }).method_46434(84, LIST_TOP - 16, 15, 13).method_46431());
            method_37063(class_4185.method_46430(class_2561.method_43470("v"), b -> {
                scrollOffset = Math.min(Math.max(0, sessions.size() - rows), scrollOffset + 1);
                method_41843();
            }).method_46434(101, LIST_TOP - 16, 15, 13).method_46431());
        }

        int listY = LIST_TOP;
        for (int i = 0; i < rows && scrollOffset + i < sessions.size(); i++) {
            // Copied per iteration so each lambda keeps its own row's index.
            int index = scrollOffset + i;
            SessionRecord s = sessions.get(index);
            String label = s.kit().getDisplayName() + " vs " + s.opponentName() + (s.died() ? " +" : "");
            // A label longer than 18 characters becomes its first 17 plus "..", 19 characters in
            // all.
            if (label.length() > 18) label = label.substring(0, 17) + "..";
            class_4185 button = class_4185.method_46430(class_2561.method_43470(label), b -> {
                selectedIndex = index;
                method_41843();
            }).method_46434(6, listY, 110, 16).method_46431();
            // The selected session's own button is disabled, marking it in the list.
            button.field_22763 = index != selectedIndex;
            method_37063(button);
            listY += LIST_ROW_H;
        }

        method_37063(class_4185.method_46430(class_2561.method_43470("Last " + PvpMetricsConfig.overviewWindow), b -> {
            PvpMetricsConfig.toggleOverviewWindow();
            // If a now-hidden session is selected, return to the overview.
            if (selectedIndex >= PvpMetricsConfig.overviewWindow) selectedIndex = OVERVIEW;
            method_41843();
        }).method_46434(6, 18, 110, 16).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("Back"),
                button -> field_22787.method_1507(parent)).method_46434(field_22789 / 2 - 49, field_22790 - 26, 98, 20).method_46431());

        method_37063(class_4185.method_46430(class_2561.method_43470("Clear Stats"), button -> {
            // The first click only relabels the button in red without a rebuild; the second click
            // clears history and resets selection and scroll before rebuilding.
            if (!confirmClear) {
                confirmClear = true;
                button.method_25355(class_2561.method_43470("Confirm clear?").method_27692(class_124.field_1061));
            } else {
                SessionHistory.getInstance().clear();
                selectedIndex = OVERVIEW;
                scrollOffset = 0;
                method_41843();
            }
        }).method_46434(6, field_22790 - 26, 98, 20).method_46431());
    }

    private int visibleRows() {
        // Leaves 60 pixels at the bottom and starts at LIST_TOP; for a height of 240 this gives
        // (240-60-52)/18 = 7 rows, never fewer than 1.
        return Math.max(1, (field_22790 - 60 - LIST_TOP) / LIST_ROW_H);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        List<SessionRecord> all = SessionHistory.getInstance().getSessions();
        List<SessionRecord> sessions = all.subList(0, Math.min(all.size(), PvpMetricsConfig.overviewWindow));
        int rows = visibleRows();
        if (mouseX < 120 && sessions.size() > rows) {
            int max = Math.max(0, sessions.size() - rows);
            int next = Math.max(0, Math.min(max, scrollOffset - (int) Math.signum(verticalAmount)));
            if (next != scrollOffset) {
                scrollOffset = next;
                method_41843();
            }
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    @Override
    public boolean method_25421() {
        // The screen reports that it does not pause the game.
        return false;
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // Fills the whole screen with one translucent dark color.
        context.method_25294(0, 0, field_22789, field_22790, 0xE0101018);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Widgets draw first; the title and charts are painted over them.
        super.method_25394(context, mouseX, mouseY, delta);
        context.method_27534(field_22793,
                class_2561.method_43470("SESSION GRAPHS").method_27695(class_124.field_1065, class_124.field_1067), field_22789 / 2, 10, -1);

        List<SessionRecord> all = SessionHistory.getInstance().getSessions();
        List<SessionRecord> sessions = all.subList(0, Math.min(all.size(), PvpMetricsConfig.overviewWindow));
        if (sessions.isEmpty()) {
            context.method_27534(field_22793,
                    class_2561.method_43470("No completed sessions yet - go fight something!").method_27692(class_124.field_1080),
                    field_22789 / 2, field_22790 / 2, -1);
            return;
        }
        // A selection can fall outside the list after the window shrinks or history is cleared;
        // resetting here keeps the get call below in range.
        if (selectedIndex >= sessions.size()) selectedIndex = OVERVIEW;

        // List header, with the visible range once the list scrolls.
        String sessionsLabel = "Sessions";
        if (sessions.size() > visibleRows()) {
            // With offset 4, 7 rows and 20 sessions the header reads "Sessions 5-11/20".
            int last = Math.min(sessions.size(), scrollOffset + visibleRows());
            sessionsLabel = "Sessions " + (scrollOffset + 1) + "-" + last + "/" + sessions.size();
        }
        context.method_27535(field_22793, class_2561.method_43470(sessionsLabel).method_27692(class_124.field_1073), 6, LIST_TOP - 11, GRAY);
        // Charts start just right of the 120-pixel list column and keep a 10-pixel right margin.
        int chartX = 122;
        int chartW = field_22789 - chartX - 10;
        if (selectedIndex == OVERVIEW) {
            renderOverview(context, sessions, chartX, chartW);
            return;
        }

        SessionRecord s = sessions.get(selectedIndex);
        // Damage is halved to show hearts, and duration is shown in whole seconds, truncated.
        String summary = String.format("%s vs %s  |  %.0f%% acc (%d/%d)  |  %.1f hearts taken  |  %s  |  %ds",
                s.kit().getDisplayName(), s.opponentName(), s.accuracy(), s.successfulHits(), s.totalSwings(),
                s.damageTaken() / 2.0f, s.died() ? "DIED" : s.endReason(), s.durationMs() / 1000);
        context.method_25303(field_22793, summary, chartX, 23, 0xFFDDDDDD);

        int top = 36;
        int bottom = field_22790 - 32;
        // The area is split into three equal blocks; each chart starts 10 pixels into its block,
        // leaving room for the title drawn 10 pixels above the frame, and is 14 pixels shorter
        // than the block.
        int block = (bottom - top) / 3;
        int chartH = block - 14;
        drawHealthChart(context, s, chartX, top + 10, chartW, chartH);
        // Crystal sessions show totem and setup charts; all other kits show first hits and hit
        // types.
        if (s.kit() == KitType.CRYSTAL) {
            drawTotemChart(context, s, chartX, top + block + 10, chartW, chartH);
            drawSetupCurve(context, s, chartX, top + 2 * block + 10, chartW, chartH);
        } else {
            drawFirstHitChart(context, s, chartX, top + block + 10, chartW, chartH);
            drawHitTypeChart(context, s, chartX, top + 2 * block + 10, chartW, chartH);
        }
    }

    /**
     * Overview of the sessions in the current window: summary tiles plus single-line trend curves, with
     * points missing the target marked in red.
     */
    private void renderOverview(class_332 context, List<SessionRecord> allSessions, int x, int w) {
        List<SessionRecord> sessions = allSessions.subList(0, Math.min(allSessions.size(), PvpMetricsConfig.overviewWindow));
        int total = sessions.size();
        long deaths = sessions.stream().filter(SessionRecord::died).count();
        // Kills come from the endReason string and deaths from the died flag, so a session can
        // count as neither.
        long kills = sessions.stream().filter(s -> "kill".equals(s.endReason())).count();
        context.method_25303(field_22793,
                String.format("OVERVIEW  |  last %d session%s  |  %d kill%s, %d death%s",
                        total, total == 1 ? "" : "s", kills, kills == 1 ? "" : "s", deaths, deaths == 1 ? "" : "s"),
                x, 23, 0xFFDDDDDD);

        // Each average falls back to -1 when no session qualifies, which the tiles show as a gray
        // "-". Accuracy skips sessions with no swings; reaction and setup skip non-positive
        // values.
        double avgAcc = sessions.stream().filter(s -> s.totalSwings() > 0).mapToDouble(SessionRecord::accuracy).average().orElse(-1);
        double avgDamage = sessions.stream().mapToDouble(SessionRecord::damageTaken).average().orElse(-1);
        double avgReaction = sessions.stream().filter(s -> s.avgReaction() > 0).mapToDouble(SessionRecord::avgReaction).average().orElse(-1);
        double avgSetup = sessions.stream().filter(s -> s.avgSetup() > 0).mapToDouble(SessionRecord::avgSetup).average().orElse(-1);
        int firstUs = 0, firstThem = 0;
        for (SessionRecord s : sessions) {
            for (long[] hit : s.firstHits()) {
                // In each firstHits entry element 1 equal to 1 counts for the player and any other
                // value for the opponent; element 0 is the time used by the per-session chart.
                if (hit[1] == 1) {
                    firstUs++;
                } else {
                    firstThem++;
                }
            }
        }

        int tileGap = 6;
        // Three tiles per row share the width with two gaps between them.
        int tileW = (w - 2 * tileGap) / 3;
        int tileH = 30;
        int row1 = 36;
        int row2 = row1 + tileH + tileGap;
        // Green thresholds: accuracy 75% or more, raw damage 10 or less (5 hearts as shown), first
        // hits at least even, response 250 ms or less, setup 150 ms or less.
        drawTile(context, x, row1, tileW, tileH, "Avg Accuracy",
                avgAcc >= 0 ? String.format("%.1f%%", avgAcc) : "-",
                avgAcc < 0 ? GRAY : (avgAcc >= 75 ? GREEN : RED));
        drawTile(context, x + tileW + tileGap, row1, tileW, tileH, "Avg Damage / Fight",
                avgDamage >= 0 ? String.format("%.1f hearts", avgDamage / 2.0) : "-",
                avgDamage < 0 ? GRAY : (avgDamage <= 10 ? GREEN : RED));
        drawTile(context, x + 2 * (tileW + tileGap), row1, tileW, tileH, "First Hits",
                firstUs + firstThem > 0 ? String.format("%d you - %d them", firstUs, firstThem) : "-",
                firstUs + firstThem == 0 ? GRAY : (firstUs >= firstThem ? GREEN : RED));
        drawTile(context, x, row2, tileW, tileH, "Avg Response",
                avgReaction > 0 ? String.format("%.0f ms", avgReaction) : "-",
                avgReaction <= 0 ? GRAY : (avgReaction <= 250 ? GREEN : RED));
        drawTile(context, x + tileW + tileGap, row2, tileW, tileH, "Avg Setup Speed",
                avgSetup > 0 ? String.format("%.0f ms", avgSetup) : "-",
                avgSetup <= 0 ? GRAY : (avgSetup <= 150 ? GREEN : RED));
        drawTile(context, x + 2 * (tileW + tileGap), row2, tileW, tileH, "Kit Mix",
                kitMix(sessions), 0xFF55FFFF);

        // Full-width trend charts for accuracy and damage taken.
        int trendTop = row2 + tileH + 14;
        int bottom = field_22790 - 32;
        // Each trend block is at least 30 pixels, so each curve is at least 16 pixels tall.
        int block = Math.max(30, (bottom - trendTop) / 2);
        int trendH = block - 14;
        // Fixed 0 to 100 scale with a 75 target where higher is better; sessions with no swings
        // return -1 and are left out.
        drawTrendCurve(context, sessions, x, trendTop + 10, w, trendH, "Accuracy by session (oldest -> newest)",
            s -> s.totalSwings() > 0 ? s.accuracy() : -1.0, 100, 75, true, 0xFF55FFFF);
        // A maxValue of -1 makes the damage curve scale to its largest value; the 5-heart target
        // is lower-is-better.
        drawTrendCurve(context, sessions, x, trendTop + block + 10, w, trendH, "Damage taken by session (hearts)",
            s -> s.damageTaken() / 2.0f, -1, 5, false, 0xFFFFAA55);
    }

    private static String kitMix(List<SessionRecord> sessions) {
        long sword = sessions.stream().filter(s -> s.kit() == KitType.SWORD).count();
        long axe = sessions.stream().filter(s -> s.kit() == KitType.AXE).count();
        long crystal = sessions.stream().filter(s -> s.kit() == KitType.CRYSTAL).count();
        // Only these three kits are counted, so the numbers may sum to less than the session
        // total.
        return sword + " swd / " + axe + " axe / " + crystal + " cry";
    }

    private void drawTile(class_332 context, int x, int y, int w, int h, String label, String value, int valueColor) {
        // Background first, then four 1-pixel frame edges; the value is centered at y+6 and the
        // gray label below it at y+18.
        context.method_25294(x, y, x + w, y + h, 0x50202830);
        context.method_25294(x, y, x + w, y + 1, FRAME);
        context.method_25294(x, y + h - 1, x + w, y + h, FRAME);
        context.method_25294(x, y, x + 1, y + h, FRAME);
        context.method_25294(x + w - 1, y, x + w, y + h, FRAME);
        context.method_25300(field_22793, value, x + w / 2, y + 6, valueColor);
        context.method_27534(field_22793, class_2561.method_43470(label).method_27692(class_124.field_1080), x + w / 2, y + 18, -1);
    }

    /**
     * A negative return marks a session with no value for the metric.
     */
    private interface MetricExtractor {
        double get(SessionRecord session);
    }

    /**
     * Single-line trend across sessions ordered oldest -> newest. Values below 0 are skipped; each point is
     * green or red depending on the target, and deaths get a red tick at the top.
     */
    private void drawTrendCurve(class_332 context, List<SessionRecord> sessions, int x, int y, int w, int h, String title,
                                MetricExtractor metric, double maxValue, double target, boolean higherIsBetter, int lineColor) {
        drawFrame(context, x, y, w, h, title, null);
        int n = sessions.size();
        List<float[]> points = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            // The list is read in reverse, so its last element is plotted leftmost. The x
            // coordinate is the session slot i, so a skipped session leaves a gap that the curve
            // bridges.
            double v = metric.get(sessions.get(n - 1 - i));
            if (v >= 0) {
                points.add(new float[]{i, (float) v});
            }
        }
        if (points.isEmpty()) {
            drawNoData(context, x, y, w, h);
            return;
        }
        double max = maxValue;
        // Auto-scale takes the largest point, with a floor of 1 so the divisions below never use
        // zero.
        if (max < 0) {
            max = 1;
            for (float[] point : points) {
                max = Math.max(max, point[1]);
            }
        }
        // n-1 slots put the last session on the right edge; a single session still divides by 1.
        float duration = Math.max(1, n - 1);
        // The target is clamped to the scale so its line stays inside the frame.
        int targetY = y + h - 2 - (int) (Math.min(target, max) / max * (h - 4));
        context.method_25294(x, targetY, x + w, targetY + 1, 0x60FFFF55);
        drawCurve(context, x, y, w, h, points, duration, (float) max, lineColor);
        for (float[] point : points) {
            int px = x + (int) (point[0] * (w - 1) / duration);
            int py = y + h - 2 - (int) (Math.min(point[1], max) / max * (h - 4));
            boolean good = higherIsBetter ? point[1] >= target : point[1] <= target;
            context.method_25294(px - 1, py - 1, px + 2, py + 2, good ? GREEN : RED);
        }
        // Death ticks are drawn for every slot, including sessions whose metric was skipped.
        for (int i = 0; i < n; i++) {
            if (sessions.get(n - 1 - i).died()) {
                int px = x + (int) (i * (w - 1) / duration);
                context.method_25294(px, y + 1, px + 2, y + 6, RED);
            }
        }
    }

    /**
     * The title sits 10 pixels above the frame and the optional right label is right-aligned; the
     * frame is drawn one pixel outside the x..x+w, y..y+h area so it never covers content.
     */
    private void drawFrame(class_332 context, int x, int y, int w, int h, String title, String rightLabel) {
        context.method_25303(field_22793, title, x, y - 10, GRAY);
        if (rightLabel != null) {
            int labelW = field_22793.method_1727(rightLabel);
            context.method_25303(field_22793, rightLabel, x + w - labelW, y - 10, GRAY);
        }
        context.method_25294(x - 1, y - 1, x + w + 1, y, FRAME);
        context.method_25294(x - 1, y + h, x + w + 1, y + h + 1, FRAME);
        context.method_25294(x - 1, y, x, y + h, FRAME);
        context.method_25294(x + w, y, x + w + 1, y + h, FRAME);
    }

    private void drawNoData(class_332 context, int x, int y, int w, int h) {
        context.method_27534(field_22793,
                class_2561.method_43470("no data").method_27692(class_124.field_1063), x + w / 2, y + h / 2 - 4, -1);
    }

    /**
     * Draws one column per pixel: each column maps to time t, the value is linearly interpolated
     * between the points around t, held flat before the first and after the last point, clamped to
     * 0..maxValue, then joined to the previous column with a vertical run so steep changes stay
     * connected. Points must be sorted by x because idx only moves forward.
     */
    private static void drawCurve(class_332 context, int x, int y, int w, int h, List<float[]> points,
                                  float duration, float maxValue, int color) {
        if (points.isEmpty()) return;
        int idx = 0;
        int prevY = Integer.MIN_VALUE;
        for (int cx = 0; cx < w; cx++) {
            float t = duration * cx / Math.max(1, w - 1);
            // Advance to the last point at or before t; the interpolation below guards a zero gap.
            while (idx + 1 < points.size() && points.get(idx + 1)[0] <= t) idx++;
            float value;
            if (t <= points.get(0)[0]) {
                value = points.get(0)[1];
            } else if (idx + 1 >= points.size()) {
                value = points.get(points.size() - 1)[1];
            } else {
                float[] a = points.get(idx), b = points.get(idx + 1);
                float span = Math.max(1.0f, b[0] - a[0]);
                // With points (0,10) and (4,20) and t=1 the value is 10 + 10 × 1/4 = 12.5.
                value = a[1] + (b[1] - a[1]) * ((t - a[0]) / span);
            }
            value = Math.max(0, Math.min(value, maxValue));
            int py = y + h - 2 - (int) (value / maxValue * (h - 4));
            if (prevY == Integer.MIN_VALUE) {
                prevY = py;
            }
            // The fill covers every pixel between the previous and current height, plus one row so
            // flat stretches are still visible.
            context.method_25294(x + cx, Math.min(prevY, py), x + cx + 1, Math.max(prevY, py) + 1, color);
            prevY = py;
        }
    }

    private void drawHealthChart(class_332 context, SessionRecord s, int x, int y, int w, int h) {
        drawFrame(context, x, y, w, h, "Health over time", "scale: 0-10 hearts");
        List<float[]> samples = s.healthSamples();
        if (samples.isEmpty()) {
            drawNoData(context, x, y, w, h);
            return;
        }
        // Samples hold a millisecond offset and health on a 0 to 20 scale, shown as 10 hearts; the
        // duration is at least 1 to avoid dividing by zero.
        float duration = Math.max(1, s.durationMs());
        drawCurve(context, x, y, w, h, samples, duration, 20.0f, GREEN);
        // Each damage event becomes a red tick along the top edge at its time.
        for (float[] event : s.damageEvents()) {
            int px = x + (int) (event[0] / duration * (w - 1));
            context.method_25294(px, y + 1, px + 2, y + 6, RED);
        }
    }

    private void drawFirstHitChart(class_332 context, SessionRecord s, int x, int y, int w, int h) {
        int us = 0, them = 0;
        for (long[] hit : s.firstHits()) {
            if (hit[1] == 1) us++;
            else them++;
        }
        drawFrame(context, x, y, w, h, "First hits: you (green, up) vs them (red, down)",
                String.format("%d - %d", us, them));
        List<long[]> hits = s.firstHits();
        if (hits.isEmpty()) {
            drawNoData(context, x, y, w, h);
            return;
        }
        float duration = Math.max(1, s.durationMs());
        int midY = y + h / 2;
        context.method_25294(x, midY, x + w, midY + 1, 0x60FFFFFF);
        int barH = h / 2 - 4;
        for (long[] hit : hits) {
            // Times span w-4 pixels plus a 1-pixel offset so the 3-pixel bars stay inside the
            // frame.
            int px = x + (int) (hit[0] / duration * (w - 4)) + 1;
            if (hit[1] == 1) {
                context.method_25294(px, midY - barH, px + 3, midY, 0xC055FF55);
            } else {
                context.method_25294(px, midY + 1, px + 3, midY + 1 + barH, 0xC0FF5555);
            }
        }
    }

    private void drawHitTypeChart(class_332 context, SessionRecord s, int x, int y, int w, int h) {
        drawFrame(context, x, y, w, h, "Hit types: crit (orange) / sweep (aqua) / normal (gray)", null);
        int melee = s.meleeHits();
        if (melee == 0) {
            drawNoData(context, x, y, w, h);
            return;
        }
        // Crit and sweep widths are truncated, and the gray segment fills up to x+w, so any
        // rounding loss falls to normal hits.
        int normal = melee - s.critHits() - s.sweepHits();
        double critPct = 100.0 * s.critHits() / melee;
        double sweepPct = 100.0 * s.sweepHits() / melee;
        double normalPct = 100.0 * normal / melee;
        int barY = y + h / 2 - 6;
        int barH = 12;
        int critW = (int) (w * critPct / 100.0);
        int sweepW = (int) (w * sweepPct / 100.0);
        context.method_25294(x, barY, x + critW, barY + barH, 0xD0FFAA00);
        context.method_25294(x + critW, barY, x + critW + sweepW, barY + barH, 0xD055FFFF);
        context.method_25294(x + critW + sweepW, barY, x + w, barY + barH, 0xD0777777);
        String label = String.format("Crit %.0f%%  |  Sweep %.0f%%  |  Normal %.0f%%", critPct, sweepPct, normalPct);
        context.method_25300(field_22793, label, x + w / 2, barY + barH + 5, 0xFFDDDDDD);
    }

    private void drawTotemChart(class_332 context, SessionRecord s, int x, int y, int w, int h) {
        String avg = s.avgTotemReequip() > 0 ? String.format("avg %.0f ms", s.avgTotemReequip()) : null;
        drawFrame(context, x, y, w, h, "Totem re-equip after pop (ms)", avg);
        List<long[]> reequips = s.totemReequips();
        if (reequips.isEmpty()) {
            drawNoData(context, x, y, w, h);
            return;
        }
        // The scale is at least 2000 ms and grows to the slowest re-equip; bars at 1500 ms or less
        // are green.
        long maxMs = 2000;
        for (long[] r : reequips) {
            maxMs = Math.max(maxMs, r[1]);
        }
        float duration = Math.max(1, s.durationMs());
        for (long[] r : reequips) {
            // Times span w-6 pixels with a 1-pixel offset so the 4-pixel bars fit.
            int px = x + (int) (r[0] / duration * (w - 6)) + 1;
            int barH = (int) ((float) r[1] / maxMs * (h - 4));
            context.method_25294(px, y + h - 1 - barH, px + 4, y + h - 1, r[1] <= 1500 ? 0xC055FF55 : 0xC0FF5555);
        }
        // The 1500 ms reference line is drawn only when it falls below the frame top.
        int lineY = y + h - 1 - (int) (1500f / maxMs * (h - 4));
        if (lineY > y) {
            context.method_25294(x, lineY, x + w, lineY + 1, 0x60FFFF55);
        }
    }

    private void drawSetupCurve(class_332 context, SessionRecord s, int x, int y, int w, int h) {
        String avg = s.avgSetup() > 0 ? String.format("avg %.0f ms", s.avgSetup()) : null;
        drawFrame(context, x, y, w, h, "Setup speed over the fight (ms)", avg);
        List<long[]> delays = s.setupDelays();
        if (delays.isEmpty()) {
            drawNoData(context, x, y, w, h);
            return;
        }
        // The setup scale is at least 500 ms and grows to the slowest delay.
        long maxMs = 500;
        for (long[] d : delays) {
            maxMs = Math.max(maxMs, d[1]);
        }
        float duration = Math.max(1, s.durationMs());
        List<float[]> points = new ArrayList<>(delays.size());
        for (long[] d : delays) {
            // Each delay entry becomes a (time, milliseconds) point for drawCurve.
            points.add(new float[]{d[0], d[1]});
        }
        drawCurve(context, x, y, w, h, points, duration, maxMs, 0xC055FFFF);
        // Point markers for each setup on top of the line.
        for (long[] d : delays) {
            int px = x + (int) (d[0] / duration * (w - 1));
            int py = y + h - 2 - (int) ((float) d[1] / maxMs * (h - 4));
            context.method_25294(px - 1, py - 1, px + 2, py + 2, 0xFF55FFFF);
        }
        // A yellow line marks the session's average setup time on the same scale.
        if (s.avgSetup() > 0) {
            int avgY = y + h - 2 - (int) (s.avgSetup() / maxMs * (h - 4));
            context.method_25294(x, avgY, x + w, avgY + 1, 0x60FFFF55);
        }
    }
}
