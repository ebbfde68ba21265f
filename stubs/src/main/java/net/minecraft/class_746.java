package net.minecraft;

/** Stand-in for Minecraft's ClientPlayerEntity (yarn: ClientPlayerEntity): the player at the console. */
public class class_746 extends class_1657 {

	public class_746() {
		super("Player", 0, 64, 0);
	}

	/** tick */
	public void method_5773() {
		lastAttackedTicks++;
	}

	/** sendMessage: to the action bar (overlay) or the chat. */
	public void method_7353(class_2561 message, boolean overlay) {
		class_310.method_1551().out.println((overlay ? "[action bar] " : "[chat] ") + message.getString());
	}

	/** requestRespawn: the server puts the player back on its feet. */
	public void method_7331() {
		health = method_6063();
	}
}
