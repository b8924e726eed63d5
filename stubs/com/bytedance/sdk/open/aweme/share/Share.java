// Stand-in for the TikTok Open SDK's Share.
package com.bytedance.sdk.open.aweme.share;

import com.bytedance.sdk.open.aweme.base.TikTokMediaContent;

public class Share {
    public static class Request {
        public String callerLocalEntry;
        public TikTokMediaContent mMediaContent;
    }
}
