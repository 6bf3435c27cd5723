// Stand-in for Minecraft's FoodProperties: only what the mod calls.
package net.minecraft.world.food;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** What eating an item gives: hunger points, saturation, how long eating takes, what is left after. */
public record FoodProperties(int nutrition, float saturation, boolean canAlwaysEat, float eatSeconds,
                             ItemStack usingConvertsTo) {
    private static final float DEFAULT_EAT_SECONDS = 1.6F;

    public int eatDurationTicks() {
        return (int) (eatSeconds * 20.0F);
    }

    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private boolean canAlwaysEat;
        private float eatSeconds = DEFAULT_EAT_SECONDS;
        private ItemStack usingConvertsTo = ItemStack.EMPTY;

        public Builder nutrition(int nutrition) {
            this.nutrition = nutrition;
            return this;
        }

        public Builder saturationModifier(float saturationModifier) {
            this.saturationModifier = saturationModifier;
            return this;
        }

        public Builder alwaysEdible() {
            this.canAlwaysEat = true;
            return this;
        }

        /** Eaten in half the usual time. */
        public Builder fast() {
            this.eatSeconds = DEFAULT_EAT_SECONDS / 2.0F;
            return this;
        }

        public Builder usingConvertsTo(ItemLike item) {
            this.usingConvertsTo = new ItemStack(item);
            return this;
        }

        public FoodProperties build() {
            // Saturation gained is nutrition x modifier x 2.
            return new FoodProperties(nutrition, nutrition * saturationModifier * 2.0F, canAlwaysEat, eatSeconds,
                    usingConvertsTo);
        }
    }
}
