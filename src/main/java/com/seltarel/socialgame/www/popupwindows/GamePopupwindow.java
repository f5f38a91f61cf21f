/*
 * Builds a bottom-anchored PopupWindow holding a grid of games and fills it lazily. On the first
 * startDialog with an empty list, it copies the shared Common.Game_Beans cache; when that cache is
 * null, it fetches the list from the server and stores it in the cache for later windows. The
 * grid's adapter wraps the beans field itself, so every fill only changes that list and then calls
 * notifyDataSetChanged. Taps are forwarded with the tapped GameInfo to OnItemClickListener, which
 * can be given in the constructor or set later.
 */
package com.seltarel.socialgame.www.popupwindows;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.Common;
import com.seltarel.socialgame.www.base.MyBaseAdapter;
import com.seltarel.socialgame.www.bean.GameInfo;
import com.seltarel.socialgame.www.common.gallery.OnDialogLauncherAble;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.utils.ViewHolder;
import com.seltarel.socialgame.www.utils.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择游戏的弹窗, shown at the bottom of the screen. The games come from Common.Game_Beans, or are
 * fetched from api/category/game on the first open and cached there. A tap reports the GameInfo;
 * the caller closes the window.
 */
public class GamePopupwindow implements OnDialogLauncherAble {

    private Context context;
    private PopupWindow popupWindow;
    private GridView gridView;
    private GameAdapter adapter;
    private List<GameInfo> beans = new ArrayList<>();

    private OnItemClickListener onItemClickListener;

    /**
     * The context must be an Activity.
     */
    public GamePopupwindow(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_v_game, null);
        // Half the screen height, so a 1920-pixel screen gives a 960-pixel window. The cast throws
        // ClassCastException for a non-Activity context.
        int Height = WindowManager.getScreenHeight((Activity) context) / 2;
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, Height, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));

        gridView = (GridView) view.findViewById(R.id.gv_v_game);
        adapter = new GameAdapter(context, beans);
        gridView.setAdapter(adapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(adapter.getItem(position), parent, view, position, id);
                }
            }
        });
    }

    public GamePopupwindow(Context context, OnItemClickListener onItemClickListener) {
        this(context);
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void startDialog() {
        // Loading starts after the window is shown, so the grid opens empty and fills when the
        // data arrives. Because the check is on beans being empty, a failed fetch is tried again
        // on the next open.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        if (beans.size() == 0) {
            loadData();
        }
    }

    @Override
    public void closeDialog() {
        popupWindow.dismiss();
    }

    @Override
    public boolean isShow() {
        return popupWindow.isShowing();
    }

    private void loadData() {
        if (Common.Game_Beans != null) {
            // The cached elements are copied into beans, so the window's own list and the cache
            // list are separate objects.
            beans.addAll(Common.Game_Beans);
            adapter.notifyDataSetChanged();
            return;
        }
        HTTP.get(context, "api/category/game", new GetCallBack_String<GameInfo>(context, GameInfo.class) {
            @Override
            public void success(GameInfo bean, List<GameInfo> ts, int statusCode, ResponseInfo<String> json) {
                // The response list becomes the shared cache, so other GamePopupwindow instances
                // skip the request. Clearing beans first keeps the grid from doubling when two
                // opens both started a request.
                Common.Game_Beans = ts;
                beans.clear();
                beans.addAll(ts);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failure(HttpException exception, String reason) {
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the GameInfo at the tapped position along with the usual AdapterView arguments; the
     * window stays open until closeDialog is called.
     */
    public interface OnItemClickListener {
        void onItemClick(GameInfo bean, AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * Game logo and name per cell.
     */
    private static class GameAdapter extends MyBaseAdapter<GameInfo> {

        public GameAdapter(Context context, List<GameInfo> list) {
            super(context, list);
        }

        @Override
        protected int getRes() {
            return R.layout.item_v_game;
        }

        @Override
        protected void initItemView(GameInfo bean, int position, View convertView, ViewGroup parent) {
            ImageView icon = ViewHolder.getView(convertView, R.id.iv_v_icon);
            TextView title = ViewHolder.getView(convertView, R.id.tv_v_title);
            setGameImage(icon, bean.getCover_link());
            setText(title, bean.getTitle());
        }
    }
}
