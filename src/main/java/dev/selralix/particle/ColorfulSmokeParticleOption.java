/*
 * Describes a smoke particle tinted by red, green and blue floats, shared by two particle types.
 * The type is held in the record but never serialized: codec and streamCodec each capture it as a
 * parameter and attach it when decoding, so each particle type gets its own codec pair from the
 * same factories. The methods of and ofExtinguisherSmoke pick EMBER_SMOKE or EXTINGUISHER_SMOKE
 * directly.
 */
package dev.selralix.particle;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import dev.selralix.WeatherParticles;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

public record ColorfulSmokeParticleOption(float red, float green, float blue, ParticleType<ColorfulSmokeParticleOption> type) implements ParticleOptions {
	
	/**
	 * Reads the fields by name, so {red:1.0, green:0.5, blue:0.0} decodes to an orange tint with
	 * the captured type. The values are taken as given, with no range check here.
	 */
	public static MapCodec<ColorfulSmokeParticleOption> codec(ParticleType<ColorfulSmokeParticleOption> type) {
		return RecordCodecBuilder.mapCodec(instance -> instance.group(
			Codec.FLOAT.fieldOf("red").forGetter(ColorfulSmokeParticleOption::red),
			Codec.FLOAT.fieldOf("green").forGetter(ColorfulSmokeParticleOption::green),
			Codec.FLOAT.fieldOf("blue").forGetter(ColorfulSmokeParticleOption::blue)
		).apply(instance, (red, green, blue) -> new ColorfulSmokeParticleOption(red, green, blue, type)));
	}
	
	public static StreamCodec<RegistryFriendlyByteBuf, ColorfulSmokeParticleOption> streamCodec(ParticleType<ColorfulSmokeParticleOption> type) {
		// The network form is exactly three floats in red, green, blue order, 12 bytes in all,
		// with no type id.
		return StreamCodec.composite(
			ByteBufCodecs.FLOAT, ColorfulSmokeParticleOption::red,
			ByteBufCodecs.FLOAT, ColorfulSmokeParticleOption::green,
			ByteBufCodecs.FLOAT, ColorfulSmokeParticleOption::blue,
			(red, green, blue) -> new ColorfulSmokeParticleOption(red, green, blue, type)
		);
	}
	
	public static ColorfulSmokeParticleOption of(float red, float green, float blue) {
		return new ColorfulSmokeParticleOption(red, green, blue, WeatherParticles.EMBER_SMOKE.get());
	}
	
	public static ColorfulSmokeParticleOption ofExtinguisherSmoke(float red, float green, float blue) {
		return new ColorfulSmokeParticleOption(red, green, blue, WeatherParticles.EXTINGUISHER_SMOKE.get());
	}
	
	/**
	 * Returns whichever type was captured at construction, which lets one option class spawn
	 * either ember or extinguisher smoke.
	 */
	@Override
	public ParticleType<ColorfulSmokeParticleOption> getType() {
		return type;
	}
}
