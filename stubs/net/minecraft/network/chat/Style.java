// Stand-in for Minecraft's Style: only what the stand-ins call.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import java.util.EnumSet;
import java.util.Set;

/** A text colour (RGB, or null for none) and the format codes applied. */
public record Style(Integer color, Set<ChatFormatting> formats) {
    public static final Style EMPTY = new Style(null, EnumSet.noneOf(ChatFormatting.class));

    public Integer getColor() {
        return color;
    }

    /** A colour replaces the colour; RESET clears everything; other codes add to the formats. */
    public Style applyFormat(ChatFormatting format) {
        if (format == ChatFormatting.RESET) {
            return EMPTY;
        }
        if (format.isColor()) {
            return new Style(format.getColor(), formats);
        }
        EnumSet<ChatFormatting> added = formats.isEmpty() ? EnumSet.noneOf(ChatFormatting.class) : EnumSet.copyOf(formats);
        added.add(format);
        return new Style(color, added);
    }
}
