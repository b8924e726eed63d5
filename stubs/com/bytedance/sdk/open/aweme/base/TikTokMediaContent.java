// Stand-in for the TikTok Open SDK's TikTokMediaContent.
package com.bytedance.sdk.open.aweme.base;

public class TikTokMediaContent {
    public TikTokVideoObject mMediaObject;
}
