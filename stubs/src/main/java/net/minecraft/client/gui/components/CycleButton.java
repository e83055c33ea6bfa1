package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

/** Stand-in for a button that steps through a list of values, labelled "LABEL: VALUE". */
public class CycleButton<T> extends AbstractWidget {
    private final List<T> values;
    private final Function<T, Component> valueText;
    private final OnValueChange<T> onValueChange;
    private T value;

    private CycleButton(int x, int y, Component message, Builder<T> builder, OnValueChange<T> onValueChange) {
        super(x, y, message);
        this.values = builder.values;
        this.valueText = builder.valueText;
        this.value = builder.initialValue;
        this.onValueChange = onValueChange;
    }

    public static <T> Builder<T> builder(Function<T, Component> valueText) {
        return new Builder<>(valueText);
    }

    public static Builder<Boolean> onOffBuilder(boolean initialValue) {
        return new Builder<Boolean>(on -> Component.literal(on ? "ON" : "OFF"))
                .withValues(List.of(true, false))
                .withInitialValue(initialValue);
    }

    public T getValue() {
        return value;
    }

    @Override
    public Component getMessage() {
        return Component.literal(message.getString() + ": " + valueText.apply(value).getString());
    }

    @Override
    public void onPress() {
        // Always steps forward and wraps, so ON goes to OFF and OFF to ON; the game steps back
        // when Shift is held.
        value = values.get((values.indexOf(value) + 1) % values.size());
        onValueChange.onValueChange(this, value);
    }

    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    public static class Builder<T> {
        private final Function<T, Component> valueText;
        private List<T> values = List.of();
        private T initialValue;

        private Builder(Function<T, Component> valueText) {
            this.valueText = valueText;
        }

        public Builder<T> withValues(List<T> values) {
            this.values = values;
            return this;
        }

        public Builder<T> withInitialValue(T initialValue) {
            this.initialValue = initialValue;
            return this;
        }

        /**
         * Width and height are ignored here; the game sizes the button from them.
         */
        public CycleButton<T> create(int x, int y, int width, int height, Component message, OnValueChange<T> onValueChange) {
            return new CycleButton<>(x, y, message, this, onValueChange);
        }
    }
}
