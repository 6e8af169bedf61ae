// Stand-in for DataFixerUpper's Codec: declares how a value is serialized (declared here, never decoding).
package com.mojang.serialization;

import java.util.List;
import java.util.Optional;

public interface Codec<A> {
    Codec<Boolean> BOOL = unit(false);
    Codec<Integer> INT = unit(0);
    Codec<Long> LONG = unit(0L);
    Codec<Float> FLOAT = unit(0.0F);
    Codec<Double> DOUBLE = unit(0.0);
    Codec<String> STRING = unit("");

    A defaultValue();

    static <A> Codec<A> unit(A value) {
        return () -> value;
    }

    /**
     * There is no range check here. DataFixerUpper's intRange rejects values outside min..max.
     */
    static Codec<Integer> intRange(int min, int max) {
        return unit(min);
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) {
        return MapCodec.unit(Optional.empty());
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return MapCodec.unit(defaultValue);
    }
}
