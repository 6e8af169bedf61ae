/*
 * Declares eleven sound events under the namespace "telmeza" and queues each with the shared
 * SOUNDS deferred register. Each registration pairs a name with a lambda that builds a
 * variable-range SoundEvent from an Identifier with the same path and, as a side effect, stores it
 * in the matching public static field. The returned supplier is kept in a final *_SUPPLIER field,
 * which exists as soon as the class loads. Loading the class, which the empty register() forces,
 * is what runs all eleven registrations; the plain fields stay null until their own supplier runs.
 */
package com.telmeza.sound;

import com.telmeza.platform.ParasiticRegistrySupplier;
import com.telmeza.registry.ModRegistries;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

/**
 * Modded sound events. Each static field is filled in when its supplier creates the
 * variable-range event during registration.
 */
public final class ModSounds {
    /**
     * Not final and null until the matching supplier runs, so code that reads these fields before
     * registration gets null, while the *_SUPPLIER fields are set from class load onward.
     */
    public static SoundEvent INFECTED_DRONE_LOOP;
    public static SoundEvent DISTANT_HIVE_THRUM;
    public static SoundEvent LEAF_WING_HISS;
    public static SoundEvent VOID_HIVE_THRUM;
    public static SoundEvent CHORUS_WING_CLICK;
    public static SoundEvent SALT_GUN_FIRE;
    public static SoundEvent SALT_GUN_RELOAD;
    public static SoundEvent SALT_GUN_RACK_IN;
    public static SoundEvent SALT_GUN_RACK_OUT;
    public static SoundEvent SALT_GUN_EMPTY;
    public static SoundEvent SALT_IMPACT;

    /**
     * The registration name and the Identifier path are written out separately and must stay
     * equal, e.g. "infected_drone_loop" is both the entry name and the path of
     * telmeza:infected_drone_loop; the register itself was created with the namespace "telmeza".
     */
    public static final ParasiticRegistrySupplier<SoundEvent> INFECTED_DRONE_LOOP_SUPPLIER =
            ModRegistries.SOUNDS.register(
                    "infected_drone_loop",
                    () -> INFECTED_DRONE_LOOP = SoundEvent.createVariableRangeEvent(Identifier
                            .fromNamespaceAndPath("telmeza", "infected_drone_loop")));
    public static final ParasiticRegistrySupplier<SoundEvent> DISTANT_HIVE_THRUM_SUPPLIER =
            ModRegistries.SOUNDS.register(
                    "distant_hive_thrum",
                    () -> DISTANT_HIVE_THRUM = SoundEvent.createVariableRangeEvent(Identifier
                            .fromNamespaceAndPath("telmeza", "distant_hive_thrum")));
    public static final ParasiticRegistrySupplier<SoundEvent> LEAF_WING_HISS_SUPPLIER =
            ModRegistries.SOUNDS.register(
                    "leaf_wing_hiss",
                    () -> LEAF_WING_HISS = SoundEvent.createVariableRangeEvent(Identifier
                            .fromNamespaceAndPath("telmeza", "leaf_wing_hiss")));
    public static final ParasiticRegistrySupplier<SoundEvent> VOID_HIVE_THRUM_SUPPLIER =
            ModRegistries.SOUNDS.register(
                    "void_hive_thrum",
                    () -> VOID_HIVE_THRUM = SoundEvent.createVariableRangeEvent(Identifier
                            .fromNamespaceAndPath("telmeza", "void_hive_thrum")));
    public static final ParasiticRegistrySupplier<SoundEvent> CHORUS_WING_CLICK_SUPPLIER =
            ModRegistries.SOUNDS.register(
                    "chorus_wing_click",
                    () -> CHORUS_WING_CLICK = SoundEvent.createVariableRangeEvent(Identifier
                            .fromNamespaceAndPath("telmeza", "chorus_wing_click")));
    /**
     * The five salt gun sounds and the impact sound below follow the same pattern, each with its
     * own name, path and static field.
     */
    public static final ParasiticRegistrySupplier<SoundEvent> SALT_GUN_FIRE_SUPPLIER =
            ModRegistries.SOUNDS.register(
                    "salt_gun_fire",
                    () -> SALT_GUN_FIRE = SoundEvent.createVariableRangeEvent(Identifier
                            .fromNamespaceAndPath("telmeza", "salt_gun_fire")));
    public static final ParasiticRegistrySupplier<SoundEvent> SALT_GUN_RELOAD_SUPPLIER =
            ModRegistries.SOUNDS.register(
                    "salt_gun_reload",
                    () -> SALT_GUN_RELOAD = SoundEvent.createVariableRangeEvent(Identifier
                            .fromNamespaceAndPath("telmeza", "salt_gun_reload")));
    public static final ParasiticRegistrySupplier<SoundEvent> SALT_GUN_RACK_IN_SUPPLIER =
            ModRegistries.SOUNDS.register(
                    "salt_gun_rack_in",
                    () -> SALT_GUN_RACK_IN = SoundEvent.createVariableRangeEvent(Identifier
                            .fromNamespaceAndPath("telmeza", "salt_gun_rack_in")));
    public static final ParasiticRegistrySupplier<SoundEvent> SALT_GUN_RACK_OUT_SUPPLIER =
            ModRegistries.SOUNDS.register(
                    "salt_gun_rack_out",
                    () -> SALT_GUN_RACK_OUT = SoundEvent.createVariableRangeEvent(Identifier
                            .fromNamespaceAndPath("telmeza", "salt_gun_rack_out")));
    public static final ParasiticRegistrySupplier<SoundEvent> SALT_GUN_EMPTY_SUPPLIER =
            ModRegistries.SOUNDS.register(
                    "salt_gun_empty",
                    () -> SALT_GUN_EMPTY = SoundEvent.createVariableRangeEvent(Identifier
                            .fromNamespaceAndPath("telmeza", "salt_gun_empty")));
    /**
     * Last registration; a new sound needs a static field, a supplier field like this one and
     * equal name and path strings.
     */
    public static final ParasiticRegistrySupplier<SoundEvent> SALT_IMPACT_SUPPLIER =
            ModRegistries.SOUNDS.register(
                    "salt_impact",
                    () -> SALT_IMPACT = SoundEvent.createVariableRangeEvent(Identifier
                            .fromNamespaceAndPath("telmeza", "salt_impact")));

    /**
     * Only static members are used, so the class is never instantiated.
     */
    private ModSounds() {}

    /** Loads the class so the static registrations above run. */
    public static void register() {}
}
