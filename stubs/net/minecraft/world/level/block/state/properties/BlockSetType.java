// Stand-in for Minecraft's BlockSetType: only what the mod calls.
package net.minecraft.world.level.block.state.properties;

/** The material set of doors and trapdoors; openByHand tells whether a hand opens them. */
public record BlockSetType(String name, boolean openByHand) {
    public static final BlockSetType OAK = new BlockSetType("oak", true);
}
