// Stand-in for Minecraft's Style: only what the stand-ins call.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/** A text colour (RGB, or null for none). */
public record Style(Integer color) {
    public static final Style EMPTY = new Style(null);

    /** A colour replaces the colour; RESET clears it. */
    public Style applyFormat(ChatFormatting format) {
        return format == ChatFormatting.RESET ? EMPTY : new Style(format.getColor());
    }
}
