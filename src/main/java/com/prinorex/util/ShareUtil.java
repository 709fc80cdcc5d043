/*
 * Builds share content with one fixed title, description and web link, by two routes: Umeng
 * share-content objects for a WeChat chat or Moments, and direct WeChat SDK requests sent through
 * an IWXAPI the caller supplies. The two send methods build the same webpage message and differ
 * only in the scene field. Nothing is returned from the send methods, so callers cannot see
 * whether WeChat accepted the request.
 */
package com.prinorex.util;

import android.content.Context;

import com.prinorex.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class ShareUtil {

    private static final String SHARE_TITLE = "回想错题本：分分钟搞定错题";
    private static final String SHARE_CONTENT = "错题整理太辛苦，回想帮你忙。拍照智能分解、打印随时复练，从此不为错题整理而烦恼";
    private static final String SHARE_URL = "http://203.0.113.10:8080/wx/wx.html";

    /**
     * For the Umeng share flow; the context is needed to load the launcher icon from resources as
     * the share image.
     */
    public static WeiXinShareContent getWeiXinShare(Context context) {
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setShareContent(SHARE_CONTENT);
        weixinContent.setTitle(SHARE_TITLE);
        weixinContent.setTargetUrl(SHARE_URL);
        weixinContent.setShareImage(new UMImage(context, R.mipmap.ic_launcher_weixin));
        return weixinContent;
    }

    /**
     * Same text, title, image and link as getWeiXinShare, but wrapped in the Moments content type.
     */
    public static CircleShareContent getWeiXinCircleShare(Context context) {
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setShareContent(SHARE_CONTENT);
        circleMedia.setTitle(SHARE_TITLE);
        circleMedia.setShareImage(new UMImage(context, R.mipmap.ic_launcher_weixin));
        circleMedia.setTargetUrl(SHARE_URL);
        return circleMedia;
    }

    public static void sendToFriends(IWXAPI wxApi) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = SHARE_URL;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = SHARE_TITLE;
        msg.description = SHARE_CONTENT;
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage"); // transaction字段用与唯一标示一个请求
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession; // 发送给朋友
        // 调用api接口发送数据到微信
        wxApi.sendReq(req);
    }

    public static void sendToFriendsCircle(IWXAPI wxApi) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = SHARE_URL;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = SHARE_TITLE;
        msg.description = SHARE_CONTENT;
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage"); // transaction字段用与唯一标示一个请求
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline; // 发送给朋友圈
        // 调用api接口发送数据到微信
        wxApi.sendReq(req);
    }

    /**
     * Type prefix plus the current millisecond count, e.g. "webpage" followed by digits; two calls
     * in the same millisecond get the same id. A null type gives the bare number.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

}
