// Stand-in for Minecraft's BlockParticleOption: only what the mod calls.
package net.minecraft.core.particles;

import java.util.Map;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockParticleOption implements ParticleOptions {
    private final ParticleType<BlockParticleOption> type;
    private final BlockState state;

    public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) {
        this.type = type;
        this.state = state;
    }

    // Both codecs carry the block only (its default state), which is all this stand-in needs.
    public static MapCodec<BlockParticleOption> codec(ParticleType<BlockParticleOption> type) {
        return new MapCodec<>() {
            @Override
            public void encode(BlockParticleOption option, Map<String, Object> fields) {
                fields.put("block_state", BuiltInRegistries.BLOCK.getKey(option.getState().getBlock()).toString());
            }

            @Override
            public BlockParticleOption decode(Map<String, ?> fields) {
                // Here an unknown block name decodes to air, because BLOCK defaults to it; the
                // game's codec reports an error instead.
                Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.parse((String) fields.get("block_state")));
                return new BlockParticleOption(type, block.defaultBlockState());
            }
        };
    }

    public static StreamCodec<? super RegistryFriendlyByteBuf, BlockParticleOption> streamCodec(
            ParticleType<BlockParticleOption> type) {
        return ByteBufCodecs.VAR_INT.map(
                id -> new BlockParticleOption(type, BuiltInRegistries.BLOCK.byId(id).defaultBlockState()),
                option -> BuiltInRegistries.BLOCK.getId(option.getState().getBlock()));
    }

    @Override
    public ParticleType<BlockParticleOption> getType() {
        return type;
    }

    public BlockState getState() {
        return state;
    }
}
