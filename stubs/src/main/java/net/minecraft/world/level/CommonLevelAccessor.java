// Stand-in for Minecraft's CommonLevelAccessor: reader, writer and entity queries together.
package net.minecraft.world.level;

public interface CommonLevelAccessor extends EntityGetter, LevelReader, LevelWriter {
}
