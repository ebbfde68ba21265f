package com.example.pvpmetrics;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Persists up to {@value #MAX_SESSIONS} {@link SessionRecord}s to a JSON file in the
 * Fabric config directory, most-recent first. Files are written on a background
 * thread so the main thread is never blocked; the in-memory list is the only API surface.
 *
 * <p>Call {@link #load()} once at mod init to restore history from disk.
 * Call {@link #add(SessionRecord)} to add a new completed session.
 */
public class SessionHistory {

    private static final SessionHistory INSTANCE = new SessionHistory();

    /** Maximum number of sessions kept on disk (newest first). */
    private static final int MAX_SESSIONS = 50;

    private static final Path FILE =
            FabricLoader.getInstance().getConfigDir().resolve("pvpmetrics").resolve("history.json");

    private static final Gson GSON = new GsonBuilder().create();
    private static final Type LIST_TYPE = new TypeToken<List<SessionRecord>>(){}.getType();

    /** Most-recent first. */
    private final List<SessionRecord> sessions = new ArrayList<>();

    private SessionHistory() {}

    public static SessionHistory getInstance() { return INSTANCE; }

    // -----------------------------------------------------------------------
    // Public API
    // -----------------------------------------------------------------------

    /** Adds a completed session to the front of the list and schedules an async write. */
    public void add(SessionRecord record) {
        sessions.add(0, record);
        if (sessions.size() > MAX_SESSIONS) {
            sessions.remove(sessions.size() - 1);
        }
        save();
    }

    /** Returns an unmodifiable view, most-recent first. */
    public List<SessionRecord> getSessions() {
        return Collections.unmodifiableList(sessions);
    }

    public boolean isEmpty() {
        return sessions.isEmpty();
    }

    /** Removes all sessions and schedules an async write. */
    public void clear() {
        sessions.clear();
        save();
    }

    /** Loads history from disk. Safe to call multiple times — a second call replaces the list. */
    public void load() {
        if (!Files.exists(FILE)) return;
        try (Reader reader = Files.newBufferedReader(FILE)) {
            List<SessionRecord> loaded = GSON.fromJson(reader, LIST_TYPE);
            if (loaded != null) {
                // Records missing fields deserialize with nulls that would NPE in the UI later.
                loaded.removeIf(s -> s == null || s.kit() == null || s.drill() == null || s.healthSamples() == null
                        || s.firstHits() == null || s.damageEvents() == null || s.setupDelays() == null
                        || s.totemReequips() == null);
                sessions.clear();
                sessions.addAll(loaded.subList(0, Math.min(loaded.size(), MAX_SESSIONS)));
            }
        } catch (Exception e) {
            PvpMetricsMod.LOGGER.warn("Could not read session history, starting fresh", e);
        }
    }

    // -----------------------------------------------------------------------
    // Persistence
    // -----------------------------------------------------------------------

    private void save() {
        // Snapshot the list so the background write is not affected by further mutations.
        List<SessionRecord> snapshot = List.copyOf(sessions);
        CompletableFuture.runAsync(() -> {
            try {
                Files.createDirectories(FILE.getParent());
                try (Writer writer = Files.newBufferedWriter(FILE)) {
                    GSON.toJson(snapshot, LIST_TYPE, writer);
                }
            } catch (IOException e) {
                PvpMetricsMod.LOGGER.warn("Could not write session history", e);
            }
        });
    }
}
