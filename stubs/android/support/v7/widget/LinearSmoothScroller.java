// Stands for the support library's LinearSmoothScroller: the framework's hidden copy.
package android.support.v7.widget;

import android.content.Context;

public class LinearSmoothScroller extends com.android.internal.widget.LinearSmoothScroller {

    public LinearSmoothScroller(Context context) {
        super(context);
    }
}
