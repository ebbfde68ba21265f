package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_304;

/** Stand-in for Fabric API's KeyBindingHelper: adds a mod's key bindings to the game's controls. */
public final class KeyBindingHelper {
	/** The game's controls that mods added; the console routes key presses to them. */
	public static final List<class_304> KEYS = new ArrayList<>();

	public static class_304 registerKeyBinding(class_304 keyBinding) {
		KEYS.add(keyBinding);
		return keyBinding;
	}
}
