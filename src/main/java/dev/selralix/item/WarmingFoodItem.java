package dev.selralix.item;

import dev.selralix.item.thermometer.temperature.BodyTemperatureManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A hot food: eating it also grants the body-temperature warmth retention.
 */
public class WarmingFoodItem extends Item {

    public WarmingFoodItem(Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack finishUsingItem(ItemStack stack, Level level, LivingEntity livingEntity) {
        // Only the server keeps body temperature, so the client's call grants nothing.
        if (livingEntity instanceof ServerPlayer player) {
            BodyTemperatureManager.grantWarmthRetention(player);
        }
        return super.finishUsingItem(stack, level, livingEntity);
    }
}
