/*
 * Stand-in for the WeChat SDK's API interface (the old com.tencent.mm.sdk package is not served).
 * Its caller hands one in; sendReq sends the request to WeChat.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {

    boolean sendReq(SendMessageToWX.Req req);
}
