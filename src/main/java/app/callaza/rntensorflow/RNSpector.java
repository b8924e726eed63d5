/*
 * Exposes a TensorFlow Lite detector to React Native JavaScript as a promise-based module. init
 * loads the shared Spector, detect passes a base64 string through it and resolves with the model's
 * output as a number array, and close frees it. init and close both lock on the module, while
 * detect reads the spector field without a lock.
 */
package app.callaza.rntensorflow;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;

public class RNSpector extends ReactContextBaseJavaModule {

    private ReactApplicationContext reactContext;
    /**
     * Null until init succeeds and again after close; detect or close called then throws inside
     * its try, so that promise is rejected.
     */
    private Spector spector;
    private static final String TAG = "RNSpector";

    public RNSpector(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "RNSpector";
    }

    @ReactMethod
    public void init(Promise promise) {
        synchronized (this) {
            try {
                // getInstance returns the open instance if there is one, so repeated init calls
                // share one interpreter.
                spector = Spector.getInstance(reactContext.getAssets());
                promise.resolve(true);
            } catch (Exception e) {
                promise.reject(e);
            }
        }
    }

    @ReactMethod
    public void detect(final String base64, final Promise promise) {
        try {
            float[] result = spector.detect(base64);
            promise.resolve(transformFloatArrayToWritableArray(result));
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void close(Promise promise) {
        synchronized (this) {
            try {
                spector.close();
                spector = null;
                promise.resolve(true);
            } catch (Exception e) {
                promise.reject(e);
            }
        }
    }

    private WritableArray transformFloatArrayToWritableArray(float[] floatArray) {
        WritableArray array = Arguments.createArray();
        // Each float is widened to a double, the number type this bridge array stores.
        for (float floatValue : floatArray) {
            array.pushDouble(floatValue);
        }
        return array;
    }
}
