// Stand-in for Minecraft's ComponentContents: only what the stand-ins call.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

import java.util.Arrays;

public interface ComponentContents {
    /** The text of these contents alone. */
    String resolve();

    record Literal(String text) implements ComponentContents {
        @Override
        public String resolve() {
            return text;
        }
    }

    /** A language key with arguments; an unknown key shows itself. */
    record Translatable(String key, Object[] args) implements ComponentContents {
        @Override
        public String resolve() {
            String pattern = Language.getInstance().getOrDefault(key, key);
            return format(pattern);
        }

        // Replaces %s (next argument), %N$s (argument N) and %% (a percent sign).
        private String format(String pattern) {
            StringBuilder out = new StringBuilder();
            int nextArgument = 0;
            int i = 0;
            while (i < pattern.length()) {
                char c = pattern.charAt(i);
                if (c != '%' || i + 1 >= pattern.length()) {
                    out.append(c);
                    i++;
                    continue;
                }
                char next = pattern.charAt(i + 1);
                if (next == '%') {
                    out.append('%');
                    i += 2;
                } else if (next == 's') {
                    out.append(argument(nextArgument++));
                    i += 2;
                } else {
                    int end = i + 1;
                    while (end < pattern.length() && Character.isDigit(pattern.charAt(end))) {
                        end++;
                    }
                    if (end > i + 1 && end + 1 < pattern.length() && pattern.charAt(end) == '$' && pattern.charAt(end + 1) == 's') {
                        out.append(argument(Integer.parseInt(pattern.substring(i + 1, end)) - 1));
                        i = end + 2;
                    } else {
                        // Any other % sequence stays as written, while the game treats an
                        // unsupported format as an error and shows the raw pattern.
                        out.append(c);
                        i++;
                    }
                }
            }
            return out.toString();
        }

        private String argument(int index) {
            if (index < 0 || index >= args.length) {
                // A missing argument throws here, while the game shows the whole pattern
                // unformatted.
                throw new IllegalArgumentException("Missing argument " + (index + 1) + " for translation key " + key);
            }
            Object argument = args[index];
            return argument instanceof Component component ? component.getString() : String.valueOf(argument);
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Translatable translatable && key.equals(translatable.key)
                    && Arrays.equals(args, translatable.args);
        }

        @Override
        public int hashCode() {
            return key.hashCode() * 31 + Arrays.hashCode(args);
        }

        @Override
        public String toString() {
            return "translation{key='" + key + "', args=" + Arrays.toString(args) + "}";
        }
    }
}
