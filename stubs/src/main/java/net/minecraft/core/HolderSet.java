// Stand-in for Minecraft's HolderSet: a list of holders, optionally named by a tag.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;
import net.minecraft.tags.TagKey;

public interface HolderSet<T> extends Iterable<Holder<T>> {
    List<Holder<T>> contents();

    default Stream<Holder<T>> stream() {
        return contents().stream();
    }

    default int size() {
        return contents().size();
    }

    default Holder<T> get(int index) {
        return contents().get(index);
    }

    default boolean contains(Holder<T> holder) {
        return contents().stream().anyMatch(h -> h.is(holder));
    }

    default Optional<TagKey<T>> unwrapKey() {
        return Optional.empty();
    }

    @Override
    default Iterator<Holder<T>> iterator() {
        return contents().iterator();
    }

    static <T> HolderSet<T> direct(List<? extends Holder<T>> holders) {
        List<Holder<T>> copy = List.copyOf(holders);
        return () -> copy;
    }

    @SafeVarargs
    static <T> HolderSet<T> direct(Holder<T>... holders) {
        return direct(List.of(holders));
    }

    class Named<T> implements HolderSet<T> {
        private final TagKey<T> key;
        private final List<Holder<T>> contents;

        public Named(TagKey<T> key, List<Holder<T>> contents) {
            this.key = key;
            this.contents = List.copyOf(contents);
        }

        public TagKey<T> key() {
            return key;
        }

        @Override
        public List<Holder<T>> contents() {
            return contents;
        }

        @Override
        public Optional<TagKey<T>> unwrapKey() {
            return Optional.of(key);
        }
    }
}
