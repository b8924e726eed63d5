/*
 * Hosts the React screen that runs the JavaScript component "callaza".
 */
package app.callaza.android;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {

    @Override
    protected String getMainComponentName() {
        return "callaza";
    }
}
