/*
 * Binds a list of ImageBean paths into a GridView as square image cells. In edit mode one trailing
 * cell shows an add icon, or the resource set with setEndImg, and tapping it starts
 * PhotoSelectorActivity for a result with PHOTO_REQUEST_CODE. Taps and long presses on image cells
 * go to the registered listeners, and the cell at selector_id gets a white border. The setters do
 * not refresh the grid, so callers call notifyDataSetChanged after changing mode, end image or
 * selection.
 */
package com.seltarel.socialgame.www.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.photoselector.ui.PhotoSelectorActivity;
import com.photoselector.util.CommonUtils;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.MyBaseAdapter;
import com.seltarel.socialgame.www.bean.ImageBean;
import com.seltarel.socialgame.www.utils.DipConvertUtils;
import com.seltarel.socialgame.www.utils.ViewHolder;
import com.seltarel.socialgame.www.utils.WindowManager;
import com.seltarel.socialgame.www.view.RoundImageView;

import java.util.List;

/**
 * 此适配器只适用于 GridView
 *
 * @Description 显示图片Adapter
 */
public class ImageAdapter extends MyBaseAdapter<ImageBean> {

    /**
     * The hosting Activity gets this value back in onActivityResult when the picker closes.
     */
    public static final int PHOTO_REQUEST_CODE = 0x002;// 图库请求码

    private boolean isEditMode = false;// 编辑模式
    private int cellSize;// 动态调整 GridView 的大小
    /**
     * -1 means no custom resource has been set, so getView falls back to the default add icon.
     */
    private int EndImg = -1;// 编辑模式时，最后一张图片

    private OnItemLongClickListener listener;
    private OnItemClickListener clickListener;

    private int selector_id = -1;// 记录 当前 点击的位置

    public ImageAdapter(Context context, List<ImageBean> list) {
        super(context, list);
        // Screen width divided by 4, minus DipToPx of 10: on a 1080 px screen where that call
        // gives 30, each side is 270 - 30 = 240 px. The cast requires the context to be an
        // Activity.
        cellSize = WindowManager.getScreenWidth((Activity) context) / 4 - DipConvertUtils.DipToPx(context, 10);
    }

    /**
     * 修改适配器模式 编辑/浏览模式
     *
     * @param isEditMode
     */
    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    @Override
    public int getCount() {
        // In edit mode the add cell is counted too, e.g. 3 images give 4 cells and position 3 is
        // the add cell.
        return isEditMode ? super.getCount() + 1 : super.getCount();
    }

    @Override
    protected int getRes() {
        return R.layout.item_gridview_image;
    }

    @Override
    protected void initItemView(ImageBean bean, int position, View convertView, ViewGroup parent) {

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Only the edit-mode add cell lies past the end of the list, and it gets a null bean.
        final ImageBean bean = position < super.getCount() ? list.get(position) : null;

        if (convertView == null) convertView = LayoutInflater.from(context).inflate(getRes(), null);

        RoundImageView image = ViewHolder.getView(convertView, R.id.iv_image);

        // 是编辑模式 并且在 最后一张图片
        if (isEditMode && position == getCount() - 1) {
            if (EndImg != -1) {
                image.setImageResource(EndImg);
            } else {
                image.setImageResource(R.mipmap.icon_add_icon_team);
            }

            // A recycled view may still carry an image cell's border and long-click handler, so
            // both are cleared for the add cell.
            image.RemoveBorder();
            image.setOnLongClickListener(null);

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.launchActivityForResult((Activity) context, PhotoSelectorActivity.class, PHOTO_REQUEST_CODE);
                }
            });

        } else {

            if (bean != null) {

                if (bean.isNew()) {// 本地图片
                    setTeamImage(image, "file://" + bean.getPath());
                } else {// 网络图片
                    setTeamImage(image, bean.getPath());
                }

                // The border is set or removed on every bind because a recycled view keeps the
                // border from its last position.
                if (selector_id != -1 && selector_id == position) {
                    image.addBorder(DipConvertUtils.DipToPx(context, 3), Color.WHITE);
                } else {
                    image.RemoveBorder();
                }

                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onItemClick(bean, position);
                        }
                    }
                });

                image.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (listener != null) {
                            listener.onItemLongClick(position, v);
                        }

                        // Returning false leaves the long press unconsumed, so a click may still
                        // follow when the finger lifts.
                        return false;
                    }
                });

            }

        }

        // Size is reapplied on every bind so each cell is a cellSize-by-cellSize square.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        params.width = cellSize;
        params.height = cellSize;
        image.setLayoutParams(params);

        return convertView;
    }

    /**
     * 设置最后一张图片的图片源
     */
    public void setEndImg(int endImg) {
        this.EndImg = endImg;
    }

    public int getSelector_id() {
        return selector_id;
    }

    public void setSelector_id(int selector_id) {
        this.selector_id = selector_id;
    }

    /**
     * 长按
     *
     * @param listener
     */
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemLongClickListener {
        public void onItemLongClick(int position, View view);
    }


    public void setOnItemClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface OnItemClickListener {
        public void onItemClick(ImageBean item, int position);
    }
}
