package net.minecraft;

/** Stand-in for Minecraft's Items (yarn: Items): the items the mod and the console use. */
public final class class_1802 {
	public static final class_1792 field_8802 = new class_1792("diamond_sword");
	public static final class_1792 field_8556 = new class_1792("diamond_axe");
	public static final class_1792 field_8255 = new class_1792("shield");
	public static final class_1792 field_8288 = new class_1792("totem_of_undying");
	public static final class_1792 field_8281 = new class_1792("obsidian");
	public static final class_1792 field_8301 = new class_1792("end_crystal");
	public static final class_1792 field_23141 = new class_1792("respawn_anchor");
	public static final class_1792 field_8801 = new class_1792("glowstone");
}
