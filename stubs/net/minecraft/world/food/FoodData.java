// Stand-in for Minecraft's FoodData: only what the mod calls.
package net.minecraft.world.food;

/** A player's hunger (0 to 20) and saturation (never above hunger). */
public class FoodData {
    private static final int MAX_FOOD = 20;

    private int foodLevel = MAX_FOOD;
    private float saturationLevel = 5.0F;

    public void eat(FoodProperties food) {
        foodLevel = Math.clamp(foodLevel + food.nutrition(), 0, MAX_FOOD);
        saturationLevel = Math.clamp(saturationLevel + food.saturation(), 0.0F, foodLevel);
    }

    public boolean needsFood() {
        return foodLevel < MAX_FOOD;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }
}
