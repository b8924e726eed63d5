// Stand-in for React Native's Arguments: makes the arrays and maps handed to JavaScript.
package com.facebook.react.bridge;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Arguments {
    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    public static WritableMap fromBundle(Bundle bundle) {
        List<Object> keysAndValues = new ArrayList<>();
        for (String key : bundle.keySet()) {
            keysAndValues.add(key);
            keysAndValues.add(bundle.get(key));
        }
        return JavaOnlyMap.of(keysAndValues.toArray());
    }
}
