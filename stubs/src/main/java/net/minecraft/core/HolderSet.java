// Stand-in for Minecraft's HolderSet: a list of holders, optionally named by a tag.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    List<Holder<T>> contents();

    @Override
    default Iterator<Holder<T>> iterator() {
        return contents().iterator();
    }

    static <T> HolderSet<T> direct(List<? extends Holder<T>> holders) {
        List<Holder<T>> copy = List.copyOf(holders);
        return () -> copy;
    }

    class Named<T> implements HolderSet<T> {
        private final TagKey<T> key;
        private final List<Holder<T>> contents;

        public Named(TagKey<T> key, List<Holder<T>> contents) {
            this.key = key;
            this.contents = List.copyOf(contents);
        }

        @Override
        public List<Holder<T>> contents() {
            return contents;
        }
    }
}
