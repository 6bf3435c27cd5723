package dev.selralix;

import dev.selralix.item.FireExtinguisherItem;
import dev.selralix.item.WarmingFoodItem;
import dev.selralix.item.thermometer.temperature.ThermometerItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's own items: the instruments, the extinguisher and the foods. Block items live in
 * WeatherBlocks.
 */
public class WeatherItems {
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.ITEM, SelraLix.MODID);

    /**
     * Charges in a full extinguisher. One charge goes every 4 ticks of spraying, so a full tank
     * sprays for 20 seconds.
     */
    private static final int FIRE_EXTINGUISHER_CHARGES = 100;

    public static final DeferredHolder<Item, ThermometerItem> THERMOMETER = ITEMS.register("thermometer",
            () -> new ThermometerItem(new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Item, Item> CALENDAR = ITEMS.register("calendar",
            () -> new Item(new Item.Properties().stacksTo(1)));
    // durability sets the maximum damage FireExtinguisherItem reads as its charge, and limits the
    // stack to one.
    public static final DeferredHolder<Item, FireExtinguisherItem> FIRE_EXTINGUISHER = ITEMS.register("fire_extinguisher",
            () -> new FireExtinguisherItem(new Item.Properties().durability(FIRE_EXTINGUISHER_CHARGES)));

    // Foods. The two hot ones also grant warmth retention when eaten (WarmingFoodItem).
    public static final DeferredHolder<Item, Item> HOT_SOUP = ITEMS.register("hot_soup",
            () -> new WarmingFoodItem(new Item.Properties().stacksTo(1).food(food(8, 0.8F))));
    public static final DeferredHolder<Item, Item> COLD_DRINK = ITEMS.register("cold_drink",
            () -> new Item(new Item.Properties().stacksTo(16).food(food(2, 0.3F))));
    public static final DeferredHolder<Item, Item> RAW_SOUP = ITEMS.register("raw_soup",
            () -> new Item(new Item.Properties().stacksTo(1).food(food(3, 0.3F))));
    public static final DeferredHolder<Item, Item> HOT_COCOA = ITEMS.register("hot_cocoa",
            () -> new WarmingFoodItem(new Item.Properties().stacksTo(16).food(food(4, 0.5F))));

    private static FoodProperties food(int nutrition, float saturationModifier) {
        return new FoodProperties.Builder().nutrition(nutrition).saturationModifier(saturationModifier).build();
    }
}
