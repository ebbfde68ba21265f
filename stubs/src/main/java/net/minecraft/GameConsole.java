package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.loader.impl.FabricLoaderImpl;

/**
 * Stand-in for the game itself: Minecraft's client, driven by a text console instead of a window,
 * with the server's part (damage, deaths, spawns) done by commands. It starts the client, joins a
 * world as "Player" at 0 64 0, then runs one command a line and prints what the player would see.
 */
public final class GameConsole {
	private static final Map<String, class_1792> ITEMS = Map.of(
			"sword", class_1802.field_8802, "axe", class_1802.field_8556, "shield", class_1802.field_8255,
			"totem", class_1802.field_8288, "obsidian", class_1802.field_8281, "end_crystal", class_1802.field_8301,
			"respawn_anchor", class_1802.field_23141, "glowstone", class_1802.field_8801);

	private final PrintStream out;
	private final class_310 client;
	private class_634 network;

	public GameConsole(PrintStream out) {
		this.out = out;
		client = new class_310(out);
		printControls();
		join();
	}

	/** Reads the commands from the file named, or else from standard input, until `quit`. */
	public static void main(String[] args) throws IOException {
		GameConsole game = new GameConsole(System.out);
		try (BufferedReader in = args.length > 0 ? Files.newBufferedReader(Path.of(args[0]))
				: new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
			for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
				game.run(line);
			}
		}
		ForkJoinPool.commonPool().awaitQuiescence(10, TimeUnit.SECONDS); // files still being written
	}

	/** Runs one command. */
	public void run(String line) {
		String[] a = line.trim().split("\\s+");
		try {
			switch (a[0]) {
				case "" -> {}
				case "spawn" -> spawn(arg(a, 1), arg(a, 2), number(a, 3), number(a, 4), number(a, 5));
				case "move" -> {
					class_1297 entity = entity(arg(a, 1));
					entity.x = number(a, 2);
					entity.y = number(a, 3);
					entity.z = number(a, 4);
				}
				case "look" -> look(arg(a, 1));
				case "give" -> give(item(arg(a, 1)), a.length > 2 ? a[2] : null);
				case "select" -> player().inventory.selectedSlot = slot(arg(a, 1));
				case "attack" -> {
					player(); // in a world
					client.method_1536();
				}
				case "use" -> { // as the game does: the block first, then the item unless the block took or refused it
					class_1269 result = class_1269.field_5811;
					if (client.field_1765 instanceof class_3965 block && !block.missed) {
						result = client.interactionManager.method_2896(player(), class_1268.field_5808, block);
					}
					if (!result.method_23665() && result != class_1269.field_5814) {
						client.interactionManager.method_2919(player(), class_1268.field_5808);
					}
				}
				case "hurt" -> {
					class_1309 victim = living(arg(a, 1));
					// The whole amount comes off here, while Minecraft's server would first lower
					// it for armour, a raised shield and effects.
					victim.health = Math.max(0, victim.health - (float) number(a, 2));
					network.method_49034(new class_8143(victim.id, player().id));
				}
				case "damage" -> {
					float amount = (float) number(a, 1);
					network.method_49034(new class_8143(player().id, a.length > 2 ? entity(a[2]).id : -1));
					player().health = Math.max(0, player().health - amount);
				}
				case "pop" -> pop();
				case "kill" -> {
					class_1309 victim = living(arg(a, 1));
					victim.health = 0;
					network.method_11148(new class_2663(victim.id, (byte) 3));
				}
				case "die" -> {
					network.method_34075(new class_5892(player().id));
					player().health = 0;
					client.method_1507(new class_418());
				}
				case "jump" -> {
					player().onGround = false;
					// A fixed fall distance of 1 marks the player as falling. In the game it grows
					// with each block dropped and goes back to 0 on landing.
					player().field_6017 = 1;
				}
				case "land" -> {
					player().onGround = true;
					player().field_6017 = 0;
				}
				case "sprint" -> player().sprinting = arg(a, 1).equals("on");
				case "tick" -> tick(a.length > 1 ? (int) number(a, 1) : 1);
				case "wait" -> sleep((long) number(a, 1));
				case "press" -> {
					int code = Character.toUpperCase(arg(a, 1).charAt(0)); // GLFW's letter keys are their ASCII codes
					KeyBindingHelper.KEYS.stream().filter(key -> key.code == code).forEach(key -> key.timesPressed++);
				}
				case "screen" -> printScreen();
				case "click" -> click(line.trim().substring("click".length()).trim());
				case "scroll" -> screen().method_25401(10, screen().field_22790 / 2.0, 0, number(a, 1));
				case "esc" -> {
					if (screen().method_25422()) client.method_1507(null);
				}
				case "leave" -> {
					world().method_8525();
					client.method_18099();
					client.method_1507(new class_442());
				}
				case "join" -> join();
				default -> throw new Usage("unknown command: " + a[0]);
			}
		} catch (Usage e) {
			out.println("[console] " + e.getMessage());
		}
	}

	/** Lists the key bindings that mods added, named by their language files. */
	private void printControls() {
		Map<String, String> names = new HashMap<>();
		for (JsonObject mod : FabricLoaderImpl.MODS) {
			String lang = "assets/" + mod.get("id").getAsString() + "/lang/en_us.json";
			try (InputStream in = ClassLoader.getSystemResourceAsStream(lang)) {
				if (in != null) names.putAll(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Map.class));
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		for (class_304 key : KeyBindingHelper.KEYS) {
			out.println("[controls] " + names.getOrDefault(key.category, key.category) + ": "
					+ names.getOrDefault(key.translationKey, key.translationKey) + " = " + (char) key.code);
		}
	}

	private void join() {
		client.field_1687 = new class_638();
		client.field_1724 = new class_746();
		client.field_1687.entities.put(player().id, player());
		client.field_1765 = new class_3965(player().method_33571(), true);
		network = new class_634();
		client.method_1507(null);
		out.println("[game] joined a world as Player at 0 64 0");
		tick(1);
	}

	private void spawn(String kind, String name, double x, double y, double z) {
		class_1297 entity = switch (kind) {
			case "player" -> new class_1657(name, x, y, z);
			case "zombie" -> new class_1309(name, x, y, z);
			case "crystal" -> new class_1511(name, x, y, z);
			default -> throw new Usage("spawn player|zombie|crystal NAME X Y Z");
		};
		world().entities.put(entity.id, entity);
		// Only a crystal gets a spawn packet here, while Minecraft sends one for every entity that
		// appears to the client.
		if (entity instanceof class_1511) network.method_11112(new class_2604(class_1299.field_6110, x, y, z));
	}

	/** The crosshair on an entity (at the point of its 0.6 x 1.8 box nearest the eyes), a block, or the air. */
	private void look(String target) {
		class_243 eyes = player().method_33571();
		if (target.equals("air") || target.equals("block")) {
			client.field_1765 = new class_3965(eyes, target.equals("air"));
			return;
		}
		class_1297 entity = entity(target);
		// Every entity gets a 0.6 x 1.8 box, and any distance counts. In Minecraft an end
		// crystal's box is 2 x 2, and the crosshair reaches entities only about 3 blocks away in
		// survival.
		client.field_1765 = new class_3966(entity, new class_243(
				Math.max(entity.x - 0.3, Math.min(eyes.x(), entity.x + 0.3)),
				Math.max(entity.y, Math.min(eyes.y(), entity.y + 1.8)),
				Math.max(entity.z - 0.3, Math.min(eyes.z(), entity.z + 0.3))));
	}

	/** Into the slot named, else the first empty one. */
	private void give(class_1792 item, String slot) {
		class_1799[] stacks = player().inventory.stacks;
		int index = slot == null ? -1 : slot.equals("offhand") ? class_1661.OFF_HAND : slot(slot);
		for (int i = 0; index < 0 && i < 36; i++) {
			if (stacks[i].method_7960()) index = i;
		}
		if (index < 0) throw new Usage("the inventory is full");
		stacks[index] = new class_1799(item);
	}

	/** A totem saves the player: the status packet, then the totem leaves the hand, main hand first. */
	private void pop() {
		class_1661 inventory = player().inventory;
		int slot = player().method_6047().method_31574(class_1802.field_8288) ? inventory.selectedSlot
				: player().method_6079().method_31574(class_1802.field_8288) ? class_1661.OFF_HAND : -1;
		if (slot < 0) throw new Usage("no totem in hand");
		// Health is left as it was here. In Minecraft the totem sets it to 1 and gives
		// regeneration, absorption and fire resistance.
		network.method_11148(new class_2663(player().id, (byte) 35));
		inventory.stacks[slot] = class_1799.EMPTY;
	}

	private void tick(int count) {
		for (int i = 0; i < count; i++) {
			sleep(50);
			client.tick();
		}
	}

	/** The open screen: its title, its texts by position (x,y) with their colour, and its buttons. */
	private void printScreen() {
		class_332 context = new class_332();
		screen().method_25394(context, 0, 0, 0);
		out.println("== " + screen().title.getString() + " ==");
		context.texts.stream().sorted(Comparator.comparingInt(class_332.Drawn::y).thenComparingInt(class_332.Drawn::x))
				.forEach(text -> out.printf("%4d,%-4d #%06X %s%n", text.x(), text.y(), text.color(), text.text()));
		for (class_4185 button : screen().children) {
			out.println("  [" + button.message.getString() + "]" + (button.field_22763 ? "" : " (inactive)"));
		}
	}

	private void click(String label) {
		class_4185 button = screen().children.stream().filter(b -> b.message.getString().equals(label)).findFirst()
				.orElseThrow(() -> new Usage("no button " + label));
		if (!button.field_22763) throw new Usage("the button " + label + " is inactive");
		button.onPress.onPress(button);
	}

	private class_437 screen() {
		if (client.field_1755 == null) throw new Usage("no screen is open");
		return client.field_1755;
	}

	private class_746 player() {
		if (client.field_1724 == null) throw new Usage("not in a world");
		return client.field_1724;
	}

	private class_638 world() {
		if (client.field_1687 == null) throw new Usage("not in a world");
		return client.field_1687;
	}

	private class_1297 entity(String name) {
		if (name.equals("me")) return player();
		return world().entities.values().stream().filter(e -> e.name.equals(name)).findFirst()
				.orElseThrow(() -> new Usage("no entity " + name));
	}

	private class_1309 living(String name) {
		if (entity(name) instanceof class_1309 living) return living;
		throw new Usage(name + " has no health");
	}

	private static class_1792 item(String name) {
		if (!ITEMS.containsKey(name)) throw new Usage("items: " + String.join(", ", ITEMS.keySet()));
		return ITEMS.get(name);
	}

	/** A command that cannot run as typed. */
	private static final class Usage extends RuntimeException {
		Usage(String message) {
			super(message);
		}
	}

	private static String arg(String[] args, int index) {
		if (index >= args.length) throw new Usage(args[0] + ": missing arguments");
		return args[index];
	}

	private static double number(String[] args, int index) {
		try {
			return Double.parseDouble(arg(args, index));
		} catch (NumberFormatException e) {
			throw new Usage(args[0] + ": not a number: " + args[index]);
		}
	}

	private static int slot(String slot) {
		if (!slot.matches("\\d+") || Integer.parseInt(slot) > 8) throw new Usage("hotbar slots are 0-8");
		return Integer.parseInt(slot);
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
