package net.minecraft;

/** Stand-in for Minecraft's EntityStatusS2CPacket (yarn: EntityStatusS2CPacket): 3 is a death, 35 a totem pop. */
public class class_2663 {
	final int entityId;
	final byte status;

	class_2663(int entityId, byte status) {
		this.entityId = entityId;
		this.status = status;
	}

	public byte method_11470() { return status; }

	public class_1297 method_11469(class_638 world) { return world.method_8469(entityId); }
}
