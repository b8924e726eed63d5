// Stand-in for React Native's ReactProp: names the JavaScript prop that a view manager's setter takes.
package com.facebook.react.uimanager.annotations;

public @interface ReactProp {
    String name();
}
