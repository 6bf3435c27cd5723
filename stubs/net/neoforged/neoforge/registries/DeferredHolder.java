// Stand-in for NeoForge's DeferredHolder: only what the mod calls.
package net.neoforged.neoforge.registries;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import java.util.Optional;
import java.util.function.Supplier;

/** A named entry that is looked up in its registry once the registry events have filled it. */
public class DeferredHolder<R, T extends R> implements Holder<R>, Supplier<T> {
    private final ResourceKey<R> key;
    private Holder<R> bound;

    protected DeferredHolder(ResourceKey<R> key) {
        this.key = key;
    }

    public static <R, T extends R> DeferredHolder<R, T> create(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id) {
        return new DeferredHolder<>(ResourceKey.create(registryKey, id));
    }

    private Holder<R> bind() {
        if (bound == null) {
            Registry<R> registry = BuiltInRegistries.lookup(registryKey());
            if (registry != null) {
                bound = registry.getHolder(key.location()).orElse(null);
            }
        }
        return bound;
    }

    private ResourceKey<? extends Registry<R>> registryKey() {
        return ResourceKey.createRegistryKey(key.registry());
    }

    /**
     * An entry that cannot be bound throws IllegalStateException here, whereas NeoForge's
     * DeferredHolder throws NullPointerException for an unbound value.
     */
    @Override
    public R value() {
        Holder<R> holder = bind();
        if (holder == null) {
            throw new IllegalStateException("Registry object not present: " + key.location());
        }
        return holder.value();
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        return (T) value();
    }

    @Override
    public boolean isBound() {
        return bind() != null;
    }

    public ResourceLocation getId() {
        return key.location();
    }

    @Override
    public ResourceKey<R> getKey() {
        return key;
    }

    @Override
    public Optional<ResourceKey<R>> unwrapKey() {
        return Optional.of(key);
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof DeferredHolder<?, ?> holder && holder.key == key;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "DeferredHolder{" + key + "}";
    }
}
