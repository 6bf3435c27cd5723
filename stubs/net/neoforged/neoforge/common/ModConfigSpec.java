// Stand-in for NeoForge's ModConfigSpec: only what the mod and the example host call.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private boolean loaded;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        for (ConfigValue<?> value : values) {
            value.spec = this;
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public List<ConfigValue<?>> getValues() {
        return values;
    }

    // What the loader does when the config file is read: here every value takes its default.
    public void markLoaded() {
        resetToDefaults();
        loaded = true;
    }

    public void resetToDefaults() {
        for (ConfigValue<?> value : values) {
            value.reset();
        }
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        // comment() and translation() apply to the next define only.
        private String pendingComment;
        private String pendingTranslation;

        public Builder comment(String comment) {
            pendingComment = comment;
            return this;
        }

        public Builder translation(String translationKey) {
            pendingTranslation = translationKey;
            return this;
        }

        public Builder push(String section) {
            currentPath.add(section);
            return this;
        }

        public Builder pop() {
            if (currentPath.isEmpty()) {
                throw new IllegalStateException("pop() without a matching push()");
            }
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(name), defaultValue, min, max));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String name, V defaultValue) {
            return add(new EnumValue<>(path(name), defaultValue));
        }

        public ModConfigSpec build() {
            if (!currentPath.isEmpty()) {
                throw new IllegalStateException("Unclosed config section: " + String.join(".", currentPath));
            }
            return new ModConfigSpec(List.copyOf(values));
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(currentPath);
            path.add(name);
            return List.copyOf(path);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            String key = String.join(".", value.getPath());
            for (ConfigValue<?> existing : values) {
                if (String.join(".", existing.getPath()).equals(key)) {
                    throw new IllegalStateException("Config key defined twice: " + key);
                }
            }
            ConfigValue<?> entry = value;
            entry.comment = pendingComment;
            entry.translationKey = pendingTranslation;
            pendingComment = null;
            pendingTranslation = null;
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private T value;
        private ModConfigSpec spec;
        private String comment;
        private String translationKey;

        ConfigValue(List<String> path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
        }

        public List<String> getPath() {
            return path;
        }

        // As in the loader, a value cannot be read before its spec is built and loaded.
        public T get() {
            if (spec == null || !spec.loaded) {
                throw new IllegalStateException("Cannot get config value before config is loaded: " + String.join(".", path));
            }
            return value;
        }

        /**
         * Only this in-memory value changes; NeoForge's set writes into the loaded config, which
         * its save() then writes to disk.
         */
        public void set(T newValue) {
            value = newValue;
        }

        void reset() {
            value = defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue);
        }
    }

    // The range the loader enforces when it reads the file.
    public static class RangedValue<T extends Comparable<T>> extends ConfigValue<T> {
        private final T min;
        private final T max;

        RangedValue(List<String> path, T defaultValue, T min, T max) {
            super(path, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        public void set(T newValue) {
            if (newValue.compareTo(min) < 0 || newValue.compareTo(max) > 0) {
                throw new IllegalArgumentException(String.join(".", getPath()) + " must be in [" + min + ", " + max + "]: " + newValue);
            }
            super.set(newValue);
        }
    }

    public static class IntValue extends RangedValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue, min, max);
        }
    }

    public static class DoubleValue extends RangedValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, defaultValue, min, max);
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        EnumValue(List<String> path, T defaultValue) {
            super(path, defaultValue);
        }
    }
}
