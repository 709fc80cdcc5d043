/*
 * Stand-in for the WeChat SDK's send-message request (the old com.tencent.mm.sdk package is not
 * served). The scene picks a chat or Moments.
 */
package com.tencent.mm.sdk.modelmsg;

public class SendMessageToWX {

    public static class Req {

        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public String transaction;
        public WXMediaMessage message;
        public int scene;
    }
}
