// Stand-in for the swipe menu list's SwipeMenuListView: a ListView whose rows each carry a menu
// (built by the SwipeMenuCreator) on their right. Dragging or flinging a row to the left past half of
// its menu opens it; a tap on a menu item calls OnMenuItemClickListener with the adapter position.
// Touching anywhere else while a menu is open only closes it. These gestures are handled in
// dispatchTouchEvent and never reach onTouchEvent; all other touches pass through unchanged.
package swu.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;

    private int touchSlop;
    private int flingVelocity;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    // row under the finger, its scroll when the touch began, whether the gesture has picked its axis
    private SwipeMenuLayout touchRow;
    private int touchStartScroll;
    private boolean decided;
    private boolean swiping;
    // the current gesture only closed an open menu and goes nowhere else
    private boolean swallow;
    private SwipeMenuLayout openedRow;

    public SwipeMenuListView(Context context) {
        super(context);
        init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        flingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            decided = false;
            swiping = false;
            SwipeMenuLayout row = rowAt(ev.getX(), ev.getY());
            if (openedRow != null
                    && (row != openedRow || ev.getX() < openedRow.getWidth() - openedRow.getMenuWidth())) {
                openedRow.scrollMenu(0);
                openedRow = null;
                swallow = true;
                return true;
            }
            swallow = false;
            touchRow = row;
            touchStartScroll = row == null ? 0 : row.getScrollX();
            downX = ev.getX();
            downY = ev.getY();
            if (velocityTracker != null)
                velocityTracker.recycle();
            velocityTracker = VelocityTracker.obtain();
        }
        if (swallow) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                swallow = false;
            return true;
        }
        if (velocityTracker != null)
            velocityTracker.addMovement(ev);
        if (action == MotionEvent.ACTION_MOVE && !decided && touchRow != null) {
            float dx = ev.getX() - downX;
            float dy = ev.getY() - downY;
            if (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                decided = true;
                swiping = Math.abs(dx) > Math.abs(dy) && (dx < 0 || touchStartScroll > 0);
                if (swiping) {
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
            }
        }
        if (swiping) {
            if (action == MotionEvent.ACTION_MOVE) {
                touchRow.scrollMenu(touchStartScroll - (int) (ev.getX() - downX));
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                boolean open;
                if (velocity < -flingVelocity)
                    open = true;
                else if (velocity > flingVelocity)
                    open = false;
                else
                    open = touchRow.getScrollX() > touchRow.getMenuWidth() / 2;
                // The row snaps fully open or shut at once here, unlike the library, which
                // animates this settle with a Scroller.
                touchRow.scrollMenu(open ? touchRow.getMenuWidth() : 0);
                openedRow = open ? touchRow : null;
                swiping = false;
            }
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private SwipeMenuLayout rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION)
            return null;
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    void onMenuItemClick(SwipeMenuLayout row, SwipeMenu menu, int index) {
        row.scrollMenu(0);
        if (openedRow == row)
            openedRow = null;
        if (onMenuItemClickListener != null)
            onMenuItemClickListener.onMenuItemClick(row.getPosition(), menu, index);
    }

    // Wraps each row of the app's adapter in a SwipeMenuLayout with its own menu; positions are the
    // app adapter's.
    private class MenuAdapter implements WrapperListAdapter {

        private ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout row;
            if (convertView instanceof SwipeMenuLayout) {
                row = (SwipeMenuLayout) convertView;
                row.setContentView(adapter.getView(position, row.getContentView(), parent));
                row.scrollMenu(0);
                if (openedRow == row)
                    openedRow = null;
            } else {
                SwipeMenu menu = new SwipeMenu(getContext());
                if (menuCreator != null)
                    menuCreator.create(menu);
                row = new SwipeMenuLayout(getContext(), adapter.getView(position, null, parent), menu,
                        SwipeMenuListView.this);
            }
            row.setPosition(position);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
