package net.minecraft;

/** Stand-in for Minecraft's EntityDamageS2CPacket (yarn: EntityDamageS2CPacket): who was hurt, and by whom (-1: nobody). */
public record class_8143(int comp_1267, int attackerId) {

	public class_1282 method_49071(class_638 world) { return new class_1282(world.method_8469(attackerId)); }
}
