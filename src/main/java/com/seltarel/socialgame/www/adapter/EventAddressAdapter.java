/*
 * Lists the venues of an event, and each row carries a sign-up button. A row lays its images out
 * in one horizontal strip whose width comes from the item count and the screen density. The row
 * then picks one of three button states: closed, already signed up (which offers quitting), or
 * open (which starts ApplyActivity with the bean). Quitting posts to api/play/quit and finishes
 * the host activity on success.
 */
package com.seltarel.socialgame.www.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.MyBaseAdapter;
import com.seltarel.socialgame.www.bean.EventAddressBean;
import com.seltarel.socialgame.www.bean.PostBean;
import com.seltarel.socialgame.www.dialog.LoadingDialog;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.http.PostCallBack_String;
import com.seltarel.socialgame.www.ui.active.activity.ApplyActivity;
import com.seltarel.socialgame.www.utils.DeBugUtils;
import com.seltarel.socialgame.www.utils.TimeUtils;
import com.seltarel.socialgame.www.utils.ViewHolder;
import com.seltarel.socialgame.www.utils.WindowsUtils;

import java.util.List;

import org.feezu.liuli.timeselector.Utils.TextUtil;

public class EventAddressAdapter extends MyBaseAdapter<EventAddressBean> {

    /**
     * Display density read in the constructor, used to turn the dp sizes in initItemView into
     * pixels.
     */
    float density;
    private String match_id;

    /**
     * The context must be an Activity. The constructor casts it to read the display metrics, and
     * exit casts it again to finish it.
     */
    public EventAddressAdapter(Context context, List<EventAddressBean> list, String match_id) {
        super(context, list);
        //缩放比例
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        this.match_id = match_id;
    }

    @Override
    protected int getRes() {
        return R.layout.item_listview_active_eventaddress;
    }

    @Override
    protected void initItemView(final EventAddressBean bean, int position, View convertView, ViewGroup parent) {
        TextView title = ViewHolder.getView(convertView, R.id.tv_title);
        TextView time = ViewHolder.getView(convertView, R.id.tv_time);
        TextView address = ViewHolder.getView(convertView, R.id.tv_address);
        Button Apply = ViewHolder.getView(convertView, R.id.btn_apply);
        GridView gridView = ViewHolder.getView(convertView, R.id.gridview_image);
        // A new ImageTextAdapter is built on every bind from the bean's netbar id, and its count
        // sizes the grid.
        ImageTextAdapter adapter = new ImageTextAdapter(context, bean.getNetbar_id());
        //计算宽度
        int gridviewWidth = (int) (adapter.getCount() * (80 + 4) * density);
        int itemWidth = (int) (80 * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        gridView.setLayoutParams(params);
        //设置列表项宽
        gridView.setColumnWidth(itemWidth);
        //设置列表项缩放
        gridView.setStretchMode(GridView.NO_STRETCH);
        //设置列数等于逻辑数量
        gridView.setNumColumns(adapter.getCount());

        // This value is in pixels and is not scaled by density.
        gridView.setHorizontalSpacing(5);
        gridView.setAdapter(adapter);

        //设置不同的UI
        if ("0".equals(bean.getIssign())) {//未开放
            initUI_grey(title, Apply);
        } else if ("1".equals(bean.getSign())) {//我已报名
            initUI_exit(bean, title, Apply);
        } else {//可以报名
            initUI_red(bean, title, Apply);
        }
        // The text is set after the state branch, which only changes the title's background and
        // the button.
        setText(title, bean.getTitle());
        setText(time, TimeUtils.FormatTime(context,bean.getStart_time(),"yyyy.MM.dd") + " - " + TimeUtils.FormatTime(context,bean.getEnd_time(),"yyyy.MM.dd"));
        setText(address, bean.getCity_name());
    }
    //可以报名
    private void initUI_red(final EventAddressBean bean, TextView title, Button Apply) {
        title.setBackgroundResource(R.drawable.shape_red_top);
        Apply.setBackgroundResource(R.drawable.selector_btn_red);
        Apply.setText("开始报名");
        Apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole bean is passed to ApplyActivity as the "EventAddressBean" extra.
                context.startActivity(new Intent(context, ApplyActivity.class).putExtra("EventAddressBean", bean));
            }
        });
    }

    //报名结束
    private void initUI_grey(TextView title, Button Apply) {
        title.setBackgroundResource(R.drawable.shape_grey_top);
        Apply.setBackgroundColor(ContextCompat.getColor(context,R.color.text_grey));
        Apply.setText("报名已结束");
        // The listener is cleared so that a recycled button from an open or signed-up row does not
        // keep its old click action.
        Apply.setOnClickListener(null);
    }

    //退出赛事
    private void initUI_exit(final EventAddressBean bean, TextView title, Button Apply) {
        title.setBackgroundResource(R.drawable.shape_black_top);
        Apply.setBackgroundResource(R.drawable.selector_btn_black_two);
        Apply.setText("退出赛事");
        Apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "1" venues quit with the first of the user's teams when there is one. Other
                // types quit by id alone.
                if ("1".equals(bean.getType())) {
                    String team_id = null;
                    if (bean.getMy_teams() != null && bean.getMy_teams().length > 0)
                        team_id = bean.getMy_teams()[0];
                    exit(bean.getId(), team_id);
                } else {
                    exit(bean.getId(), null);
                }
            }
        });
    }

    /**
     * Shows a loading dialog and posts the quit request with the venue id. The team_id field is
     * added only when it is non-empty, so a null or empty team sends the id alone.
     */
    private void exit(String id, String team_id) {
        DeBugUtils.log_i("team_id===>" + team_id);
        LoadingDialog dialog = WindowsUtils.showLoadingDialog(context, "退出中");
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        if (!TextUtil.isEmpty(team_id))
            params.addBodyParameter("team_id", team_id);
        HTTP.post(context, "api/play/quit", params, new PostCallBack_String(context, dialog) {
            @Override
            public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {
                // On success the user sees a toast and the host activity is finished. The cast
                // sits in a try block, so a context that cannot be finished only logs the
                // exception.
                WindowsUtils.showToast(context, "退出成功");
                try {
                    ((Activity) context).finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(HttpException e, String s) {

            }
        });
    }
}
