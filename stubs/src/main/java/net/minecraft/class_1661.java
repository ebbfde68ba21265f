package net.minecraft;

import java.util.Arrays;

/** Stand-in for Minecraft's PlayerInventory (yarn: PlayerInventory): 36 main slots (0-8 the hotbar), 4 armour, the offhand. */
public class class_1661 {
	static final int OFF_HAND = 40;

	final class_1799[] stacks = new class_1799[41];
	int selectedSlot;

	class_1661() {
		Arrays.fill(stacks, class_1799.EMPTY);
	}

	public int method_5439() { return stacks.length; }

	public class_1799 method_5438(int slot) { return stacks[slot]; }
}
