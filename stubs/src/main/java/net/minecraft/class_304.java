package net.minecraft;

/** Stand-in for Minecraft's KeyBinding (yarn: KeyBinding): counts the presses of its key until they are read. */
public class class_304 {
	final String translationKey, category;
	final int code;
	int timesPressed;

	public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
		this.translationKey = translationKey;
		this.code = code;
		this.category = category;
	}

	/** wasPressed */
	public boolean method_1436() {
		if (timesPressed == 0) return false;
		timesPressed--;
		return true;
	}
}
