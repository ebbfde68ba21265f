package com.example.pvpmetrics.compat;

import net.minecraft.class_310;
import net.minecraft.class_442;

/**
 * Client helpers for leaving the current world.
 */
public class ClientCompat {
    /** Disconnects from the current world and opens the title screen. */
    public static void disconnectToTitle(class_310 client) {
        if (client.field_1687 != null) {
            client.field_1687.method_8525();
        }
        client.method_18099();
        client.method_1507(new class_442());
    }
}
