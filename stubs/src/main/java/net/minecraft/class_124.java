package net.minecraft;

/** Stand-in for Minecraft's Formatting (yarn: Formatting): colours, and modifiers without one. */
public enum class_124 {
	/** GREEN */ field_1060(0x55FF55),
	/** YELLOW */ field_1054(0xFFFF55),
	/** GRAY */ field_1080(0xAAAAAA),
	/** RED */ field_1061(0xFF5555),
	/** GOLD */ field_1065(0xFFAA00),
	/** AQUA */ field_1075(0x55FFFF),
	/** WHITE */ field_1068(0xFFFFFF),
	/** DARK_GRAY */ field_1063(0x555555),
	/** BOLD */ field_1067(null),
	/** UNDERLINE */ field_1073(null),
	/** ITALIC */ field_1056(null);

	final Integer color;

	class_124(Integer color) {
		this.color = color;
	}
}
