// Stand-in for Minecraft's SoundEvents: the vanilla sounds this mod plays, registered as minecraft:<lowercase name>.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final Holder<SoundEvent> ARMOR_EQUIP_IRON = registerForHolder("armor_equip_iron");
    public static final SoundEvent BEEHIVE_DRIP = register("beehive_drip");
    public static final SoundEvent BEEHIVE_EXIT = register("beehive_exit");
    public static final SoundEvent BEEHIVE_SHEAR = register("beehive_shear");
    public static final SoundEvent BEEHIVE_WORK = register("beehive_work");
    public static final SoundEvent BEE_LOOP = register("bee_loop");
    public static final SoundEvent BEE_LOOP_AGGRESSIVE = register("bee_loop_aggressive");
    public static final SoundEvent BONE_MEAL_USE = register("bone_meal_use");
    public static final SoundEvent BOTTLE_EMPTY = register("bottle_empty");
    public static final SoundEvent BOTTLE_FILL = register("bottle_fill");
    public static final Holder.Reference<SoundEvent> MUSIC_DISC_TEARS = registerForHolder("music_disc.tears");
    public static final Holder.Reference<SoundEvent> SOUL_ESCAPE = registerForHolder("soul_escape");
    public static final SoundEvent STEM_STEP = register("stem_step");
    public static final Holder.Reference<SoundEvent> UI_BUTTON_CLICK = registerForHolder("ui_button_click");

    private SoundEvents() {
    }

    /**
     * These ids differ from Minecraft's dotted ones, such as block.beehive.drip; only
     * music_disc.tears matches.
     */
    private static SoundEvent register(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }

    private static Holder.Reference<SoundEvent> registerForHolder(String name) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }
}
