// Stands for the support library's ViewPager: the framework's hidden copy, plus any number of page change and adapter change listeners.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends com.android.internal.widget.ViewPager {

    /** Told when the pager gets another adapter. */
    public interface OnAdapterChangeListener {
        void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter);
    }

    private final List<OnPageChangeListener> pageListeners = new ArrayList<>();
    private final List<OnAdapterChangeListener> adapterListeners = new ArrayList<>();
    private OnPageChangeListener singleListener;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The framework pager has one listener slot; this one hands every event on to all listeners.
        super.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                for (OnPageChangeListener l : listeners()) {
                    l.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                for (OnPageChangeListener l : listeners()) {
                    l.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                for (OnPageChangeListener l : listeners()) {
                    l.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * setOnPageChangeListener's listener comes last here; the library calls that one before those
     * added with addOnPageChangeListener.
     */
    private List<OnPageChangeListener> listeners() {
        List<OnPageChangeListener> all = new ArrayList<>(pageListeners);
        if (singleListener != null) {
            all.add(singleListener);
        }
        return all;
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        singleListener = listener;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        pageListeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        pageListeners.remove(listener);
    }

    public void addOnAdapterChangeListener(OnAdapterChangeListener listener) {
        adapterListeners.add(listener);
    }

    @Override
    public void setAdapter(com.android.internal.widget.PagerAdapter adapter) {
        PagerAdapter old = getAdapter();
        super.setAdapter(adapter);
        for (OnAdapterChangeListener l : new ArrayList<>(adapterListeners)) {
            l.onAdapterChanged(this, old, (PagerAdapter) adapter);
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        return (PagerAdapter) super.getAdapter();
    }
}
