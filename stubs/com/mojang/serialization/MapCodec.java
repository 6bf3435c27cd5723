// Stand-in for Mojang's MapCodec (DataFixerUpper): only what the mod calls.
package com.mojang.serialization;

import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Map;
import java.util.function.Function;

/** Writes a value as fields of a map (a record's fields), and reads it back. */
public abstract class MapCodec<A> {
    public abstract void encode(A value, Map<String, Object> fields);

    public abstract A decode(Map<String, ?> fields);

    /** Writes no fields and always reads the given value. */
    public static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>() {
            @Override
            public void encode(A written, Map<String, Object> fields) {
            }

            @Override
            public A decode(Map<String, ?> fields) {
                return value;
            }
        };
    }

    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this, getter);
    }
}
