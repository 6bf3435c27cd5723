// Stand-in for Minecraft's BlockPlaceContext: only what the mod calls.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Where and by whom a block is being placed: against the clicked face of the hit block, or into
 * the hit block itself when that one can be replaced (as grass or snow).
 */
public class BlockPlaceContext {
    private final Level level;
    private final Player player;
    private final InteractionHand hand;
    private final ItemStack itemStack;
    private final BlockHitResult hitResult;
    private final BlockPos clickedPos;

    public BlockPlaceContext(Level level, Player player, InteractionHand hand, ItemStack itemStack, BlockHitResult hitResult) {
        this.level = level;
        this.player = player;
        this.hand = hand;
        this.itemStack = itemStack;
        this.hitResult = hitResult;
        BlockPos hitPos = hitResult.getBlockPos();
        boolean replaceClicked = level.getBlockState(hitPos).canBeReplaced();
        this.clickedPos = replaceClicked ? hitPos : hitPos.relative(hitResult.getDirection());
    }

    public BlockPlaceContext(Player player, InteractionHand hand, ItemStack itemStack, BlockHitResult hitResult) {
        this(player.level(), player, hand, itemStack, hitResult);
    }

    public Level getLevel() {
        return level;
    }

    public Player getPlayer() {
        return player;
    }

    public InteractionHand getHand() {
        return hand;
    }

    public ItemStack getItemInHand() {
        return itemStack;
    }

    public BlockPos getClickedPos() {
        return clickedPos;
    }

    public Direction getClickedFace() {
        return hitResult.getDirection();
    }

    public Vec3 getClickLocation() {
        return hitResult.getLocation();
    }

    /** The way the player looks, flattened to a side (north when there is no player). */
    public Direction getHorizontalDirection() {
        if (player == null) {
            return Direction.NORTH;
        }
        // Yaw 0 looks south, 90 west, 180 north, 270 east.
        int quarter = Math.floorMod((int) Math.floor(player.getYRot() / 90.0 + 0.5), 4);
        return switch (quarter) {
            case 0 -> Direction.SOUTH;
            case 1 -> Direction.WEST;
            case 2 -> Direction.NORTH;
            default -> Direction.EAST;
        };
    }

    public boolean canPlace() {
        return level.getBlockState(clickedPos).canBeReplaced() || level.getBlockState(clickedPos).isAir();
    }
}
