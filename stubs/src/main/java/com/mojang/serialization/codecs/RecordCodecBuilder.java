// Stand-in for DataFixerUpper: builds a MapCodec for a record from its fields, at the arities the mod uses.
package com.mojang.serialization.codecs;

import java.util.function.BiFunction;
import java.util.function.Function;

import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

public final class RecordCodecBuilder<O, F> {
    private final MapCodec<F> codec;
    private final Function<O, F> getter;

    public RecordCodecBuilder(MapCodec<F> codec, Function<O, F> getter) {
        this.codec = codec;
        this.getter = getter;
    }

    F read(JsonObject json) { return codec.decode(json); }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, MapCodec<O>> builder) {
        return builder.apply(new Instance<>());
    }

    public interface F3<A, B, C, R> { R apply(A a, B b, C c); }
    public interface F4<A, B, C, D, R> { R apply(A a, B b, C c, D d); }
    public interface F6<A, B, C, D, E, G, R> { R apply(A a, B b, C c, D d, E e, G g); }
    public interface F7<A, B, C, D, E, G, H, R> { R apply(A a, B b, C c, D d, E e, G g, H h); }

    /**
     * The field builders passed in are never read, so this codec can only decode and never encodes
     * through their getters, unlike DataFixerUpper, whose record codecs both decode and encode.
     */
    private static <O> MapCodec<O> build(Function<JsonObject, O> reader, RecordCodecBuilder<O, ?>... fields) {
        return new MapCodec<>() {
            @Override public O decode(JsonObject json) { return reader.apply(json); }
        };
    }

    /**
     * Only groups of two, three, four, six and seven fields exist here, while DataFixerUpper's
     * Instance offers group for one up to sixteen fields.
     */
    public static final class Instance<O> {
        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) { return new P2<>(a, b); }
        public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
            return new P3<>(a, b, c);
        }
        public <A, B, C, D> P4<O, A, B, C, D> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c,
                                                   RecordCodecBuilder<O, D> d) {
            return new P4<>(a, b, c, d);
        }
        public <A, B, C, D, E, G> P6<O, A, B, C, D, E, G> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c,
                                                               RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, G> g) {
            return new P6<>(a, b, c, d, e, g);
        }
        public <A, B, C, D, E, G, H> P7<O, A, B, C, D, E, G, H> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c,
                                                                     RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, G> g,
                                                                     RecordCodecBuilder<O, H> h) {
            return new P7<>(a, b, c, d, e, g, h);
        }
    }

    public record P2<O, A, B>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
        public MapCodec<O> apply(Instance<O> inst, BiFunction<A, B, O> f) { return build(j -> f.apply(a.read(j), b.read(j)), a, b); }
    }

    public record P3<O, A, B, C>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
        public MapCodec<O> apply(Instance<O> inst, F3<A, B, C, O> f) {
            return build(j -> f.apply(a.read(j), b.read(j), c.read(j)), a, b, c);
        }
    }

    public record P4<O, A, B, C, D>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c,
                                    RecordCodecBuilder<O, D> d) {
        public MapCodec<O> apply(Instance<O> inst, F4<A, B, C, D, O> f) {
            return build(j -> f.apply(a.read(j), b.read(j), c.read(j), d.read(j)), a, b, c, d);
        }
    }

    public record P6<O, A, B, C, D, E, G>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c,
                                          RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, G> g) {
        public MapCodec<O> apply(Instance<O> inst, F6<A, B, C, D, E, G, O> f) {
            return build(j -> f.apply(a.read(j), b.read(j), c.read(j), d.read(j), e.read(j), g.read(j)), a, b, c, d, e, g);
        }
    }

    public record P7<O, A, B, C, D, E, G, H>(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c,
                                             RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, G> g,
                                             RecordCodecBuilder<O, H> h) {
        public MapCodec<O> apply(Instance<O> inst, F7<A, B, C, D, E, G, H, O> f) {
            return build(j -> f.apply(a.read(j), b.read(j), c.read(j), d.read(j), e.read(j), g.read(j), h.read(j)), a, b, c, d, e, g, h);
        }
    }
}
