/*
 * Exposes a CircularProgressBar as the React Native view "RNProgressCircle": JavaScript props set
 * opacity, duration and repeat on each view, and one registered command passes an integer progress
 * into the view.
 */
package com.reactlibrary;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class RNProgressCircleViewManager extends SimpleViewManager<CircularProgressBar> {

    public static final String REACT_CLASS = "RNProgressCircle";
    public static final int COMMAND_GET_PROGRESS = 3;
    /**
     * Holds only the most recently created view, which getCircularProgressBar returns.
     */
    private CircularProgressBar circularProgressBar;

    public RNProgressCircleViewManager(ReactApplicationContext reactContext) {}

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        // Maps the JavaScript command name to id 3, which receiveCommand then gets as commandId.
        return MapBuilder.of("getProgress", COMMAND_GET_PROGRESS);
    }

    @Override
    public void receiveCommand(@Nonnull CircularProgressBar root, int commandId, @Nullable ReadableArray args) {
        // The command id is not checked, so any command sets progress from the first integer
        // argument.
        root.setProgress(args.getInt(0));
    }


    @Override
    public CircularProgressBar createViewInstance(ThemedReactContext context){
        circularProgressBar = new CircularProgressBar(context);
        return circularProgressBar;
    }

    @ReactProp(name = "opacity")
    public void setOpacity(CircularProgressBar view, double opacityProp) {
        // Scales a 0–1 prop to 0–255 with truncation, so 0.5 becomes 127.
        int opacity = (int) (opacityProp * 255);
        view.setOpacity(opacity);
    }

    @ReactProp(name = "duration")
    public void setDuration(CircularProgressBar view, int durationProp) {
        view.setDuration(durationProp);
    }

    @ReactProp(name="shouldRepeat")
    public void setShouldRepeat(CircularProgressBar view, boolean shouldRepeatProp) {
        view.setShouldRepeat(shouldRepeatProp);
    }

    public CircularProgressBar getCircularProgressBar() {
        return circularProgressBar;
    }

    @Override
    public String getName() {
        
        // JavaScript uses this name to find this manager.
        return REACT_CLASS;
    }
}
