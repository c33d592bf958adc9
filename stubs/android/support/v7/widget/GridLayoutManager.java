package android.support.v7.widget;

import android.content.Context;

/**
 * Stand-in for the support library's GridLayoutManager: tells the RecyclerView stand-in how many
 * columns it has and how many of them each row takes.
 */
public class GridLayoutManager {
    final int spanCount;
    SpanSizeLookup spanSizeLookup;

    /**
     * A span count below 1 is accepted here, while the support class throws.
     */
    public GridLayoutManager(Context context, int spanCount) {
        this.spanCount = spanCount;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        this.spanSizeLookup = spanSizeLookup;
    }

    int spanSize(int position) {
        return spanSizeLookup == null ? 1 : spanSizeLookup.getSpanSize(position);
    }

    public abstract static class SpanSizeLookup {
        public abstract int getSpanSize(int position);
    }
}
