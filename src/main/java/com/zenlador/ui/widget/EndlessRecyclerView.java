/*
 * RecyclerView that asks for more data when scrolled to the end, shows a loading footer, and
 * reports scroll offsets for a toolbar that moves with the list. The adapter must be a
 * HeaderFooterAdapter: setAdapter gives it the header view and item click listener, then registers
 * an observer that attaches the footer once the adapter holds more items than the header. The
 * inner scroll listener is added only by the two-argument constructor. It tracks the last visible
 * position and, when scrolling stops at the end, sets isLoading and calls onLoadMore. The caller
 * ends that cycle with onLoadComplete, noMoreData or noMorePhoto. The footer exists only after
 * setLoadingMoreListener.
 */
package com.zenlador.ui.widget;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bilibili.magicasakura.utils.ThemeUtils;
import com.zenlador.ui.R;
import com.zenlador.ui.WeLikeApp;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.util.ToastUtils;
import com.zenlador.ui.network.model.richtext.Logger;
import com.zenlador.ui.view.adapter.HeaderFooterAdapter;

/**
 * A RecyclerView extend support pull up event
 * <p/>
 * 具有上拉加载更多事件的RecyclerView
 */
@SuppressWarnings("unused")
public class EndlessRecyclerView extends RecyclerView {

    /**
     * Receives the clamped toolbar offset as a negative value and the running sum of vertical
     * scroll.
     */
    public interface OnMoveListener {
        void onMove(int toolbarOffset, int totalOffset);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
    public interface OnScrollChangeListener{
        void onScrollChanged();
    }

    // Load more state
    protected boolean noMore = false;
    // Loading more flag
    protected boolean isLoading = false;
    // Loading more listener callback
    private OnLoadMoreListener listener;
    /**
     * Gate for loading more: turned on by setLoadingMoreListener and canLoadMore, and off by
     * noMoreData and noMorePhoto.
     */
    private boolean enableLoadingMore = false;
    private View mProgress;
    private TextView mEmptyView;
    private TextView mFooterText;
    protected View footView;//底部加载更多
    private OnItemClickListener onItemClickListener;//RecyclerViewOnItemClick 监听事件

   /***==============================================headerView设置部分===========================================***/
    private View mHeaderView;
    /**
     * Number of header rows (0 or 1) that addFooterIfNeed discounts before treating the list as
     * having real items.
     */
    private int mHeaderCount;

    /**
     * Must be called before setAdapter, because the view is handed to the adapter only there.
     */
    public void addHeaderView(View view){
        this.mHeaderView=view;
        mHeaderCount=1;
    }
    /***==============end=======================headerView设置部分================end==================================***/



    public EndlessRecyclerView(Context context) {
        super(context);
    }

    public EndlessRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor sets a fixed size and adds the load-more scroll listener; the
        // one-argument constructor does neither.
        setHasFixedSize(true);
         //Add endless scroll listener
        addOnScrollListener(new EndlessRecyclerOnScrollListener());
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener=listener;
    }

