/*
 * Builds ShareSDK share parameters from a title, text, link and image URL and sends them to WeChat
 * chat, WeChat Moments, QQ or Sina Weibo. Each method puts in a default text when the given one is
 * empty, creates the platform's ShareParams, attaches a PlatformActionListener and calls share.
 * The share runs in the background and reports only through that listener. The two WeChat methods
 * stop first with a dialog when the WeChat client is not installed or no image URL is given. The
 * QQ and Weibo methods make neither check and pass values on as given.
 */
package com.seltarel.socialgame.www.utils;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

import org.feezu.liuli.timeselector.Utils.TextUtil;

/**
 * ShareSDK 辅助类
 */
public class ShareSDKUtils {

    /**
     * 分享到微信
     *
     * @param context   上下文
     * @param content   分享内容
     * @param litpicImg 微信缩略图
     */
    public static void shareToWechat(Context context, String title, String content, String url, String litpicImg) {
        // The client check runs before any argument is looked at, so a missing WeChat app is
        // reported before a missing image; both cases show a WindowsUtils dialog and return
        // without sharing.
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.isClientValid();
        if (!wechat.isClientValid()) {
            WindowsUtils.showDialog(context, "请安装微信客户端", null);
            return;
        }
        // An empty or null text is replaced by a fixed label, so the non-empty check before
        // setText below always passes.
        if (TextUtil.isEmpty(content)) {
            content = "微信分享";
        }
        // An image URL is required on this path; with an empty one the user sees a dialog and
        // nothing is sent.
        if (TextUtil.isEmpty(litpicImg)) {
            WindowsUtils.showDialog(context, "微信分享，必须要有一张图片", null);
            return;
        }
        DeBugUtils.log_i("text=" + content + "  url=" + url + "  imageUrl=" + litpicImg);
        Wechat.ShareParams sp = new Wechat.ShareParams();
        // SHARE_WEBPAGE makes the share a link card: url is the page it opens, title and text are
        // its caption and the image URL is its thumbnail.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl(url);
        if (!TextUtil.isEmpty(content)) {
            sp.setText(content);
        }
        sp.setImageUrl(litpicImg);
        sp.setTitle(title);
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        // The callbacks only log, so the caller gets no result back and cannot tell success, error
        // and cancel apart.
        platform.setPlatformActionListener(new PlatformActionListener() {
            public void onError(Platform platform, int i, Throwable throwable) {
                throwable.printStackTrace();
                DeBugUtils.log_i("onError " + throwable.getMessage());
            }

            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                DeBugUtils.log_i("onComplete");
            }

            public void onCancel(Platform platform, int i) {
                DeBugUtils.log_i("onCancel");
            }
        });
        platform.share(sp);
    }
    /**
     * 分享到微信朋友圈
     *
     * @param context   上下文
     * @param content   分享内容
     * @param litpicImg 微信缩略图
     */
    public static void shareToWechatMoments(Context context, String title, String content, String url, String litpicImg) {
        // Same client check, defaults and image requirement as shareToWechat; only the platform
        // fetched below differs.
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.isClientValid();
        if (!wechat.isClientValid()) {
            WindowsUtils.showDialog(context, "请安装微信客户端", null);
            return;
        }
        if (TextUtil.isEmpty(content)) {
            content = "微信分享";
        }
        if (TextUtil.isEmpty(litpicImg)) {
            WindowsUtils.showDialog(context, "微信分享，必须要有一张图片", null);
            return;
        }
        DeBugUtils.log_i("text=" + content + "  url=" + url + "  imageUrl=" + litpicImg);
        Wechat.ShareParams sp = new Wechat.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setUrl(url);
        if (!TextUtil.isEmpty(content)) {
            sp.setText(content);
        }
        sp.setImageUrl(litpicImg);
        sp.setTitle(title);
        // The share goes to the Moments platform, and its listener callbacks are empty, so the
        // outcome is not even logged.
        Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
        platform.share(sp);
    }

    /**
     * 分享到QQ
     */
    public static void shareToQQ(String title, String content, String url, String litpicImg) {
        // No client check and no image requirement on this path; only the text gets a default, and
        // the title is set as given.
        if (TextUtil.isEmpty(content)) {
            content = "QQ分享";
        }
        DeBugUtils.log_i("text=" + content + "  url=" + url + "  imageUrl=" + litpicImg);
        QQ.ShareParams sp = new QQ.ShareParams();
        if (!TextUtil.isEmpty(content)) {
            sp.setText(content);
        }
        sp.setTitle(title);
        // QQ takes the link as titleUrl. The link and image are set only when non-empty, whereas
        // the WeChat methods always set both.
        if (!TextUtil.isEmpty(url)) {
            sp.setTitleUrl(url);
        }
        if (!TextUtil.isEmpty(litpicImg)) {
            sp.setImageUrl(litpicImg);
        }

        // share sends whatever fields were set; problems show up only as an onError log line.
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        qq.setPlatformActionListener(new PlatformActionListener() {
            public void onError(Platform platform, int i, Throwable throwable) {
                DeBugUtils.log_i("onError " + throwable.getMessage());
            }

            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                DeBugUtils.log_i("onComplete");
            }

            public void onCancel(Platform platform, int i) {
                DeBugUtils.log_i("onCancel");
            }
        });
        qq.share(sp);
    }


    /**
     * 分享到新浪微博
     *
     * @param content
     * @param litpicImg
     */
    public static void shareToWeiBo(Context context, String title, String content, String url, String litpicImg) {
        // Only the text gets a default; image, title and url are set below as given, even when
        // null or empty.
        if (TextUtil.isEmpty(content)) {
            content = "Sina分享";
        }
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        if (!TextUtil.isEmpty(content)) {
            sp.setText(content);
        }
        sp.setImageUrl(litpicImg);
        sp.setTitle(title);
        sp.setUrl(url);

        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(new PlatformActionListener() {
            public void onError(Platform platform, int i, Throwable throwable) {
                DeBugUtils.log_i("onError " + throwable.getMessage());
            }

            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                DeBugUtils.log_i("onComplete");
            }

            public void onCancel(Platform platform, int i) {
                DeBugUtils.log_i("onCancel");
            }
        });
        weibo.share(sp);
    }
}
