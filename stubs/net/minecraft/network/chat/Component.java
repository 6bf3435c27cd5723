// Stand-in for Minecraft's Component: only what the mod calls.
package net.minecraft.network.chat;

import java.util.List;

/** A piece of chat text: literal or translatable contents, a style and appended siblings. */
public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(new ComponentContents.Literal(text));
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(new ComponentContents.Translatable(key, new Object[0]));
    }

    static MutableComponent translatable(String key, Object... arguments) {
        return new MutableComponent(new ComponentContents.Translatable(key, arguments));
    }

    static MutableComponent empty() {
        return literal("");
    }

    ComponentContents getContents();

    Style getStyle();

    List<Component> getSiblings();

    /** The plain text: the contents resolved, then every sibling's text. */
    default String getString() {
        StringBuilder text = new StringBuilder(getContents().resolve());
        for (Component sibling : getSiblings()) {
            text.append(sibling.getString());
        }
        return text.toString();
    }
}
