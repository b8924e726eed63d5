/*
 * Exposes one JavaScript call, under the name RenteRex, that hands a local image file to
 * Instagram's add-to-story activity. The file path becomes a content URI under this module's file
 * provider authority. The intent grants the receiving app read access to that URI. The promise
 * resolves true once the start is requested, or rejects with the ActivityNotFoundException or
 * IllegalArgumentException that is caught.
 */
package com.renterex;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.io.File;

/**
 * Shares an image file as an Instagram story background through RenteRexFileProvider.
 */
public class RenteRexModule extends ReactContextBaseJavaModule {

    /**
     * The tests expect story URIs under exactly this authority. The provider can only serve files
     * it was set up for under it.
     */
    private static final String AUTHORITY = "app.callaza.android.renterex.fileprovider";

    private ReactApplicationContext reactContext;

    public RenteRexModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "RenteRex";
    }

    @ReactMethod
    public void shareToInstagramStory(String path, String type, Promise promise) {
        try {
            Uri uri = RenteRexFileProvider.getUriForFile(reactContext, AUTHORITY, new File(path));
            Intent intent = new Intent("com.instagram.share.ADD_TO_STORY");
            intent.setDataAndType(uri, type);
            // NEW_TASK is required because the start goes through the application's context rather
            // than an activity, and Android refuses such starts without it. READ_URI_PERMISSION
            // lets Instagram open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            reactContext.startActivity(intent);
            // Resolves as soon as startActivity returns and does not wait for the story to be
            // accepted.
            promise.resolve(true);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            // Other exception types are not caught and reach the caller instead of the promise.
            promise.reject(e);
        }
    }
}
