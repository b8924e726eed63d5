// Stand-in for the TikTok Open SDK's TikTokOpenApiFactory.
package com.bytedance.sdk.open.aweme;

import android.content.Context;

import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;

public class TikTokOpenApiFactory {
    public static TiktokOpenApi create(Context context) {
        return new TiktokOpenApi(context);
    }
}
