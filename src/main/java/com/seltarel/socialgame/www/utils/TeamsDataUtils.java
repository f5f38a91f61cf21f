/*
 * Writes one discussion-group record to the local database through TeamDataDBHelper, logging its
 * id, head link and title first.
 */
package com.seltarel.socialgame.www.utils;

import android.content.Context;

import com.seltarel.socialgame.www.bean.TeamBean;
import com.seltarel.socialgame.www.db.TeamDataDBHelper;

public class TeamsDataUtils {
    //保存讨论组数据到数据库
    public static void save(Context context, TeamBean bean) {
        DeBugUtils.log_i("save_team==>im_id=" + bean.getIm_id()+"  Head_link==>"+bean.getHead_link()+" title==>"+bean.getTitle());
        // A helper is opened for each call and closed right after the insert, so each save is its
        // own database session.
        TeamDataDBHelper<TeamBean> helper = new TeamDataDBHelper<TeamBean>(context, TeamBean.class);
        helper.insert(bean);
        helper.close();

    }
}
