package net.minecraft;

/** Stand-in for Minecraft's LivingEntity (yarn: LivingEntity): health out of 20; a mob holds nothing. */
public class class_1309 extends class_1297 {
	float health = 20;

	public class_1309(String name, double x, double y, double z) {
		super(name, x, y, z);
	}

	public float method_6032() { return health; }

	public float method_6063() { return 20; }

	public class_1799 method_6047() { return method_5998(class_1268.field_5808); }

	public class_1799 method_6079() { return method_5998(class_1268.field_5810); }

	public class_1799 method_5998(class_1268 hand) { return class_1799.EMPTY; }

	@Override
	public boolean method_5805() { return health > 0; }
}
