package dev.selralix.block;

import dev.selralix.WeatherBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Weather vane block entity. It holds no state of its own.
 */
public class WeatherVaneBlockEntity extends BlockEntity {

    public WeatherVaneBlockEntity(BlockPos pos, BlockState state) {
        // The type is read from the registry whenever an entity is built, so it must be registered
        // by then.
        super(WeatherBlocks.WEATHER_VANE_BLOCK_ENTITY.get(), pos, state);
    }
}
