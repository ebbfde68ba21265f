package net.minecraft;

/**
 * Stand-in for Minecraft's ClientPlayNetworkHandler (yarn: ClientPlayNetworkHandler). The console
 * applies each packet's effect on the world itself; the handlers only receive the packets.
 */
public class class_634 {

	/** onEntitySpawn */
	public void method_11112(class_2604 packet) {}

	/** onDeathMessage */
	public void method_34075(class_5892 packet) {}

	/** onEntityStatus */
	public void method_11148(class_2663 packet) {}

	/** onEntityDamage */
	public void method_49034(class_8143 packet) {}
}
