package net.minecraft;

import java.util.Set;

/** Stand-in for Minecraft's ItemTags (yarn: ItemTags): each tag is the set of its items. */
public final class class_3489 {
	/** swords */
	public static final Set<class_1792> field_42611 = Set.of(class_1802.field_8802);
	/** axes */
	public static final Set<class_1792> field_42612 = Set.of(class_1802.field_8556);
}
