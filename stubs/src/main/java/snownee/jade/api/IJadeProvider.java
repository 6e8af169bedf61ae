// Stand-in for Jade's IJadeProvider: a provider identified by a uid, ordered by priority.
package snownee.jade.api;

import net.minecraft.resources.Identifier;

public interface IJadeProvider {
    Identifier getUid();

    default int getDefaultPriority() {
        return 0;
    }
}
