// Stand-in for Minecraft's StringRepresentable: only what the mod calls.
package net.minecraft.util;

/** A value with a lower-case name, used for block-state property values. */
public interface StringRepresentable {
    String getSerializedName();
}
