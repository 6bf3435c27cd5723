// Stand-in for Minecraft's FoodProperties: only what the mod calls.
package net.minecraft.world.food;

/** What eating an item gives: hunger points and saturation; eating takes the usual 1.6 seconds. */
public record FoodProperties(int nutrition, float saturation) {
    private static final float EAT_SECONDS = 1.6F;

    public int eatDurationTicks() {
        return (int) (EAT_SECONDS * 20.0F);
    }

    public static class Builder {
        private int nutrition;
        private float saturationModifier;

        public Builder nutrition(int nutrition) {
            this.nutrition = nutrition;
            return this;
        }

        public Builder saturationModifier(float saturationModifier) {
            this.saturationModifier = saturationModifier;
            return this;
        }

        public FoodProperties build() {
            // Saturation gained is nutrition x modifier x 2.
            return new FoodProperties(nutrition, nutrition * saturationModifier * 2.0F);
        }
    }
}
