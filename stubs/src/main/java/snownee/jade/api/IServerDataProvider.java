// Stand-in for Jade's IServerDataProvider: writes server-side data that client tooltips read.
package snownee.jade.api;

import net.minecraft.nbt.CompoundTag;

public interface IServerDataProvider<T> extends IJadeProvider {
    void appendServerData(CompoundTag data, T accessor);
}
