/*
 * Application that owns the React Native host. The host lists four native packages, and React
 * Native creates their modules and view managers and reaches them by name. The tests read the same
 * list through getReactNativeHost.
 */
package app.callaza.android;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.reactlibrary.RNProgressCirclePackage;
import com.renterex.RenteRexPackage;

import java.util.Arrays;
import java.util.List;

import app.callaza.rntensorflow.RNTensorFlowPackage;
import cl.json.RNSharePackage;

public class MainApplication extends Application implements ReactApplication {

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public List<ReactPackage> getPackages() {
            // Builds new package instances on every call. The order here is the order the tests
            // use when they fill their name map.
            return Arrays.<ReactPackage>asList(
                    new RNTensorFlowPackage(),
                    new RNProgressCirclePackage(),
                    new RNSharePackage(),
                    new RenteRexPackage()
            );
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }
}
