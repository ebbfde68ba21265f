package net.minecraft;

/** Stand-in for Minecraft's Entity (yarn: Entity): an id, a name, a position and the flags the mod reads. */
public abstract class class_1297 {
	private static int nextId = 1;

	final int id = nextId++;
	final String name;
	double x, y, z;
	boolean onGround = true, sprinting;
	/** fallDistance */
	public float field_6017;

	protected class_1297(String name, double x, double y, double z) {
		this.name = name;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public int method_5628() { return id; }

	public class_2561 method_5477() { return class_2561.method_43470(name); }

	/** isAlive: nothing is removed from this world. */
	public boolean method_5805() { return true; }

	public float method_5739(class_1297 other) { return (float) Math.sqrt(method_5649(other.x, other.y, other.z)); }

	public double method_5649(double x, double y, double z) {
		return (this.x - x) * (this.x - x) + (this.y - y) * (this.y - y) + (this.z - z) * (this.z - z);
	}

	public boolean method_24828() { return onGround; }

	public boolean method_5624() { return sprinting; }

	/** The eyes stand 1.62 above the feet. */
	public class_243 method_33571() { return new class_243(x, y + 1.62, z); }
}
