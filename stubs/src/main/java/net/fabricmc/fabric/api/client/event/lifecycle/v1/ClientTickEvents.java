package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_310;

/** Stand-in for Fabric API's ClientTickEvents: END_CLIENT_TICK, fired by the client after each tick. */
public final class ClientTickEvents {
	public static final Event<EndTick> END_CLIENT_TICK =
			new Event<>(listeners -> client -> listeners.forEach(listener -> listener.onEndTick(client)));

	@FunctionalInterface
	public interface EndTick {
		void onEndTick(class_310 client);
	}
}
