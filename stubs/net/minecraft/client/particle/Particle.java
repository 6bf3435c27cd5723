// Stand-in for Minecraft's Particle: only what the mod calls.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A client-side particle: position, velocity, a 0.2 block box that collides with the level's
 * blocks when hasPhysics is set, an age that ends the particle at its lifetime.
 */
public abstract class Particle {
    private static final double COLLISION_EPSILON = 1.0e-7;

    protected final ClientLevel level;
    protected final RandomSource random = RandomSource.create();
    protected double xo;
    protected double yo;
    protected double zo;
    protected double x;
    protected double y;
    protected double z;
    protected double xd;
    protected double yd;
    protected double zd;
    protected boolean onGround;
    protected boolean hasPhysics = true;
    protected boolean removed;
    protected float bbWidth = 0.2f;
    protected float bbHeight = 0.2f;
    protected int age;
    protected int lifetime;
    protected float gravity;
    protected float friction = 0.98f;
    protected float rCol = 1.0f;
    protected float gCol = 1.0f;
    protected float bCol = 1.0f;
    protected float alpha = 1.0f;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        setPos(x, y, z);
        this.xo = x;
        this.yo = y;
        this.zo = z;
        // Between 4 and 40 ticks unless the subclass sets its own.
        this.lifetime = (int) (4.0f / (random.nextFloat() * 0.9f + 0.1f));
    }

    protected Particle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        this(level, x, y, z);
        // In this stub the speeds are kept exactly as given, whereas Minecraft's matching
        // constructor adds random spread to them, rescales the speed and adds 0.1 to yd.
        this.xd = xSpeed;
        this.yd = ySpeed;
        this.zd = zSpeed;
    }

    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        if (age++ >= lifetime) {
            remove();
            return;
        }
        yd -= 0.04 * gravity;
        move(xd, yd, zd);
        xd *= friction;
        yd *= friction;
        zd *= friction;
        if (onGround) {
            xd *= 0.7f;
            zd *= 0.7f;
        }
    }

    public abstract void render(VertexConsumer consumer, Camera camera, float partialTick);

    public abstract ParticleRenderType getRenderType();

    /** Moves by the given amount, stopped by block collision boxes (Y first, then X, then Z). */
    public void move(double dx, double dy, double dz) {
        double wantedX = dx;
        double wantedY = dy;
        double wantedZ = dz;
        // Minecraft also skips collision when the squared move is 10000 or more, and it clips X
        // and Z larger-first rather than always X before Z.
        if (hasPhysics && (dx != 0.0 || dy != 0.0 || dz != 0.0)) {
            double half = bbWidth / 2.0;
            double[] box = {x - half, y, z - half, x + half, y + bbHeight, z + half};
            java.util.List<double[]> obstacles = collisionBoxes(box, dx, dy, dz);
            dy = clip(obstacles, box, 1, dy);
            box[1] += dy;
            box[4] += dy;
            dx = clip(obstacles, box, 0, dx);
            box[0] += dx;
            box[3] += dx;
            dz = clip(obstacles, box, 2, dz);
        }
        if (dx != 0.0 || dy != 0.0 || dz != 0.0) {
            setPos(x + dx, y + dy, z + dz);
        }
        onGround = wantedY != dy && wantedY < 0.0;
        if (wantedX != dx) {
            xd = 0.0;
        }
        if (wantedZ != dz) {
            zd = 0.0;
        }
    }

    private java.util.List<double[]> collisionBoxes(double[] box, double dx, double dy, double dz) {
        java.util.List<double[]> boxes = new java.util.ArrayList<>();
        int minX = (int) Math.floor(Math.min(box[0], box[0] + dx)) - 1;
        int minY = (int) Math.floor(Math.min(box[1], box[1] + dy)) - 1;
        int minZ = (int) Math.floor(Math.min(box[2], box[2] + dz)) - 1;
        int maxX = (int) Math.floor(Math.max(box[3], box[3] + dx));
        int maxY = (int) Math.floor(Math.max(box[4], box[4] + dy));
        int maxZ = (int) Math.floor(Math.max(box[5], box[5] + dz));
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        for (int bx = minX; bx <= maxX; bx++) {
            for (int by = minY; by <= maxY; by++) {
                for (int bz = minZ; bz <= maxZ; bz++) {
                    cursor.set(bx, by, bz);
                    BlockState state = level.getBlockState(cursor);
                    if (state.isAir()) {
                        continue;
                    }
                    VoxelShape shape = state.getCollisionShape(level, cursor);
                    if (shape.isEmpty()) {
                        continue;
                    }
                    for (net.minecraft.world.phys.AABB part : shape.toAabbs()) {
                        boxes.add(new double[] {bx + part.minX, by + part.minY, bz + part.minZ,
                                bx + part.maxX, by + part.maxY, bz + part.maxZ});
                    }
                }
            }
        }
        return boxes;
    }

    /** Shortens the move along one axis (0 x, 1 y, 2 z) so the box stops at the first obstacle. */
    private static double clip(java.util.List<double[]> obstacles, double[] box, int axis, double move) {
        if (move == 0.0) {
            return 0.0;
        }
        int other1 = axis == 0 ? 1 : 0;
        int other2 = axis == 2 ? 1 : 2;
        for (double[] obstacle : obstacles) {
            boolean overlapsAcross = obstacle[other1 + 3] > box[other1] + COLLISION_EPSILON
                    && obstacle[other1] < box[other1 + 3] - COLLISION_EPSILON
                    && obstacle[other2 + 3] > box[other2] + COLLISION_EPSILON
                    && obstacle[other2] < box[other2 + 3] - COLLISION_EPSILON;
            if (!overlapsAcross) {
                continue;
            }
            if (move > 0.0 && obstacle[axis] >= box[axis + 3] - COLLISION_EPSILON) {
                move = Math.min(move, obstacle[axis] - box[axis + 3]);
            } else if (move < 0.0 && obstacle[axis + 3] <= box[axis] + COLLISION_EPSILON) {
                move = Math.max(move, obstacle[axis + 3] - box[axis]);
            }
        }
        return move;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void remove() {
        removed = true;
    }

    public boolean isAlive() {
        return !removed;
    }

    protected int getLightColor(float partialTick) {
        // Minecraft returns light 0 when the chunk at this position is not loaded, but this stub
        // always asks the level.
        return LevelRenderer.getLightColor(level, BlockPos.containing(x, y, z));
    }

    /** Position for a run to read. */
    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getAlpha() {
        return alpha;
    }

    public int getAge() {
        return age;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + x + ", " + y + ", " + z + " age " + age + "/" + lifetime + "]";
    }
}
