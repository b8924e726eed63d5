/*
 * Shares a file to the app whose package is PACKAGE. open first runs the base class's open with
 * the same options, then sends a share request through the TikTok open API whose single video path
 * is the string form of fileShare's URI. getPackage and getPlayStoreLink hand the base class its
 * target package and store link, while getDefaultWebLink gives null in place of a web link.
 */
package cl.json.social;

import android.content.ActivityNotFoundException;

import com.bytedance.sdk.open.aweme.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.bytedance.sdk.open.aweme.base.TikTokMediaContent;
import com.bytedance.sdk.open.aweme.base.TikTokVideoObject;
import com.bytedance.sdk.open.aweme.share.Share;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;

public class TikTokShare extends SingleShareIntent {

    private static final String PACKAGE = "com.zhiliaoapp.musically";
    private static final String PLAY_STORE_LINK = "market://details?id=com.zhiliaoapp.musically";

    public TikTokShare(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    protected String getDefaultWebLink() {
        return null;
    }

    @Override
    protected String getPackage() {
        return PACKAGE;
    }

    @Override
    protected String getPlayStoreLink() {
        return PLAY_STORE_LINK;
    }

    @Override
    public void open(ReadableMap options) throws ActivityNotFoundException {
        super.open(options);
        TiktokOpenApi tiktokOpenApi = TikTokOpenApiFactory.create(reactContext);
        Share.Request request = new Share.Request();
        // Given as a plain class-name string, so renaming that activity is not caught at compile
        // time.
        request.callerLocalEntry = "com.reactnativetiktok.TikTokEntryActivity";
        String backUri = fileShare.getURI().toString();
        ArrayList<String> shareList = new ArrayList<>();
        // mVideoPaths takes a list; here it holds one entry, the full URI string.
        shareList.add(backUri);
        TikTokVideoObject tikTokVideoObject = new TikTokVideoObject();
        tikTokVideoObject.mVideoPaths = shareList;

        TikTokMediaContent tikTokMediaContent = new TikTokMediaContent();
        tikTokMediaContent.mMediaObject = tikTokVideoObject;
        request.mMediaContent = tikTokMediaContent;
        tiktokOpenApi.share(request);
    }
}