    public void setLoadingMoreListener(OnLoadMoreListener listener) {
        Logger.log("enableLoadingMore setLoadingMoreListener");
        this.listener = listener;
        enableLoadingMore = true;
        // The footer is inflated with this view as parent for its layout params but not attached.
        // addFooterIfNeed or addFooter hands it to the adapter later.
        footView = LayoutInflater.from(getContext()).inflate(R.layout.footer, this, false);
        footView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.big_divider));
        mProgress = footView.findViewById(R.id.loading_progress);
        mFooterText = (TextView)footView.findViewById(R.id.footer_text);
        mFooterText.setTextColor(ResourceUtils.getColor(R.color.source_color));
        mEmptyView = (TextView) footView.findViewById(R.id.empty_view);
    }

    public void setFootViewBackground(@ColorRes int colorRes){
        // Requires setLoadingMoreListener first, since footView is null until then.
        footView.setBackgroundColor(ThemeUtils.getColorById(WeLikeApp.getInstance(),colorRes));
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Any other adapter type throws RuntimeException.
        if(!(adapter instanceof HeaderFooterAdapter))
            throw new RuntimeException("adapter must extends BaseListAdapter");

        if(mHeaderView!=null)
            ((HeaderFooterAdapter)adapter).setHeaderView(mHeaderView);

        if(onItemClickListener!=null)
            ((HeaderFooterAdapter)adapter).setOnItemClickListener(onItemClickListener);

        super.setAdapter(adapter);
        // Registered after super.setAdapter, so getAdapter in addFooterIfNeed already returns the
        // new adapter.
        addObserver(adapter);
    }

    /**
     * Full changes, inserts and range changes each retry attaching the footer; removals are not
     * handled.
     */
    private RecyclerView.AdapterDataObserver emptyObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            addFooterIfNeed();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            addFooterIfNeed();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            addFooterIfNeed();
        }
    };

    private boolean hasRegistered;
    /**
     * Add observer that adds the loading footer
     */
    private void addObserver(Adapter adapter) {
        adapter.registerAdapterDataObserver(emptyObserver);
        hasRegistered = true;
        // Immediate check, so an adapter that already holds data gets its footer at once.
        emptyObserver.onChanged();
    }

    private boolean footerAdded = false;

    /**
     * Here check:
     * If the adapter has items besides the header, then add the loading footer.
     */
    private void addFooterIfNeed() {
        if (!enableLoadingMore || footerAdded || footView == null) {
            return;
        }

        Adapter adapter = getAdapter();
        // Example: with one header and a count of 1 the footer waits, while a count of 2 means at
        // least one real item and the footer is attached. footerAdded then stops it from being set
        // again.
        if (adapter != null && adapter.getItemCount()>mHeaderCount) {
            footerAdded = true;
            ((HeaderFooterAdapter)adapter).setFooterView(footView);
        }
    }

    /**
     * add footer
     */
    public void addFooter() {
        // Unlike addFooterIfNeed, attaches the footer without checking the item count, so it can
        // appear under a list holding only the header.
        if (!enableLoadingMore || footerAdded || footView == null) {
            return;
        }

        Adapter adapter = getAdapter();
        if (adapter != null) {
            footerAdded = true;
            ((HeaderFooterAdapter)adapter).setFooterView(footView);
        }
    }

    public int getFirstVisiblePosition(){
        // Assumes a LinearLayoutManager; any other manager throws ClassCastException.
        LinearLayoutManager layoutManager= (LinearLayoutManager) getLayoutManager();
        return layoutManager.findFirstVisibleItemPosition();
    }


    /**
     * Showing loading progress bar
     */
    protected void showLoadingProgress() {
        showFooter();
    }

    /**
     * Hide loading progress when loading is complete
     */
    public void onLoadComplete() {
        isLoading = false;
        // noMore is cleared too, so the following hideFooter leaves the footer text's visibility
        // unchanged.
        noMore=false;
        hideFooter();
    }

    /**
     * 禁止加载更多并提示用户
     */
    public void noMorePhoto(){
        // Same as noMoreData plus a toast. After this, reaching the end no longer calls onLoadMore
        // until canLoadMore is called.
        enableLoadingMore = false;
        noMore = true;
        isLoading=false;
        hideFooter();
        ToastUtils.show(R.string.no_more_photo);
    }

    /**
     * Set on no more data
     */
    public void noMoreData() {
        Logger.log("enableLoadingMore noMore data");
        enableLoadingMore = false;
        noMore = true;
        isLoading = false;
        hideFooter();
    }

    /**
     * Why call this method?
     * Maybe call noMoreData(), but want to reload data, so call this method
     * to reset.
     */
    public void canLoadMore() {
        enableLoadingMore = true;
        noMore = false;
        isLoading = false;
        // Any footer text shown by an earlier noMoreData stays visible here, because hideFooter
        // only ever shows that text.
        hideFooter();
    }

    /**
     * Show footer
     */
    public void showFooter() {
        if (footView != null) {
            if (footView.getVisibility() == GONE) {
                footView.setVisibility(VISIBLE);
            }
            // Swaps the footer text for the progress indicator while loading.
            mProgress.setVisibility(VISIBLE);
            mFooterText.setVisibility(GONE);
        }
    }

    /**
     * Hide footer
     */
    private void hideFooter() {
        if (footView != null) {
            mProgress.setVisibility(GONE);
            // The text is shown only in the no-more state; only showFooter hides it again.
            if(noMore){
                mFooterText.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Is the list flinging?
     */
    private boolean isFlying = false;

    public boolean isFlying() {
        return isFlying;
    }

    public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
        private int currentScrollState = SCROLL_STATE_IDLE;

        private int lastVisibleItemPosition;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                // Read on every scroll event; onScrollStateChanged uses the value from the most
                // recent one.
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                int[] lastVisibleItemPositions = new int[((StaggeredGridLayoutManager) layoutManager).getSpanCount()];
                ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(lastVisibleItemPositions);
                // In a staggered grid each span reports its own last visible item, and the largest
                // one counts as the list's end. Example: spans report {17, 19}, giving 19.
                lastVisibleItemPosition = findMax(lastVisibleItemPositions);
            }
            if(enableMoveListener){
                // The offset is clamped and reported before it is advanced, so the listener sees
                // the previous event's clamped value. Example: max 168, offset 160, dy 20 reports
                // -160, then the offset becomes 180 and is clamped to 168 on the next event.
                clipToolbarOffset();
                mTotalOffset += dy;
                moveListener.onMove(-mToolbarOffset, mTotalOffset);
                // Grows only while below the maximum when scrolling down, and shrinks only while
                // above 0 when scrolling up.
                if ((mToolbarOffset < mMaxMoveDistance && dy>0) || (mToolbarOffset > 0 && dy<0)) {
                    mToolbarOffset += dy;
                }
            }

        }

        private int findMax(int[] lastVisiblePositions) {
            // Needs at least one span; the array's first value seeds the maximum.
            int max = lastVisiblePositions[0];
            for (int value : lastVisiblePositions) {
                if (value > max) {
                    max = value;
                }
            }
            return max;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Notified on every state change, before the load-more checks.
            if(mOnScrollChangeListener!=null)
                mOnScrollChangeListener.onScrollChanged();
            // Reset on each state change, so isFlying is true only while SETTLING, that is, during
            // a fling.
            isFlying = false;
            if(newState == SCROLL_STATE_SETTLING){
                isFlying = true;
            }
            currentScrollState = newState;
            // No load while disabled, already loading or finished. isLoading stays true until
            // onLoadComplete, noMoreData, noMorePhoto or canLoadMore.
            if (!enableLoadingMore || isLoading || noMore) {
                return;
            }

            LayoutManager layoutManager = recyclerView.getLayoutManager();
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();

            // totalItemCount is the adapter count, with header and footer rows included. Example:
            // with 20 items, an idle list whose last visible position is 19 triggers a load, while
            // 18 does nothing.
            if (visibleItemCount > 0 && currentScrollState == SCROLL_STATE_IDLE && lastVisibleItemPosition >= totalItemCount - 1) {
                isLoading = true;
                showLoadingProgress();
                listener.onLoadMore();
            }
        }
    }


    /***============================================================RecyclerView和tooblBar联动部分===============================================***/
    private OnMoveListener moveListener;//RecyclerView  滚动 和tooblbar之间联动事件监听
    private int mMaxMoveDistance;//最大滚动距离
    private OnScrollChangeListener mOnScrollChangeListener;//滚动改变事件
    /**
     * How far the toolbar is pushed up, brought back into 0..mMaxMoveDistance by
     * clipToolbarOffset.
     */
    private int mToolbarOffset = 0;
    /**
     * Sum of every vertical dy seen since the move listener was enabled; never reset.
     */
    private int mTotalOffset = 0;

    private void clipToolbarOffset() {
        if (mToolbarOffset > mMaxMoveDistance) {
            mToolbarOffset = mMaxMoveDistance;
        } else if (mToolbarOffset < 0) {
            mToolbarOffset = 0;
        }
    }

    private boolean enableMoveListener = false;

    /**
     * 设置 tooblbar 和 recyclerview联动事件监听
     */
    public void setMoveListener(OnMoveListener listener) {
        // The default maximum distance is the toolbar_height dimension in pixels.
        setMoveListener(listener, getResources().getDimensionPixelSize(R.dimen.toolbar_height));
    }
    /**
     * 设置 tooblbar 和 recyclerview联动事件监听
     */
    public void setMoveListener(OnMoveListener listener, int maxMoveDistance) {
        this.moveListener = listener;
        // Scroll events before this call are not counted in mTotalOffset.
        enableMoveListener = true;
        this.mMaxMoveDistance = maxMoveDistance;
    }
    public void setOnScrollChangeListener(OnScrollChangeListener listener){
        mOnScrollChangeListener=listener;
    }

    public void scrollBottom(){
        LinearLayoutManager layoutManager= (LinearLayoutManager) getLayoutManager();
        // Reverse layout puts position 0 at the bottom, so the list starts from its end.
        layoutManager.setReverseLayout(true);
        setLayoutManager(layoutManager);
    }


    @Override
    public void scrollToPosition(int position) {
        LinearLayoutManager layoutManager= (LinearLayoutManager) getLayoutManager();
        // Puts the item's top at the list's top edge, unlike the default scrollToPosition, which
        // scrolls only as far as needed to make the item visible.
        layoutManager.scrollToPositionWithOffset(position,0);
    }
    /***============================================================RecyclerView和tooblBar联动部分============end===============================***/

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Adapter adapter = getAdapter();
        // Unregisters only once; hasRegistered prevents a second unregister, which would throw
        // IllegalStateException.
        if (adapter != null && emptyObserver != null && hasRegistered) {
            hasRegistered = false;
            adapter.unregisterAdapterDataObserver(emptyObserver);
        }
    }
}
