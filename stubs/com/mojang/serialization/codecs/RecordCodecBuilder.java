// Stand-in for Mojang's RecordCodecBuilder (DataFixerUpper): only what the mod calls.
package com.mojang.serialization.codecs;

import com.mojang.serialization.MapCodec;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

/** One field of a record: how it is stored and how it is read from the record. */
public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> field;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> field, Function<O, F> getter) {
        this.field = field;
        this.getter = getter;
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    /** Passed to the builder function; group() lists the fields, apply() names the constructor. */
    public static final class Instance<O> {
        /**
         * Only three fields can be grouped in this stub, while DataFixerUpper's Instance has group
         * overloads for one to sixteen fields.
         */
        public <F1, F2, F3> Products.P3<O, F1, F2, F3> group(RecordCodecBuilder<O, F1> first, RecordCodecBuilder<O, F2> second,
                                                             RecordCodecBuilder<O, F3> third) {
            return new Products.P3<>(first, second, third);
        }
    }

    public interface Function3<A, B, C, R> {
        R apply(A first, B second, C third);
    }

    /** The grouped fields; apply() gives the map codec of the whole record. */
    public static final class Products {
        private Products() {
        }

        public record P3<O, F1, F2, F3>(RecordCodecBuilder<O, F1> first, RecordCodecBuilder<O, F2> second,
                                         RecordCodecBuilder<O, F3> third) {
            public MapCodec<O> apply(Instance<O> instance, Function3<F1, F2, F3, O> constructor) {
                return record(List.of(first, second, third), values -> constructor.apply(
                        first.cast(values.get(0)), second.cast(values.get(1)), third.cast(values.get(2))));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private F cast(Object value) {
        return (F) value;
    }

    private void encodeField(O record, Map<String, Object> fields) {
        field.encode(getter.apply(record), fields);
    }

    private static <O> MapCodec<O> record(List<RecordCodecBuilder<O, ?>> fields, Function<List<Object>, O> constructor) {
        return new MapCodec<>() {
            @Override
            public void encode(O value, Map<String, Object> out) {
                for (RecordCodecBuilder<O, ?> field : fields) {
                    field.encodeField(value, out);
                }
            }

            @Override
            public O decode(Map<String, ?> in) {
                List<Object> values = new java.util.ArrayList<>();
                for (RecordCodecBuilder<O, ?> field : fields) {
                    // A missing or unreadable field throws here; DataFixerUpper reports such a
                    // failure in a DataResult instead of throwing.
                    values.add(field.field.decode(in));
                }
                return constructor.apply(values);
            }
        };
    }
}
