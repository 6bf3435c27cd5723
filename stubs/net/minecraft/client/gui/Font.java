// Stand-in for Minecraft's Font: only what the mod calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * Text measured with fixed glyph advances (6 px for most characters, fewer for the narrow ones)
 * and drawn by recording each call.
 */
public class Font {
    private final List<DrawnText> drawn = new ArrayList<>();

    public int width(String text) {
        int width = 0;
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            width += advance(codePoint);
            i += Character.charCount(codePoint);
        }
        return width;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    private static int advance(int codePoint) {
        return switch (codePoint) {
            case '!', '.', ',', ':', ';', '|', 'i', '\'' -> 2;
            case 'l', '`' -> 3;
            case ' ', 'I', 't', '[', ']', '(', ')', '{', '}', '"', '*' -> 4;
            case 'f', 'k', '<', '>' -> 5;
            default -> 6;
        };
    }

    /** Records the text at its place in world space (the pose applied to x, y); returns the end x. */
    public int drawInBatch(String text, float x, float y, int color, boolean dropShadow, Matrix4f pose,
                           MultiBufferSource bufferSource, DisplayMode displayMode, int backgroundColor,
                           int packedLight) {
        Vector3f origin = pose.transformPosition(x, y, 0.0f, new Vector3f());
        drawn.add(new DrawnText(text, x, y, color, dropShadow, origin, displayMode, backgroundColor, packedLight));
        return (int) x + width(text) + (dropShadow ? 1 : 0);
    }

    public List<DrawnText> drawnInBatch() {
        return Collections.unmodifiableList(drawn);
    }

    public void clearDrawn() {
        drawn.clear();
    }

    public enum DisplayMode {
        NORMAL,
        SEE_THROUGH,
        POLYGON_OFFSET
    }

    public record DrawnText(String text, float x, float y, int color, boolean dropShadow, Vector3f worldOrigin,
                            DisplayMode displayMode, int backgroundColor, int packedLight) {
    }
}
