// Stand-in for Minecraft's ClientLevel: only what the mod calls.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/** The client's level: it reads the server level's storage, so blocks, time and weather agree. */
public class ClientLevel extends Level {
    // The game looks this far around the player for blocks to animate, in blocks.
    private static final int ANIMATE_RADIUS = 32;
    private static final int ANIMATE_ATTEMPTS = 667;

    private final List<Player> players = new ArrayList<>();
    /** Every particle asked for with addParticle, for a run to read (types without a provider show nothing). */
    public final List<AddedParticle> addedParticles = new ArrayList<>();

    public record AddedParticle(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
    }

    public ClientLevel(Level.Storage storage) {
        super(storage, true);
    }

    @Override
    public List<Player> players() {
        return players;
    }

    /** Host: a player enters this level. */
    public void addPlayer(Player player) {
        players.add(player);
    }

    /** Hands the particle to the level renderer, whose distance and setting limits decide whether it is made. */
    @Override
    public void addParticle(ParticleOptions options, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        addedParticles.add(new AddedParticle(options, x, y, z, xSpeed, ySpeed, zSpeed));
        Minecraft.getInstance().levelRenderer.addParticle(options, false, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    /**
     * Called by the host's client tick: random positions near the player, each once within 16 and
     * once within 32 blocks, get their block's animateTick, as the game's client does.
     */
    public void animateTick(int playerX, int playerY, int playerZ) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int i = 0; i < ANIMATE_ATTEMPTS; i++) {
            animateBlockAt(playerX, playerY, playerZ, ANIMATE_RADIUS / 2, cursor);
            animateBlockAt(playerX, playerY, playerZ, ANIMATE_RADIUS, cursor);
        }
    }

    private void animateBlockAt(int playerX, int playerY, int playerZ, int radius, BlockPos.MutableBlockPos cursor) {
        cursor.set(playerX + random.nextInt(radius) - random.nextInt(radius),
                playerY + random.nextInt(radius) - random.nextInt(radius),
                playerZ + random.nextInt(radius) - random.nextInt(radius));
        BlockState state = getBlockState(cursor);
        if (!state.isAir()) {
            state.getBlock().animateTick(state, this, cursor.immutable(), random);
        }
    }
}
