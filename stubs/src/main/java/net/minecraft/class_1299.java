package net.minecraft;

/** Stand-in for Minecraft's EntityType (yarn: EntityType): END_CRYSTAL. */
public enum class_1299 { field_6110 }
