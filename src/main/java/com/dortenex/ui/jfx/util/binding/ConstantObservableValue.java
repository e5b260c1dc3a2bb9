/*
 * An observable value that never changes, for table cells that have nothing to follow.
 */
package com.dortenex.ui.jfx.util.binding;

import javafx.beans.binding.ObjectBinding;

public final class ConstantObservableValue<T> extends ObjectBinding<T> {

    public static final ConstantObservableValue<String> EMPTY_STRING = new ConstantObservableValue<>("");

    private final T value;

    private ConstantObservableValue(final T value) {
        this.value = value;
    }

    @Override
    protected T computeValue() {
        return this.value;
    }
}
