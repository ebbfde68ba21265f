package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's DrawContext (yarn: DrawContext): keeps the text drawn; fills are not rendered. */
public class class_332 {
	record Drawn(int x, int y, int color, String text) {}

	final List<Drawn> texts = new ArrayList<>();

	/** fill */
	public void method_25294(int x1, int y1, int x2, int y2, int color) {}

	/** fillGradient */
	public void method_25296(int x1, int y1, int x2, int y2, int colorStart, int colorEnd) {}

	/** drawCenteredTextWithShadow */
	public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
		method_25300(renderer, text.getString(), centerX, y, text.color(color));
	}

	/** drawCenteredTextWithShadow */
	public void method_25300(class_327 renderer, String text, int centerX, int y, int color) {
		method_25303(renderer, text, centerX - renderer.method_1727(text) / 2, y, color);
	}

	/** drawTextWithShadow */
	public void method_25303(class_327 renderer, String text, int x, int y, int color) {
		// Records the text, with its alpha dropped, instead of drawing it with a shadow.
		// Minecraft's version also returns the x where the text ends.
		texts.add(new Drawn(x, y, color & 0xFFFFFF, text));
	}

	/** drawTextWithShadow */
	public void method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
		method_25303(renderer, text.getString(), x, y, text.color(color));
	}
}
