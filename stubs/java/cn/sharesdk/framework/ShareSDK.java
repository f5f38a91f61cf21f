// Stand-in for ShareSDK's entry point: hands out one Platform object per platform name.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

/**
 * Only four platform names are known here, and any other name gives null, though ShareSDK itself
 * offers many more platforms.
 */
public class ShareSDK {

    private static Map<String, Platform> platforms = new HashMap<>();

    // No SDK to set up here.
    public static void initSDK(Context context) {
    }

    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            if (Wechat.NAME.equals(name))
                platform = new Wechat();
            else if (WechatMoments.NAME.equals(name))
                platform = new WechatMoments();
            else if (QQ.NAME.equals(name))
                platform = new QQ();
            else if (SinaWeibo.NAME.equals(name))
                platform = new SinaWeibo();
            else
                return null;
            platforms.put(name, platform);
        }
        return platform;
    }
}
