package net.minecraft;

import java.io.PrintStream;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.impl.FabricLoaderImpl;

/** Stand-in for Minecraft's MinecraftClient (yarn: MinecraftClient): the game client that the console drives. */
public class class_310 {
	private static class_310 instance;

	/** player */
	public class_746 field_1724;
	/** world */
	public class_638 field_1687;
	/** currentScreen */
	public class_437 field_1755;
	/** crosshairTarget */
	public class_239 field_1765;

	final class_636 interactionManager = new class_636();
	final class_327 textRenderer = new class_327();
	/** Where the game shows the action bar, the chat and the screens. */
	final PrintStream out;

	class_310(PrintStream out) {
		instance = this;
		this.out = out;
		FabricLoaderImpl.startClient(); // Fabric runs the client entrypoints as the client starts
	}

	/** getInstance */
	public static class_310 method_1551() { return instance; }

	/** setScreen */
	public void method_1507(class_437 screen) {
		field_1755 = screen;
		if (screen != null) screen.init(this, 427, 240);
		out.println("[screen] " + (screen == null ? "closed" : screen.title.getString()));
	}

	/** doAttack: hits the entity under the crosshair, or swings at nothing; either way the cooldown restarts. */
	public boolean method_1536() {
		if (field_1765 instanceof class_3966 hit) {
			interactionManager.method_2918(field_1724, hit.method_17782());
		}
		field_1724.lastAttackedTicks = 0;
		return false;
	}

	/** disconnect */
	public void method_18099() {
		field_1687 = null;
		field_1724 = null;
		field_1765 = null;
	}

	/** One game tick: the player's, then the end-of-tick events. */
	void tick() {
		if (field_1724 != null) field_1724.method_5773();
		ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
	}
}
