package net.minecraft;

/** Stand-in for Minecraft's BlockHitResult (yarn: BlockHitResult): a block, or nothing (a miss). */
public class class_3965 extends class_239 {
	final boolean missed;
	/** What was placed or stands there, as its item; null for the ground. */
	class_1792 block;

	class_3965(class_243 pos, boolean missed) {
		super(pos);
		this.missed = missed;
	}

	@Override
	public class_240 method_17783() { return missed ? class_240.field_1333 : class_240.field_1332; }
}
