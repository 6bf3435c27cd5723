/*
 * Implements a held-use item that sprays while the use button is held. On each server use tick it
 * removes fire blocks along the player's line of sight and sends smoke particles. Durability acts
 * as the charge: damage equal to max damage means empty, and each 4 ticks of spraying adds one
 * damage, except in creative mode. Sneaking while looking at a water source block refills the
 * charge to zero damage.
 */
package dev.selralix.item;

import dev.selralix.particle.ColorfulSmokeParticleOption;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.FireBlock;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class FireExtinguisherItem extends Item {
    /**
     * This is the number of steps along the view line, used both for extinguishing (1 to 5 blocks)
     * and for placing particle points.
     */
    private static final int RANGE = 5;
    /**
     * With a max damage of 100, for example, a full charge would last 400 ticks of spraying.
     */
    private static final int DAMAGE_INTERVAL_TICKS = 4;
    /**
     * The duration is long enough that use in practice ends only when the player releases the
     * button or the charge runs out.
     */
    private static final int USE_DURATION_TICKS = 72000;

    public FireExtinguisherItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand usedHand) {
        ItemStack stack = player.getItemInHand(usedHand);
        // If the refill fails because the item is already full or there is no water source in
        // view, a sneaking player starts spraying instead.
        if (player.isShiftKeyDown() && refillFromWater(level, player, stack)) {
            return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
        }
        if (isEmpty(stack)) {
            return InteractionResultHolder.fail(stack);
        }

        player.startUsingItem(usedHand);
        // A consume result starts the continuous use that drives onUseTick.
        return InteractionResultHolder.consume(stack);
    }

    @Override
    public void onUseTick(Level level, LivingEntity livingEntity, ItemStack stack, int remainingUseTicks) {
        // Only players can spray; other users are ignored.
        if (!(livingEntity instanceof Player player)) {
            return;
        }
        // This check runs on both client and server, so both sides stop the use once the item is
        // empty.
        if (isEmpty(stack)) {
            player.stopUsingItem();
            return;
        }
        // World changes happen only on the server, and the ServerLevel cast below relies on this
        // check.
        if (level.isClientSide) {
            return;
        }

        extinguishFiresInFront(level, player);
        sprayParticles((ServerLevel) level, player);

        // Elapsed ticks grow as remainingUseTicks counts down. The elapsed > 0 test skips the
        // starting tick, and the modulo charges one point at elapsed 4, 8, 12 and so on.
        int elapsed = getUseDuration(stack, livingEntity) - remainingUseTicks;
        if (elapsed > 0 && elapsed % DAMAGE_INTERVAL_TICKS == 0 && !player.getAbilities().instabuild) {
            // Clamping keeps damage at max instead of going past it, and the damage is set
            // directly, so the stack is never broken, only empty.
            stack.setDamageValue(Math.min(stack.getMaxDamage(), stack.getDamageValue() + 1));
            if (isEmpty(stack)) {
                player.stopUsingItem();
            }
        }
    }

    @Override
    public void releaseUsing(ItemStack stack, Level level, LivingEntity livingEntity, int remainingUseTicks) {
        super.releaseUsing(stack, level, livingEntity, remainingUseTicks);
    }

    @Override
    public int getUseDuration(ItemStack stack, LivingEntity livingEntity) {
        return USE_DURATION_TICKS;
    }

    @Override
    public UseAnim getUseAnimation(ItemStack stack) {
        return UseAnim.NONE;
    }

    /**
     * An empty item stays in the inventory at full damage until it is refilled.
     */
    private static boolean isEmpty(ItemStack stack) {
        return stack.getDamageValue() >= stack.getMaxDamage();
    }

    private static boolean refillFromWater(Level level, Player player, ItemStack stack) {
        // A full item does not refill, so use falls through to spraying.
        if (stack.getDamageValue() == 0) {
            return false;
        }

        // SOURCE_ONLY makes the ray stop on fluid source blocks, so water in view can be hit.
        BlockHitResult hit = getPlayerPOVHitResult(level, player, ClipContext.Fluid.SOURCE_ONLY);
        if (hit.getType() != HitResult.Type.BLOCK) {
            return false;
        }

        FluidState fluid = level.getFluidState(hit.getBlockPos());
        if (!fluid.is(Fluids.WATER) || !fluid.isSource()) {
            return false;
        }

        // Both sides return true so the client also counts the use as a success. Only the server
        // resets the damage and plays the sound, and the null player means the user hears it too.
        if (!level.isClientSide) {
            stack.setDamageValue(0);
            level.playSound(null, player.blockPosition(), SoundEvents.BUCKET_FILL, SoundSource.PLAYERS, 0.7F, 1.15F);
        }
        return true;
    }

    /**
     * For each step 1..5 along the unit view vector, 27 sample points lie within ±0.35 of the step
     * centre. That span crosses at most two blocks per axis, so each step checks up to 8 distinct
     * blocks.
     */
    private static void extinguishFiresInFront(Level level, Player player) {
        Vec3 start = player.getEyePosition();
        Vec3 look = player.getViewVector(1.0F).normalize();
        for (int step = 1; step <= RANGE; step++) {
            Vec3 center = start.add(look.scale(step));
            for (int x = -1; x <= 1; x++) {
                for (int y = -1; y <= 1; y++) {
                    for (int z = -1; z <= 1; z++) {
                        BlockPos pos = BlockPos.containing(center.add(x * 0.35, y * 0.35, z * 0.35));
                        if (level.getBlockState(pos).getBlock() instanceof FireBlock) {
                            level.removeBlock(pos, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * The spray starts 0.55 in front of the eyes, with 5 points spaced 0.8 apart, so the last
     * point is 3.75 ahead. The spread grows from 0.05 at step 0 to 0.27 at step 4.
     */
    private static void sprayParticles(ServerLevel level, Player player) {
        Vec3 start = player.getEyePosition().add(player.getViewVector(1.0F).scale(0.55));
        Vec3 direction = player.getViewVector(1.0F).normalize();
        for (int step = 0; step < RANGE; step++) {
            double spread = 0.05 + step * 0.055;
            Vec3 point = start.add(direction.scale(step * 0.8));
            level.sendParticles(
                    ColorfulSmokeParticleOption.ofExtinguisherSmoke(1.0F, 1.0F, 1.0F),
                    point.x,
                    point.y,
                    point.z,
                    5,
                    spread,
                    spread,
                    spread,
                    0.015
            );
        }
    }
}
