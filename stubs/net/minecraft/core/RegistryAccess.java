// Stand-in for Minecraft's RegistryAccess: only what the stand-ins call.
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

/** Access to the registries; here always the built-in ones. */
public interface RegistryAccess {
    RegistryAccess BUILT_IN = new RegistryAccess() {
    };

    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<E>> key) {
        Registry<E> registry = BuiltInRegistries.lookup(key);
        if (registry == null) {
            throw new IllegalStateException("Missing registry: " + key.location());
        }
        return registry;
    }
}
