package net.minecraft;

/** Stand-in for Minecraft's Item (yarn: Item). */
public record class_1792(String id) {}
