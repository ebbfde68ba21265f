package net.minecraft;

/** Stand-in for Minecraft's ClientPlayerInteractionManager (yarn: ClientPlayerInteractionManager). */
public class class_636 {

	/** attackEntity: the server deals the damage; the swing resets the cooldown. */
	public void method_2918(class_1657 player, class_1297 target) {
		player.lastAttackedTicks = 0;
	}

	/** interactBlock: the server places what is held. */
	public class_1269 method_2896(class_746 player, class_1268 hand, class_3965 hitResult) {
		return class_1269.field_5811;
	}

	/** interactItem: the server uses what is held. */
	public class_1269 method_2919(class_1657 player, class_1268 hand) {
		return class_1269.field_5811;
	}
}
