// Stand-in for Minecraft's Player: only what the mod calls.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class Player extends LivingEntity {
    private static final float STANDING_EYE_HEIGHT = 1.62F;
    private static final float CROUCHING_EYE_HEIGHT = 1.27F;
    private static final double BLOCK_INTERACTION_RANGE = 4.5;

    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();
    private final List<ShownMessage> shownMessages = new ArrayList<>();

    protected Player(Level level) {
        super(level, 0.6F, 1.8F);
        getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(1.0);
        getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0.1);
    }

    public Abilities getAbilities() {
        return abilities;
    }

    /** Creative mode: instant building, no damage taken. */
    public boolean isCreative() {
        // Creative here is just the instabuild flag; the game asks the game mode.
        return abilities.instabuild;
    }

    public void setCreative(boolean creative) {
        abilities.instabuild = creative;
        abilities.invulnerable = creative;
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public boolean canEat(boolean canAlwaysEat) {
        return abilities.invulnerable || canAlwaysEat || foodData.needsFood();
    }

    @Override
    public ItemStack eat(Level level, ItemStack stack, FoodProperties food) {
        foodData.eat(food);
        return super.eat(level, stack, food);
    }

    @Override
    public float getEyeHeight() {
        return isShiftKeyDown() ? CROUCHING_EYE_HEIGHT : STANDING_EYE_HEIGHT;
    }

    public double blockInteractionRange() {
        // Fixed here; the game reads the block interaction range attribute.
        return BLOCK_INTERACTION_RANGE;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Refuses every source; the game still lets sources that bypass invulnerability through.
        if (abilities.invulnerable) {
            return false;
        }
        return super.hurt(source, amount);
    }

    /** Shows a message: on the action bar above the hotbar when overlay is true, else in chat. */
    public void displayClientMessage(Component message, boolean overlay) {
        // Only recorded for getShownMessages; nothing reaches a screen.
        shownMessages.add(new ShownMessage(message, overlay));
    }

    /** Every message shown to this player, oldest first. */
    public List<ShownMessage> getShownMessages() {
        return Collections.unmodifiableList(shownMessages);
    }

    public record ShownMessage(Component message, boolean actionBar) {
    }
}
