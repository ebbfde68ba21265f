package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's Text / MutableText (yarn: Text): a string and its formattings. */
public final class class_2561 {
	private final StringBuilder text;
	final List<class_124> formattings = new ArrayList<>();

	private class_2561(String text) {
		this.text = new StringBuilder(text);
	}

	/** literal */
	public static class_2561 method_43470(String text) { return new class_2561(text); }

	/** append */
	public class_2561 method_27693(String text) {
		this.text.append(text);
		return this;
	}

	/** formatted */
	public class_2561 method_27692(class_124 formatting) {
		formattings.add(formatting);
		return this;
	}

	/** formatted */
	public class_2561 method_27695(class_124... formattings) {
		this.formattings.addAll(List.of(formattings));
		return this;
	}

	public String getString() { return text.toString(); }

	/** The colour it is drawn in: its last colour formatting, else the given one. */
	int color(int otherwise) {
		for (class_124 formatting : formattings) {
			if (formatting.color != null) otherwise = formatting.color;
		}
		return otherwise;
	}
}
