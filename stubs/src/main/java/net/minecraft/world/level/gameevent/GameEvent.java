// Stand-in for Minecraft's GameEvent: a vibration-style event kind with its context.
package net.minecraft.world.level.gameevent;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import org.jetbrains.annotations.Nullable;

public record GameEvent(int notificationRadius) {
    /**
     * A direct holder outside any registry, whereas Minecraft registers it as block_change.
     */
    public static final Holder<GameEvent> BLOCK_CHANGE = Holder.direct(new GameEvent(16));

    public record Context(@Nullable Entity sourceEntity, @Nullable BlockState affectedState) {
        public static Context of(@Nullable Entity sourceEntity, @Nullable BlockState affectedState) {
            return new Context(sourceEntity, affectedState);
        }
    }
}
