// Stand-in for React Native's ReactActivity. The JavaScript runtime can't run here, so it logs the
// component that it would start.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public abstract class ReactActivity extends Activity {
    protected abstract String getMainComponentName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("ReactActivity", "start component " + getMainComponentName());
    }
}
