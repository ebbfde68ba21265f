package net.minecraft;

/** Stand-in for Minecraft's EntitySpawnS2CPacket (yarn: EntitySpawnS2CPacket). */
public class class_2604 {
	/**
	 * Only the type and position are kept. Minecraft's packet also carries the entity id, UUID,
	 * velocity and angles.
	 */
	final class_1299 type;
	final double x, y, z;

	class_2604(class_1299 type, double x, double y, double z) {
		this.type = type;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public class_1299 method_11169() { return type; }

	public double method_11175() { return x; }

	public double method_11174() { return y; }

	public double method_11176() { return z; }
}
