/*
 * Builds a key binding from a translation key and a GLFW key code and files it under
 * category.pvpmetrics.main. It registers the binding through Fabric's KeyBindingHelper and returns
 * the registered instance for the caller to keep and poll.
 */
package com.example.pvpmetrics.compat;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_3675;

/**
 * Registers the mod's key bindings under its own category.
 */
public class KeyBindingCompat {

    public static class_304 register(String translationKey, int defaultKey) {
        class_304 kb = new class_304(
                translationKey,
                class_3675.class_307.field_1668,
                defaultKey,
                "category.pvpmetrics.main"
        );
        return KeyBindingHelper.registerKeyBinding(kb);
    }
}
