/*
 * Holds the resource key for a "hive" decorated pot pattern and registers the pattern through the
 * mod's registry wrapper, with a pattern that points at its texture asset.
 */
package com.telmeza.block;

import com.telmeza.platform.ParasiticRegistrySupplier;
import com.telmeza.registry.ModRegistries;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.entity.DecoratedPotPattern;

public final class ModDecoratedPotPatterns {
	public static final ResourceKey<DecoratedPotPattern> HIVE = ResourceKey.create(Registries.DECORATED_POT_PATTERN,
			Identifier.fromNamespaceAndPath("telmeza", "hive"));

	/**
	 * The asset id differs from the registry key path and names the pattern texture.
	 */
	private static final Identifier HIVE_ASSET = Identifier.fromNamespaceAndPath("telmeza", "hive_pottery_pattern");

	public static final ParasiticRegistrySupplier<DecoratedPotPattern> HIVE_SUPPLIER = ModRegistries.DECORATED_POT_PATTERNS.register("hive",
			() -> new DecoratedPotPattern(HIVE_ASSET));

	private ModDecoratedPotPatterns() {
	}

	/**
	 * The body is empty; calling it loads the class, which runs the static registration above.
	 */
	public static void register() {
	}
}
