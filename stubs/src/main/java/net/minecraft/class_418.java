package net.minecraft;

/** Stand-in for Minecraft's DeathScreen (yarn: DeathScreen): a Respawn button; Escape does not close it. */
public class class_418 extends class_437 {

	class_418() {
		super(class_2561.method_43470("You Died!"));
	}

	@Override
	protected void method_25426() {
		method_37063(class_4185.method_46430(class_2561.method_43470("Respawn"), b -> {
			field_22787.field_1724.method_7331();
			field_22787.method_1507(null);
		}).method_46434(field_22789 / 2 - 100, field_22790 / 4 + 72, 200, 20).method_46431());
	}

	@Override
	public boolean method_25422() { return false; }
}
