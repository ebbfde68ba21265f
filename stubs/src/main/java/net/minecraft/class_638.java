package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Minecraft's ClientWorld (yarn: ClientWorld): the entities the client knows, by id. */
public class class_638 {
	final Map<Integer, class_1297> entities = new LinkedHashMap<>();

	public List<class_1657> method_18456() {
		return entities.values().stream().filter(e -> e instanceof class_1657).map(e -> (class_1657) e).toList();
	}

	public class_1297 method_8469(int id) { return entities.get(id); }

	/** disconnect: the connection closes with the world; nothing else is held here. */
	public void method_8525() {}
}
