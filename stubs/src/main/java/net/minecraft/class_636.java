package net.minecraft;

/** Stand-in for Minecraft's ClientPlayerInteractionManager (yarn: ClientPlayerInteractionManager). */
public class class_636 {

	/** attackEntity: the server deals the damage; the swing resets the cooldown. */
	public void method_2918(class_1657 player, class_1297 target) {
		player.lastAttackedTicks = 0;
	}

	/** interactBlock: a block held is placed (glowstone charges an anchor); a crystal goes only on obsidian. */
	public class_1269 method_2896(class_746 player, class_1268 hand, class_3965 hitResult) {
		class_1792 held = player.method_5998(hand).item();
		if (held == class_1802.field_8301) return hitResult.block == class_1802.field_8281 ? class_1269.field_5812 : class_1269.field_5814;
		if (held != class_1802.field_8281 && held != class_1802.field_23141 && held != class_1802.field_8801) return class_1269.field_5811;
		if (held != class_1802.field_8801 || hitResult.block != class_1802.field_23141) hitResult.block = held;
		return class_1269.field_5812;
	}

	/** interactItem: a shield is raised; the other items here have no use in the air. */
	public class_1269 method_2919(class_1657 player, class_1268 hand) {
		return player.method_5998(hand).method_31574(class_1802.field_8255) ? class_1269.field_21466 : class_1269.field_5811;
	}
}
