package net.minecraft;

/** Stand-in for Minecraft's EndCrystalEntity (yarn: EndCrystalEntity). */
public class class_1511 extends class_1297 {

	public class_1511(String name, double x, double y, double z) {
		super(name, x, y, z);
	}
}
