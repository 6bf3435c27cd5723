// Stand-in for Minecraft's SoundType: only what the mod calls.
package net.minecraft.world.level.block;

/** The sound set of a block; here only its name (nothing plays block sounds). */
public record SoundType(String name) {
    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType GRASS = new SoundType("grass");
    public static final SoundType GRAVEL = new SoundType("gravel");
    public static final SoundType GLASS = new SoundType("glass");
    public static final SoundType SNOW = new SoundType("snow");
    public static final SoundType CROP = new SoundType("crop");
}
