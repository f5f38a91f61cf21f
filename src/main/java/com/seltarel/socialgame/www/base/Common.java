/*
 * Holds app-wide constants and mutable static state shared across screens. The constants include
 * key names, broadcast action strings, cache and database names, and cache size limits. The static
 * fields jpush_num, Tab_Beans, Game_Beans, lat and lng act as global variables: one component
 * writes them and others read them. They live only as long as the process, so they return to their
 * starting values after a restart.
 */
package com.seltarel.socialgame.www.base;

import com.seltarel.socialgame.www.bean.GameInfo;
import com.seltarel.socialgame.www.bean.GameListBean;

import java.util.List;

public class Common {
    /**
     * Shared key strings; the writer and the reader of a value must use the same constant for the
     * lookup to match.
     */
    public final static String CHAT_TYPE="chatType";
    public final static String TO_NICK_NAME="toNickName";
    public final static String NICK_NAME="nickName";
    public final static String HEAD_NAME="headName";
    public final static String HEAD_BG_NAME="headBGName";
    public final static String TEAM_ID="team_id";


    /**
     * A plain static counter that starts at 0.
     */
    public static int jpush_num =0;

    /**
     * Both lists start as null rather than empty, so readers must check for null before iterating.
     */
    public  static List<GameListBean> Tab_Beans = null;
    public  static List<GameInfo> Game_Beans = null;

    /**
     * MyAppLication's listener assigns these only when both coordinates are non-zero, so 0,0
     * remains until a real fix arrives.
     */
    public  static double lat = 0,lng = 0;//纬度、经度

    /**
     * 应用程序包名*/
    public final static String packge_name = "com.seltarel.socialgame.www";

    /**
     * log输出的Tag*/
    public final static String LOG_TAG_NAME = "DEBUG";

    /**
     * SQlite数据库名*/
    public final static String DB_NAME_USER_DATA = "GVG_DB_user_data";//用户数据存储

    /**
     * 图的缓存本地位置名称*/
    public final static String CACHE_IMAGE_NAME_DIR = "image_cache";

    /**
     * 缓存Photo本地的位置名称*/
    public final static String CACHE_PHOTO_NAME_DIR = "photo_cache";

    /**
     * 缓存bitmap的最大值*/
    public final static int CACHE_BITMAP_MAX_SIZE = 150;

    /**
     * 硬盘缓存最大值*/
    public final static int CACHE_IMAGE_DISK_SIZE = 100 * 1024 * 1024;


    /**
     * 内存缓存*/
    public final static int CACHE_IMAGE_MEMORY_SIZE = 1024 * 1024 * 10;

    /**
     * 团队列表界面更新*/
    public final static String ACTION_TEAM_LIST="action_team_list";

    /**
     * 我的团队列表界面更新*/
    public final static String ACTION_MY_TEAM="action_My_team";
    /**
     * 约战列表界面更新*/
    public final static String ACTION_YUE_ZHAN_LIST="action_yue_zhan_list";

    /**
     * 团队详情界面更新*/
    public final static String ACTION_TEAM_DETAILS="action_team_details";

    /**
     * 我的界面更新*/
    public final static String ACTION_MINE="action_mine";

    /**
     * 消息推送广播*/
    public final static String ACTION_JPUSH="action_jpush";

    /**
     *环信消息推送广播*/
    public final static String ACTION_EM_MESSAGE="action_em_message";

    /**
     * 我的战队列表*/
    public final static String ACTION_MINE_MY_ZHANDUI="action_mine_My_zhan_dui";

    /**
     * 我的关注战友列表*/
    public final static String ACTION_BE_GOOD_LIST="action_begoodd_list";

    /**
     * 红点显示更新*/
    public final static String ACTION_RED_NUM="action_red_num";

}
