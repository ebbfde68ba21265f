package net.minecraft;

/** Stand-in for Minecraft's EntityHitResult (yarn: EntityHitResult). */
public class class_3966 extends class_239 {
	final class_1297 entity;

	/**
	 * Minecraft also has a constructor taking the entity alone, at its position.
	 */
	class_3966(class_1297 entity, class_243 pos) {
		super(pos);
		this.entity = entity;
	}

	@Override
	public class_240 method_17783() { return class_240.field_1331; }

	public class_1297 method_17782() { return entity; }
}
