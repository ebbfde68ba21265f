/*
 * Holds two client settings as static fields, read from and written to pvpmetrics.properties in
 * the Fabric config directory. load runs at startup and only replaces the defaults when the file
 * exists and reads without error. save rewrites the whole file from the current field values. Each
 * toggle method flips one field and saves at once, so the file follows every change made through
 * the toggles. The fields are public and static, and the screen code reads them directly.
 */
package com.example.pvpmetrics;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Tiny user-editable settings persisted to {@code config/pvpmetrics.properties}.
 */
public class PvpMetricsConfig {

    /**
     * Resolved once, when the class is first loaded, so the config directory is fixed from then
     * on.
     */
    private static final Path FILE = FabricLoader.getInstance().getConfigDir().resolve("pvpmetrics.properties");

    /** Whether mob hits are counted. */
    public static boolean countMobs = true;
    /** Overview chart window: 20 (default) or 50 sessions. */
    public static int overviewWindow = 20;

    public static void load() {
        if (!Files.exists(FILE)) return; // defaults stand until first save
        Properties props = new Properties();
        try (InputStream in = Files.newInputStream(FILE)) {
            props.load(in);
            // parseBoolean gives true only for "true" in any letter case, so any other stored
            // text, such as "yes", turns mob counting off.
            countMobs = Boolean.parseBoolean(props.getProperty("countMobs", "true"));
            // Only the exact text "50" selects 50. A missing key, "30" or any other value falls
            // back to 20, so the field can only hold one of the two allowed sizes.
            overviewWindow = "50".equals(props.getProperty("overviewWindow", "20")) ? 50 : 20;
        } catch (IOException e) {
            // If reading fails, neither field has been assigned yet, so both keep the values they
            // held before load was called.
            PvpMetricsMod.LOGGER.warn("Could not read pvpmetrics.properties", e);
        }
    }

    public static void save() {
        Properties props = new Properties();
        props.setProperty("countMobs", Boolean.toString(countMobs));
        props.setProperty("overviewWindow", Integer.toString(overviewWindow));
        // newOutputStream with no options creates the file or truncates an existing one, so each
        // save replaces the previous contents rather than appending.
        try (OutputStream out = Files.newOutputStream(FILE)) {
            props.store(out, "PvP Metrics settings");
        } catch (IOException e) {
            PvpMetricsMod.LOGGER.warn("Could not write pvpmetrics.properties", e);
        }
    }

    /** Flips {@link #countMobs} and persists. */
    public static void toggleCountMobs() {
        countMobs = !countMobs;
        save();
    }

    /** Flips the overview window between 20 and 50 and persists. */
    public static void toggleOverviewWindow() {
        overviewWindow = overviewWindow == 20 ? 50 : 20;
        save();
    }
}
