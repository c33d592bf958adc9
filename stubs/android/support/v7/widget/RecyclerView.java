/*
 * Unlike the library, every row is rebuilt at once whenever the adapter or layout manager changes,
 * so child index and adapter position always match.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's RecyclerView: a GridLayout that creates and binds a view
 * holder for every row of its adapter, in the columns of its GridLayoutManager, and builds them
 * again when the adapter's data changes. It neither recycles nor scrolls.
 */
public class RecyclerView extends GridLayout {
    private Adapter adapter;
    private GridLayoutManager layoutManager;
    private final List<OnItemTouchListener> itemTouchListeners = new ArrayList<>();

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here, whereas the library uses it to skip relayout when the content changes but its
     * size does not.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        showRows();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.recyclerViews.remove(this);
        }
        this.adapter = adapter;
        adapter.recyclerViews.add(this);
        showRows();
    }

    @SuppressWarnings("unchecked")
    private void showRows() {
        removeAllViews();
        if (adapter == null || layoutManager == null) {
            return;
        }
        setColumnCount(layoutManager.spanCount);
        for (int position = 0; position < adapter.getItemCount(); position++) {
            // The view type is always 0, since this Adapter has no getItemViewType.
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            adapter.onBindViewHolder(holder, position);
            LayoutParams params = (LayoutParams) holder.itemView.getLayoutParams();
            params.columnSpec = spec(UNDEFINED, layoutManager.spanSize(position));
            addView(holder.itemView, params);
        }
    }

    /** Each row is as wide as the columns it spans, whether or not its line is full. */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (layoutManager != null) {
            int columnWidth = (MeasureSpec.getSize(widthSpec) - getPaddingLeft() - getPaddingRight()) / layoutManager.spanCount;
            for (int position = 0; position < getChildCount(); position++) {
                getChildAt(position).getLayoutParams().width = columnWidth * layoutManager.spanSize(position);
            }
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        itemTouchListeners.add(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        for (OnItemTouchListener listener : itemTouchListeners) {
            if (listener.onInterceptTouchEvent(this, event)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A listener's onTouchEvent is never called, whereas the library sends the rest of a
        // gesture to the listener that intercepted it.
        onInterceptTouchEvent(event);
        return true;
    }

    public View findChildViewUnder(float x, float y) {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    public int getChildAdapterPosition(View child) {
        return indexOfChild(child);
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<RecyclerView> recyclerViews = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public final void notifyDataSetChanged() {
            for (RecyclerView recyclerView : recyclerViews) {
                recyclerView.showRows();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event);

        void onTouchEvent(RecyclerView recyclerView, MotionEvent event);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }
}
