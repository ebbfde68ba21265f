/*
 * Client entry point that restores saved settings and session history, then registers three key
 * bindings with default keys K, J and H. It then installs an end-of-tick handler that reacts to
 * those keys. Config and history are loaded before the handler is registered, so the first tick
 * already sees the saved state. Every key action is skipped while field_1724 is null. An optional
 * audit at the end checks that three named classes can be loaded.
 */
package com.example.pvpmetrics;

import com.example.pvpmetrics.compat.KeyBindingCompat;
import com.example.pvpmetrics.gui.PvpMetricsScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_304;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PvpMetricsMod implements ClientModInitializer {

	public static final String MOD_ID = "pvpmetrics";
	/**
	 * Shared logger, also used by PvpMetricsConfig for its read and write warnings.
	 */
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	private static class_304 openStatsKey;
	private static class_304 startSessionKey;
	private static class_304 endSessionKey;

	@Override
	public void onInitializeClient() {
		PvpMetricsConfig.load();
		SessionHistory.getInstance().load();

		openStatsKey = KeyBindingCompat.register(
				"key.pvpmetrics.open_stats", GLFW.GLFW_KEY_K);
		startSessionKey = KeyBindingCompat.register(
				"key.pvpmetrics.start_session", GLFW.GLFW_KEY_J);
		endSessionKey = KeyBindingCompat.register(
				"key.pvpmetrics.end_session", GLFW.GLFW_KEY_H);

		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			// Loops until method_1436 returns false, so several presses queued within one tick are
			// each processed rather than only the first.
			while (openStatsKey.method_1436()) {
				// Opens only while field_1755 is null. The null parent puts PvpMetricsScreen in
				// its non-death layout.
				if (client.field_1724 != null && client.field_1755 == null) {
					client.method_1507(new PvpMetricsScreen(null));
				}
			}
			// Starts a session on demand.
			while (startSessionKey.method_1436()) {
				if (client.field_1724 != null) {
					CombatSessionManager.getInstance().forceStartSession();
					// The kit name is read after forceStartSession, so the message shows the kit
					// the newly started session reports.
					client.field_1724.method_7353(class_2561.method_43470("PvP Metrics: session started (")
							.method_27693(CombatSessionManager.getInstance().getKit().getDisplayName())
							.method_27693(")").method_27692(class_124.field_1060), true);
				}
			}
			// Manual archive of the current session (no death needed).
			while (endSessionKey.method_1436()) {
				if (client.field_1724 != null) {
					// endCombat is only called while isInCombat reports true. Otherwise a notice
					// is shown and nothing is archived.
					if (CombatSessionManager.getInstance().isInCombat()) {
						CombatSessionManager.getInstance().endCombat(false, "manual");
						client.field_1724.method_7353(class_2561.method_43470("PvP Metrics: session ended & archived")
								.method_27692(class_124.field_1054), true);
					} else {
						client.field_1724.method_7353(class_2561.method_43470("PvP Metrics: no active session")
								.method_27692(class_124.field_1080), true);
					}
				}
			}
		});

		LOGGER.info("PvP Metrics Mod has successfully initialized on the client!");

		// Optional self-test (run with -Dpvpmetrics.audit=true): loads the client
		// mixin target classes and logs whether each one resolves.
		if (Boolean.getBoolean("pvpmetrics.audit")) {
			for (String target : new String[]{
					"net.minecraft.class_746",
					"net.minecraft.class_636",
					"net.minecraft.class_634"}) {
				try {
					// Passing false loads each class without running its static initialisers, so
					// the check only tests that the name resolves.
					Class.forName(target, false, PvpMetricsMod.class.getClassLoader());
					LOGGER.info("MIXIN AUDIT OK: {}", target);
				} catch (Throwable t) {
					LOGGER.error("MIXIN AUDIT FAILED: {}", target, t);
				}
			}
		}
	}
}
