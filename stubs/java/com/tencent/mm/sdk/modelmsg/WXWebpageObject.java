/*
 * Stand-in for the WeChat SDK's web page object (the old com.tencent.mm.sdk package is not served).
 */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {

    public String webpageUrl;
}
