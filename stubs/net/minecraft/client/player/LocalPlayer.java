// Stand-in for Minecraft's LocalPlayer: only what the mod calls.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;

/**
 * The client's copy of the player. Each tick it takes the server player's position, facing,
 * motion, flags, equipment and item use, as the game's sync would.
 */
public class LocalPlayer extends Player {
    private final Player serverPlayer;

    public LocalPlayer(ClientLevel level, Player serverPlayer) {
        super(level);
        this.serverPlayer = serverPlayer;
        syncFromServer();
    }

    @Override
    public void tick() {
        syncFromServer();
        super.tick();
    }

    public void syncFromServer() {
        setPos(serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ());
        setXRot(serverPlayer.getXRot());
        setYRot(serverPlayer.getYRot());
        setDeltaMovement(serverPlayer.getDeltaMovement());
        setSprinting(serverPlayer.isSprinting());
        setShiftKeyDown(serverPlayer.isShiftKeyDown());
        setTicksFrozen(serverPlayer.getTicksFrozen());
        getAbilities().instabuild = serverPlayer.getAbilities().instabuild;
        getAbilities().invulnerable = serverPlayer.getAbilities().invulnerable;
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            setItemSlot(slot, serverPlayer.getItemBySlot(slot));
        }
        useItem = serverPlayer.getUseItem();
        useItemRemaining = serverPlayer.getUseItemRemainingTicks();
        if (serverPlayer.isSleeping()) {
            startSleeping(serverPlayer.blockPosition());
        } else {
            stopSleeping();
        }
        setHealth(serverPlayer.getHealth());
    }
}
