// Stand-in for React Native's JavaOnlyArray: holds what is pushed and reads it back.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Unlike React Native's JavaOnlyArray, which wraps a list, this extends ArrayList, exposing every
 * list method.
 */
public class JavaOnlyArray extends ArrayList<Object> implements WritableArray {
    public static JavaOnlyArray of(Object... values) {
        JavaOnlyArray array = new JavaOnlyArray();
        array.addAll(Arrays.asList(values));
        return array;
    }

    @Override
    public int getInt(int index) {
        return ((Number) get(index)).intValue();
    }

    @Override
    public double getDouble(int index) {
        return ((Number) get(index)).doubleValue();
    }

    @Override
    public String getString(int index) {
        return (String) get(index);
    }

    @Override
    public void pushDouble(double value) {
        add(value);
    }
}
