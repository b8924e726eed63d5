// Stand-in for the TikTok Open SDK's TiktokOpenApi: starts the installed TikTok app with the share.
package com.bytedance.sdk.open.aweme.api;

import android.content.Context;
import android.content.Intent;

import com.bytedance.sdk.open.aweme.share.Share;

public class TiktokOpenApi {
    private final Context mContext;

    public TiktokOpenApi(Context context) {
        mContext = context;
    }

    public boolean share(Share.Request request) {
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage("com.zhiliaoapp.musically");
        if (intent == null) {
            return false;
        }
        intent.putStringArrayListExtra("video_paths", request.mMediaContent.mMediaObject.mVideoPaths);
        intent.putExtra("caller_local_entry", request.callerLocalEntry);
        mContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }
}
