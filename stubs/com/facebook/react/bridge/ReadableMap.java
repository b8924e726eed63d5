// Stand-in for React Native's ReadableMap.
package com.facebook.react.bridge;

/**
 * Far fewer getters than React Native's, which also has getInt, getDouble and getMap.
 */
public interface ReadableMap {
    boolean hasKey(String name);

    boolean isNull(String name);

    boolean getBoolean(String name);

    String getString(String name);

    ReadableArray getArray(String name);
}
