// Stand-in for Forge's ForgeConfigSpec: a builder of named values under pushed sections, each holding its default until set.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.lang3.tuple.Pair;

public class ForgeConfigSpec {
    public final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();

    public static class ConfigValue<T> {
        private T value;

        ConfigValue(T defaultValue) { value = defaultValue; }

        public T get() { return value; }
        public void set(T value) { this.value = value; }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int defaultValue) { super(defaultValue); }
    }

    public static class Builder {
        private final ForgeConfigSpec spec = new ForgeConfigSpec();
        private final List<String> path = new ArrayList<>();

        public Builder push(String section) { path.add(section); return this; }
        public Builder pop() { path.remove(path.size() - 1); return this; }
        public Builder comment(String comment) { return this; }

        private <V extends ConfigValue<?>> V add(String name, V value) {
            path.add(name);
            spec.values.put(String.join(".", path), value);
            path.remove(path.size() - 1);
            return value;
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) { return add(name, new ConfigValue<>(defaultValue)); }

        /**
         * The element validator is ignored, unlike Forge, which checks each list element.
         */
        public <T> ConfigValue<List<? extends T>> defineList(String name, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(name, new ConfigValue<>(defaultValue));
        }

        /**
         * min and max are ignored, so set takes any number; Forge checks the range and corrects
         * values outside it.
         */
        public IntValue defineInRange(String name, int defaultValue, int min, int max) { return add(name, new IntValue(defaultValue)); }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) { return Pair.of(consumer.apply(this), spec); }
    }
}
