package net.minecraft;

/** Stand-in for Minecraft's ButtonWidget (yarn: ButtonWidget); here the button is its own builder. */
public class class_4185 {
	class_2561 message;
	final class_4241 onPress;
	int x, y, width, height;
	/** active */
	public boolean field_22763 = true;

	private class_4185(class_2561 message, class_4241 onPress) {
		this.message = message;
		this.onPress = onPress;
	}

	/** builder */
	public static class_4185 method_46430(class_2561 message, class_4241 onPress) {
		return new class_4185(message, onPress);
	}

	/** dimensions */
	public class_4185 method_46434(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		return this;
	}

	/** build */
	public class_4185 method_46431() { return this; }

	/** setMessage */
	public void method_25355(class_2561 message) {
		this.message = message;
	}

	/** ButtonWidget.PressAction */
	public interface class_4241 {
		void onPress(class_4185 button);
	}
}
