// Stand-in for Minecraft's LivingEntity: only what the mod calls.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** An entity with health, attributes, effects, equipment and item use. */
public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    // Keyed by the effect itself, so a registry holder and a DeferredHolder of one effect match.
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private DamageSource lastDamageSource;
    private BlockPos sleepingPos;

    protected ItemStack useItem = ItemStack.EMPTY;
    protected int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;

    protected LivingEntity(Level level, float width, float height) {
        super(level, width, height);
        this.health = getMaxHealth();
    }

    @Override
    public void tick() {
        super.tick();
        if (!level.isClientSide) {
            updatingUsingItem();
            tickEffects();
            // Nothing in this world freezes an entity by itself, so frozen ticks thaw 2 a tick.
            setTicksFrozen(Math.max(0, getTicksFrozen() - 2));
        }
    }

    // --- Health and damage ---

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Math.clamp(health, 0.0F, getMaxHealth());
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && !isDeadOrDying();
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isDeadOrDying() || amount <= 0.0F) {
            return false;
        }
        lastDamageSource = source;
        setHealth(health - amount);
        return true;
    }

    public DamageSource getLastDamageSource() {
        return lastDamageSource;
    }

    // --- Attributes ---

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return getAttribute(attribute).getValue();
    }

    /** A lower max health pulls the current health down with it. */
    protected void onAttributeUpdated(Holder<Attribute> attribute) {
        if (attribute.value() == Attributes.MAX_HEALTH.value() && health > getMaxHealth()) {
            setHealth(getMaxHealth());
        }
    }

    // --- Effects ---

    /** Adds the effect, or merges it into the active one of the same kind. */
    public boolean addEffect(MobEffectInstance instance) {
        MobEffect effect = instance.getEffect().value();
        MobEffectInstance active = activeEffects.get(effect);
        if (active == null) {
            MobEffectInstance added = new MobEffectInstance(instance);
            activeEffects.put(effect, added);
            applyModifiers(added);
            return true;
        }
        int oldAmplifier = active.getAmplifier();
        if (!active.update(instance)) {
            return false;
        }
        if (active.getAmplifier() != oldAmplifier) {
            removeModifiers(effect);
            applyModifiers(active);
        }
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect.value());
    }

    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect.value());
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return Collections.unmodifiableCollection(activeEffects.values());
    }

    /** Counts every effect down one tick and removes those that ran out. */
    protected void tickEffects() {
        Iterator<Map.Entry<MobEffect, MobEffectInstance>> iterator = activeEffects.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<MobEffect, MobEffectInstance> entry = iterator.next();
            if (!entry.getValue().tick(this)) {
                iterator.remove();
                removeModifiers(entry.getKey());
            }
        }
    }

    private void applyModifiers(MobEffectInstance instance) {
        instance.getEffect().value().createModifiers(instance.getAmplifier(), (attribute, modifier) -> {
            getAttribute(attribute).addOrUpdateTransientModifier(modifier);
            onAttributeUpdated(attribute);
        });
    }

    private void removeModifiers(MobEffect effect) {
        effect.createModifiers(0, (attribute, modifier) -> {
            getAttribute(attribute).removeModifier(modifier.id());
            onAttributeUpdated(attribute);
        });
    }

    // --- Equipment ---

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return getItemBySlot(slotFor(hand));
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(slotFor(hand), stack);
    }

    private static EquipmentSlot slotFor(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
    }

    // --- Item use ---

    /** Begins using the item in the hand; its onUseTick then runs each tick. */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (stack.isEmpty() || isUsingItem()) {
            return;
        }
        useItem = stack;
        useItemRemaining = stack.getUseDuration(this);
        usedHand = hand;
    }

    public boolean isUsingItem() {
        return !useItem.isEmpty();
    }

    public ItemStack getUseItem() {
        return useItem;
    }

    public int getUseItemRemainingTicks() {
        return useItemRemaining;
    }

    /** Stops using without telling the item. */
    public void stopUsingItem() {
        useItem = ItemStack.EMPTY;
        useItemRemaining = 0;
    }

    /** The player lets go of the use key: the item's releaseUsing runs, then use stops. */
    public void releaseUsingItem() {
        if (isUsingItem()) {
            useItem.releaseUsing(level, this, useItemRemaining);
        }
        stopUsingItem();
    }

    protected void updatingUsingItem() {
        if (!isUsingItem()) {
            return;
        }
        ItemStack inHand = getItemInHand(usedHand);
        // Swapping the item out of the hand ends the use.
        if (inHand.isEmpty() || inHand.getItem() != useItem.getItem()) {
            stopUsingItem();
            return;
        }
        useItem = inHand;
        useItem.onUseTick(level, this, useItemRemaining);
        if (isUsingItem() && --useItemRemaining <= 0) {
            completeUsingItem();
        }
    }

    /** The use ran its full duration (a food is eaten): finishUsingItem's result goes to the hand. */
    protected void completeUsingItem() {
        ItemStack used = useItem;
        InteractionHand hand = usedHand;
        ItemStack result = used.finishUsingItem(level, this);
        stopUsingItem();
        if (result != used) {
            setItemInHand(hand, result);
        }
    }

    /** Eating one of the stack; returns what remains of it. */
    public ItemStack eat(Level level, ItemStack stack, FoodProperties food) {
        stack.consume(1, this);
        return stack;
    }

    // --- Sleep ---

    public boolean isSleeping() {
        return sleepingPos != null;
    }

    public void startSleeping(BlockPos pos) {
        sleepingPos = pos.immutable();
    }

    public void stopSleeping() {
        sleepingPos = null;
    }
}
