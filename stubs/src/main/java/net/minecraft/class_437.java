package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's Screen (yarn: Screen): a title, buttons, and the window it fills. */
public abstract class class_437 {
	final class_2561 title;
	final List<class_4185> children = new ArrayList<>();
	protected class_310 field_22787;
	public int field_22789, field_22790;
	protected class_327 field_22793;

	protected class_437(class_2561 title) {
		this.title = title;
	}

	/** Opened for the first time: takes the client and the window size, then builds itself. */
	void init(class_310 client, int width, int height) {
		if (field_22787 != null) return;
		field_22787 = client;
		field_22793 = client.textRenderer;
		field_22789 = width;
		field_22790 = height;
		method_25426();
	}

	/** init */
	protected void method_25426() {}

	/** addDrawableChild */
	protected <T extends class_4185> T method_37063(T child) {
		children.add(child);
		return child;
	}

	/** clearAndInit */
	protected void method_41843() {
		children.clear();
		method_25426();
	}

	/** render: the background; the console lists the buttons itself. */
	public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
		method_25420(context, mouseX, mouseY, delta);
	}

	/** renderBackground */
	public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {}

	/** shouldPause */
	public boolean method_25421() { return true; }

	/** shouldCloseOnEsc */
	public boolean method_25422() { return true; }

	/** mouseScrolled */
	public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		return false;
	}
}
