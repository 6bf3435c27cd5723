// Stand-in for Minecraft's ChatFormatting: only what the mod calls.
package net.minecraft;

public enum ChatFormatting {
    DARK_GREEN(0x00AA00),
    RESET(null);

    private final Integer color;

    ChatFormatting(Integer color) {
        this.color = color;
    }

    /** The RGB colour, or null for RESET. */
    public Integer getColor() {
        return color;
    }
}
