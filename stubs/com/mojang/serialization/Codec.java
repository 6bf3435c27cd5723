// Stand-in for Mojang's Codec (DataFixerUpper): only what the mod calls.
package com.mojang.serialization;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Turns a value into plain data and back. The plain data is made of Numbers, Strings, Booleans,
 * Lists and Maps with String keys (what a JSON or NBT tree holds).
 */
public interface Codec<A> {
    Codec<Integer> INT = of(value -> value, data -> ((Number) data).intValue());
    Codec<Long> LONG = of(value -> value, data -> ((Number) data).longValue());
    Codec<Float> FLOAT = of(value -> value, data -> ((Number) data).floatValue());
    Codec<String> STRING = of(value -> value, data -> (String) data);

    Object encode(A value);

    A decode(Object data);

    static <A> Codec<A> of(Function<? super A, Object> encoder, Function<Object, ? extends A> decoder) {
        return new Codec<>() {
            @Override
            public Object encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(Object data) {
                return decoder.apply(data);
            }
        };
    }

    default Codec<List<A>> listOf() {
        Codec<A> element = this;
        return of(list -> {
            List<Object> encoded = new ArrayList<>();
            for (A value : list) {
                encoded.add(element.encode(value));
            }
            return encoded;
        }, data -> {
            List<A> decoded = new ArrayList<>();
            for (Object item : (List<?>) data) {
                decoded.add(element.decode(item));
            }
            return decoded;
        });
    }

    default <S> Codec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        Codec<A> inner = this;
        return of(value -> inner.encode(from.apply(value)), data -> to.apply(inner.decode(data)));
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) {
        return of(map -> {
            Map<String, Object> encoded = new LinkedHashMap<>();
            for (Map.Entry<K, V> entry : map.entrySet()) {
                // As in saved tag data, a key must encode to a string: a number key fails here.
                encoded.put((String) keyCodec.encode(entry.getKey()), valueCodec.encode(entry.getValue()));
            }
            return encoded;
        }, data -> {
            Map<K, V> decoded = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) data).entrySet()) {
                decoded.put(keyCodec.decode(entry.getKey()), valueCodec.decode(entry.getValue()));
            }
            return decoded;
        });
    }

    /** This value as the named field of a record. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> inner = this;
        return new MapCodec<>() {
            @Override
            public void encode(A value, Map<String, Object> fields) {
                fields.put(name, inner.encode(value));
            }

            @Override
            public A decode(Map<String, ?> fields) {
                if (!fields.containsKey(name)) {
                    throw new IllegalArgumentException("No key " + name + " in " + fields);
                }
                return inner.decode(fields.get(name));
            }
        };
    }
}
