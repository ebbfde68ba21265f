package net.minecraft;

/** Stand-in for Minecraft's PlayerEntity (yarn: PlayerEntity): an inventory and the attack cooldown. */
public class class_1657 extends class_1309 {
	final class_1661 inventory = new class_1661();
	/** Ticks since the last attack. */
	int lastAttackedTicks;

	public class_1657(String name, double x, double y, double z) {
		super(name, x, y, z);
	}

	public boolean method_7325() { return false; }

	/** Attack cooldown progress: a full charge takes 12.5 ticks with a sword, 20 with an axe, 5 otherwise. */
	public float method_7261(float baseTime) {
		class_1799 held = method_6047();
		float chargeTicks = held.method_31573(class_3489.field_42611) ? 12.5f : held.method_31573(class_3489.field_42612) ? 20f : 5f;
		return Math.min(1f, (lastAttackedTicks + baseTime) / chargeTicks);
	}

	public class_1661 method_31548() { return inventory; }

	@Override
	public class_1799 method_5998(class_1268 hand) {
		return inventory.method_5438(hand == class_1268.field_5808 ? inventory.selectedSlot : class_1661.OFF_HAND);
	}
}
