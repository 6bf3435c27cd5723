/*
 * Registers NeoForge data attachment types in the selralix namespace, each with a default value
 * factory and a codec so it is saved. The types cover body temperature (default 36.0), wetness,
 * warmth retention ticks, seasonal leaf states keyed by packed positions, and a set of seasonal
 * ice positions.
 */
package dev.selralix.weather;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class WeatherAttachments {

    /**
     * The suppliers below resolve only after this register has been attached to the mod event bus.
     */
    public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES =
        DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, "selralix");

    public static final Supplier<AttachmentType<Float>> BODY_TEMPERATURE =
        ATTACHMENT_TYPES.register("body_temperature", () ->
            AttachmentType.builder(() -> 36.0f)
                .serialize(Codec.FLOAT)
                .build());

    public static final Supplier<AttachmentType<Float>> WETNESS =
        ATTACHMENT_TYPES.register("wetness", () ->
            AttachmentType.builder(() -> 0.0f)
                .serialize(Codec.FLOAT)
                .build());

    public static final Supplier<AttachmentType<Integer>> WARMTH_RETENTION_TICKS =
        ATTACHMENT_TYPES.register("warmth_retention_ticks", () ->
            AttachmentType.builder(() -> 0)
                .serialize(Codec.INT)
                .build());

    /**
     * Converts between the generic Map the codec uses and the mutable HashMap stored in the
     * attachment. Saved map keys must be strings, so each packed position is written as text.
     */
    private static final Codec<HashMap<Long, ResourceLocation>> SEASONAL_LEAF_STATES_CODEC =
        Codec.unboundedMap(Codec.STRING.xmap(Long::parseLong, key -> Long.toString(key)), ResourceLocation.CODEC).xmap(
            map -> new HashMap<>(map),
            map -> new HashMap<>(map)
        );

    public static final Supplier<AttachmentType<HashMap<Long, ResourceLocation>>> SEASONAL_LEAF_STATES =
        ATTACHMENT_TYPES.register("seasonal_leaf_states", () ->
            AttachmentType.builder(() -> new HashMap<Long, ResourceLocation>())
                .serialize(SEASONAL_LEAF_STATES_CODEC)
                .build());

    /**
     * Saved as a list of longs and rebuilt as a set, so order is not kept and duplicate entries
     * collapse on load.
     */
    private static final Codec<HashSet<Long>> SEASONAL_ICE_POSITIONS_CODEC =
        Codec.LONG.listOf().xmap(
            list -> new HashSet<>(list),
            set -> new ArrayList<>(set)
        );

    public static final Supplier<AttachmentType<HashSet<Long>>> SEASONAL_ICE_POSITIONS =
        ATTACHMENT_TYPES.register("seasonal_ice_positions", () ->
            AttachmentType.builder(() -> new HashSet<Long>())
                .serialize(SEASONAL_ICE_POSITIONS_CODEC)
                .build());
}
