package com.example.pvpmetrics;

/** The kit a session is fought with. */
public enum KitType {
    SWORD("Sword"),
    AXE("Axe"),
    CRYSTAL("Crystal");

    private final String displayName;

    KitType(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
