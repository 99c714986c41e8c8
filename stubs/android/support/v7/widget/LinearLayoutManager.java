// Stands for the support library's LinearLayoutManager: the framework's hidden copy.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends com.android.internal.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public final void smoothScrollToPosition(com.android.internal.widget.RecyclerView recyclerView,
            RecyclerView.State state, int position) {
        smoothScrollToPosition((RecyclerView) recyclerView, state, position);
    }

    /** The override point for subclasses, with the RecyclerView typed as the support class. */
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        super.smoothScrollToPosition(recyclerView, state, position);
    }
}
