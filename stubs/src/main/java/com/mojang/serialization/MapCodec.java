// Stand-in for DataFixerUpper's MapCodec: a codec for fields of a map (declared here, never decoding).
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

public class MapCodec<A> {
    private final A defaultValue;

    protected MapCodec(A defaultValue) {
        this.defaultValue = defaultValue;
    }

    public static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>(value);
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return RecordCodecBuilder.of(getter, this);
    }

    public Codec<A> codec() {
        return Codec.unit(defaultValue);
    }
}
