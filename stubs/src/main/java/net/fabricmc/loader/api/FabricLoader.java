package net.fabricmc.loader.api;

import java.nio.file.Path;

import net.fabricmc.loader.impl.FabricLoaderImpl;

/** Stand-in for Fabric Loader's FabricLoader. */
public interface FabricLoader {

	static FabricLoader getInstance() { return FabricLoaderImpl.INSTANCE; }

	/** The game folder's config/, created when missing. */
	Path getConfigDir();
}
