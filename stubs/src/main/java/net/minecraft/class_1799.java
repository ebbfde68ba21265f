package net.minecraft;

import java.util.Set;

/** Stand-in for Minecraft's ItemStack (yarn: ItemStack): one item, or none. */
public record class_1799(class_1792 item) {
	public static final class_1799 EMPTY = new class_1799(null);

	public boolean method_7960() { return item == null; }

	public class_1799 method_7972() { return new class_1799(item); }

	public boolean method_31574(class_1792 item) { return this.item == item; }

	public boolean method_31573(Set<class_1792> tag) { return item != null && tag.contains(item); }
}
