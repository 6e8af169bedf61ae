// Stand-in for Minecraft's NoteBlockInstrument: the note block instrument of a block.
package net.minecraft.world.level.block.state.properties;

public enum NoteBlockInstrument {
    HARP,
    HAT
}
