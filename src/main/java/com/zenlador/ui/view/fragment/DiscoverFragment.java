/*
 * Runs the discover tab: a header with a search bar, hot-topic cards, a hot-status entry and an ad
 * area, above a paged status list. DiscoverPresenter fills the list through loadFirstPage and
 * loadPage and hands results back through onNewDataSuccess, appendItems and onTopicsLoaded. Ads
 * come from one of three sources, chosen in loadAds by SettingsManager flags: cached ad pages
 * shown in a banner, a Baidu banner view, or a GDT native express view. A failed Baidu or GDT
 * request falls through to the other. The fragment listens on the Otto bus from onCreate to
 * onDestroy for theme, font, image-type, like, favorite, VIP and refresh events.
 */
package com.zenlador.ui.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.AppActivity;
import com.bilibili.magicasakura.utils.ThemeUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.squareup.otto.Subscribe;
import com.zenlador.ui.R;
import com.zenlador.ui.WeLikeApp;
import com.zenlador.ui.adbanner.AdPlayBanner;
import com.zenlador.ui.adbanner.loader.BannerImageLoader;
import com.zenlador.ui.adbanner.view.TitleView;
import com.zenlador.ui.mvp.presenter.BasePresenter;
import com.zenlador.ui.mvp.presenter.DiscoverPresenter;
import com.zenlador.ui.event.BuyVipSuccessEvent;
import com.zenlador.ui.event.DoubleClickTab;
import com.zenlador.ui.event.FavoriteEvent;
import com.zenlador.ui.event.FontSizeChangeEvent;
import com.zenlador.ui.event.HotSearchLoadedEvent;
import com.zenlador.ui.event.ImageTypeChange;
import com.zenlador.ui.event.LikeEvent;
import com.zenlador.ui.event.RefreshComplete;
import com.zenlador.ui.event.RefreshDiscoverEvent;
import com.zenlador.ui.event.ResetToolbarEvent;
import com.zenlador.ui.event.SwitchThemeEvent;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.util.AppUtils;
import com.zenlador.ui.util.Navigator;
import com.zenlador.ui.util.SettingsManager;
import com.zenlador.ui.util.StatusCache;
import com.zenlador.ui.util.ToastUtils;
import com.zenlador.ui.network.model.bus.BusProvider;
import com.zenlador.ui.network.model.config.Constants;
import com.zenlador.ui.network.model.richtext.Logger;
import com.zenlador.ui.network.model.richtext.NetworkUtils;
import com.zenlador.ui.network.model.entities.AdPageInfo;
import com.zenlador.ui.network.model.entities.BaseStatus;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.network.model.entities.Topic;
import com.zenlador.ui.view.NativeExpressRecyclerViewActivity;
import com.zenlador.ui.view.adapter.StatusListAdapter2;
import com.zenlador.ui.view.holder.TopicViewHolder;
import com.zenlador.ui.widget.DividerItemDecoration;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DiscoverFragment extends
        BasePageFragment implements View.OnClickListener, NativeExpressAD.NativeExpressADListener {

    /**
     * Log tag shared by the GDT native express callbacks below.
     */
    private static final String TAG = "NativeExpressAD";

    /**
     * Created in onViewCreated; loadGdtAd calls loadAD on it, so a GDT request only works once the
     * view has been created.
     */
    private NativeExpressAD nativeExpressAD;

    /**
     * The GDT view now held in nativeAdContainer; onADLoaded destroys it before taking a new one,
     * and onDestroy destroys it for good.
     */
    private NativeExpressADView nativeExpressADView;
    private FrameLayout nativeAdContainer;
    private FrameLayout baiduAdContainer;

    /**
     * Inflated in initViews and added as the list header; nearly every header lookup goes through
     * it, so those methods assume initViews has already run.
     */
    private View headerView;
    /**
     * Created in onViewCreated and refilled by onTopicsLoaded, so topics must not arrive before
     * the view exists.
     */
    private List<Topic> topicList;

    /**
     * Outer ad section: a shown ad from any source makes it visible, while onADClosed and
     * buyVipSuccess hide it again.
     */
    private View adLayout;

    private View nativeAdLayout;
    private AdPlayBanner gameBanner;

    /**
     * Rebuilt on every Baidu attempt; the previous instance is removed from baiduAdContainer and
     * destroyed first.
     */
    private AdView baiduAdView;

    /**
     * Kept so addDivider can remove the old decoration before adding a new one, which stops
     * dividers from stacking up.
     */
    private DividerItemDecoration divider;

    // Each ad source is asked once per loadAds: each one's no-ad path falls back to the other.
    private boolean gdtAdTried;
    private boolean baiduAdTried;

    /**
     * Gets the cached ad pages from StatusCache.loadAdPages; it reveals the ad header parts and
     * sets up the game banner with one page per entry.
     */
    private Consumer<List<AdPageInfo>> adPagesConsumer = new Consumer<List<AdPageInfo>>() {
        @Override
        public void accept(List<AdPageInfo> adPageInfoList) throws Exception {
            // The load finishes asynchronously, so the fragment may already be detached; nothing
            // is touched then.
            if (getActivity() != null) {
                headerView.findViewById(R.id.more_ad_layout).setVisibility(View.VISIBLE);
                adLayout.setVisibility(View.VISIBLE);
                nativeAdLayout.setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.ad_divider).setVisibility(View.VISIBLE);

                // Title strip at the bottom of the banner: 5 px padding on each side, 25 px bottom
                // margin, 15 text size, on a half-transparent black background.
                TitleView titleView = new TitleView(getActivity()).setPosition(TitleView.Gravity.PARENT_BOTTOM)
                            .setTitlePadding(5, 5, 5, 5).setTitleMargin(0, 0, 0, 25).setTitleSize(15)
                            .setTitleBackgroundColor(0x55000000)
                            .setTitleColor(getResources().getColor(R.color.white));

                // The title view starts with the first page's title.
                titleView.setTitle(adPageInfoList.get(0).getTitle());
                gameBanner.setImageLoadType(AdPlayBanner.ImageLoaderType.GLIDE)
                        .setOnPageClickListener(new AdPlayBanner.OnPageClickListener() {
                    @Override
                    public void onPageClick(final AdPageInfo adPageInfo, int position) {
                        // On Wi-Fi the APK download starts at once; on other networks the user
                        // must confirm first.
                        if (NetworkUtils.isWifiConnected()) {
                            ToastUtils.showToast(R.string.begin_download);
                            startDownload(adPageInfo.getClickUlr(), adPageInfo.getApkName());
                        } else {
                            // Confirmation dialog: the positive button starts the same download,
                            // the negative one only dismisses.
                            new MaterialDialog.Builder(getActivity())
                                    .title(R.string.safty_verification_title)
                                    .content(getString(R.string.not_wifi_tips))
                                    .positiveText(R.string.submit).negativeText(R.string.cancle)
                                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog,
                                                            @NonNull DialogAction which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog,
                                                            @NonNull DialogAction which) {
                                            startDownload(adPageInfo.getClickUlr(), adPageInfo.getApkName());
                                        }
                                    }).show();
                        }
                    }
                }).setAutoPlay(true)
                        .setIndicatorType(AdPlayBanner.IndicatorType.POINT_INDICATOR)
                        .setIndicatorColors(0xCC00A600, 0xCCEA0000, 0xFFFFFFFF)
                        .setInterval(3000)
                        .setImageViewScaleType(AdPlayBanner.ScaleType.FIT_XY)
                        .addTitleView(titleView).setBannerBackground(0xFF565656)
                        .setImageLoader(new BannerImageLoader())
                        .setInfoList(adPageInfoList)
                        .setShowTitle(true)
                        .setOnPageChangeListener(new AdPlayBanner.OnPageChangeListener() {
                            @Override
                            public void onPageSelected(int position) {

                            }

                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        })
                        .setUp();
            }
        }
    };

    /**
     * Called again on theme change; removing the old decoration first keeps exactly one divider on
     * the list.
     */
    @Override
    protected void addDivider() {
        if (divider != null) {
            loadMoreListView.removeItemDecoration(divider);
        }
        divider = new DividerItemDecoration(getActivity(), R.drawable.normal_divider);
        loadMoreListView.addItemDecoration(divider);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the @Subscribe methods get events for
        // the whole fragment lifetime, even while the view is gone.
        BusProvider.getBus().register(this);
        // Runs before any view exists; it only refreshes the stored ad-page data and flags that
        // loadAds reads later.
        fetchNativeAdConfig();
    }

    @Subscribe
    public void buyVipSuccess(BuyVipSuccessEvent event) {
        Logger.log("buVipSuccess");
        // adLayout is null until initViews runs; in that case the event is ignored and nothing
        // gets hidden.
        if (adLayout != null) {
            adLayout.setVisibility(View.GONE);
            headerView.findViewById(R.id.ad_divider).setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadMore() {
        // pageIndex is reset to 1 on every new first page, so the first load-more asks for page 2,
        // the next for page 3, and so on.
        pageIndex++;
        ((DiscoverPresenter) presenter).loadPage(pageIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregister first so no bus event reaches the fragment while its ad views are being torn
        // down.
        BusProvider.getBus().unregister(this);
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (nativeAdContainer != null) {
            nativeAdContainer.removeAllViews();
        }
        if (baiduAdContainer != null) {
            baiduAdContainer.removeAllViews();
        }
        if (baiduAdView != null) {
            baiduAdView.destroy();
        }
        if (gameBanner != null) {
            gameBanner.release();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MobclickAgent.onEvent(getActivity(), "2");
        initListView();
        initViewState();
        topicList = new ArrayList<>();

        // Full-width, auto-height GDT express ad; this fragment gets all of its callbacks, so the
        // onNoAD through onADCloseOverlay methods below drive the GDT flow.
        nativeExpressAD = new NativeExpressAD(getActivity(), createAdSize(), "YOUR_GDT_APP_ID", Constants.AD_POS_ID,
                this);
        // Video ads start muted, with auto-play policy 0.
        VideoOption videoOption = new VideoOption.Builder()
                .setAutoPlayPolicy(0)
                .setAutoPlayMuted(true).build();
        nativeExpressAD.setVideoOption(videoOption);
    }

    private void loadBaiduAd() {
        // Guard against a second Baidu attempt in the same loadAds round, which would otherwise
        // bounce back and forth with GDT failures.
        if (baiduAdTried) {
            return;
        }
        baiduAdTried = true;
        try {
            if (getActivity() != null) {
                // Drop the previous Baidu view before building a new one, so the container never
                // holds two.
                if (baiduAdView != null) {
                    baiduAdContainer.removeView(baiduAdView);
                    baiduAdView.destroy();
                }
                // Sets the action bar theme of the Baidu SDK's landing activity before the view is
                // created.
                AppActivity.setActionBarColorTheme(AppActivity.ActionBarColorTheme.ACTION_BAR_WHITE_THEME);
                baiduAdView = new AdView(getActivity(), "YOUR_BAIDU_AD_PLACE_ID");
                baiduAdView.setListener(new AdViewListener() {
                    @Override
                    public void onAdSwitch() {
                        Log.w("", "onAdSwitch");
                    }

                    // Only a shown Baidu ad makes the ad section and its divider visible; until
                    // then the section keeps its earlier state.
                    @Override
                    public void onAdShow(JSONObject jsonObject) {
                        adLayout.setVisibility(View.VISIBLE);
                        headerView.findViewById(R.id.ad_divider).setVisibility(View.VISIBLE);
                        baiduAdContainer.setVisibility(View.VISIBLE);
                        Log.w("", "onAdShow " + jsonObject.toString());
                    }

                    @Override
                    public void onAdReady(AdView adView) {
                        Log.w("", "onAdReady " + adView);
                    }

                    // A Baidu failure hands over to GDT; loadGdtAd's own flag stops a second GDT
                    // call in the same round.
                    @Override
                    public void onAdFailed(String reason) {
                        Log.w("", "onAdFailed " + reason);
                        loadGdtAd();
                    }

                    @Override
                    public void onAdClick(JSONObject jsonObject) {

                    }

                    @Override
                    public void onAdClose(JSONObject jsonObject) {
                        Log.w("", "onAdClose");
                    }
                });
                // Size comes from the shorter screen side so it does not depend on orientation: a
                // 1080×1920 or 1920×1080 screen both give width 1080 and height 540.
                DisplayMetrics dm = new DisplayMetrics();
                ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
                int width = Math.min(dm.widthPixels, dm.heightPixels);
                int height = width / 2;
                RelativeLayout.LayoutParams layoutParams
                        = new RelativeLayout.LayoutParams(width, height);
                // The ad sits at the bottom of its parent.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                baiduAdContainer.addView(baiduAdView, layoutParams);
            }
        } catch (Exception e) {
            // Any exception while building the Baidu view is caught and only logged, so the
            // fragment keeps running without that ad.
            Logger.log("加载百度广告失败");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First data load once the activity exists; setUserVisibleHint and onRefresh can ask for
        // it again later.
        presenter.loadFirstPage();
    }

    @Override
    protected void createPresenter() {
        presenter = new DiscoverPresenter(this
        );
    }

    // Moves the toolbar together with the list scroll
    @Override
    public void onMove(int toolbarOffset, int totalOffset) {
        if (toolbar != null) {
            toolbar.setTranslationY(toolbarOffset);
        }
    }

    @Override
    protected void initAdapter() {
        // The adapter wraps this same list, so the later items.addAll calls are what the adapter
        // shows once it is notified.
        items = new ArrayList<>();
        adapter = new StatusListAdapter2
                (getActivity(), this, items);

        loadMoreListView.setAdapter(adapter);
    }

    @Override
    protected void initViews() {
        // Inflated against the list with attachToRoot false, so the list's layout params apply;
        // addHeaderView then attaches it.
        headerView = LayoutInflater.from(getActivity())
                .inflate(R.layout.discover_header, loadMoreListView, false);
        nativeAdContainer = (FrameLayout) headerView.findViewById(R.id.nativeADContainer);
        baiduAdContainer = (FrameLayout) headerView.findViewById(R.id.baiduADContainer);
        adLayout = headerView.findViewById(R.id.ad_layout);
        initHeaderViews();
        loadMoreListView.addHeaderView(headerView);
    }

    private void initHeaderViews() {
        // Also rerun from onThemeChanged, so it must be safe to repeat: it only sets drawables,
        // colors and listeners again.
        setupSearchHeader(headerView.findViewById(R.id.search_header));
        ((ImageView)headerView.findViewById(R.id.more_hot_status)).setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_more));
        ((ImageView)headerView.findViewById(R.id.more_hot_topic)).setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_more));
        ((ImageView)headerView.findViewById(R.id.more_ad)).setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_more));
        ((TextView)ButterKnife.findById(headerView, R.id.title_more_hot_topic))
                .setTextColor(ResourceUtils.getColor(R.color.title_bar_title_color));
        ((TextView)ButterKnife.findById(headerView, R.id.title_more_hot_status))
                .setTextColor(ResourceUtils.getColor(R.color.title_bar_title_color));
        ((TextView)ButterKnife.findById(headerView, R.id.title_ad))
                .setTextColor(ResourceUtils.getColor(R.color.title_bar_title_color));

        // Both title rows go to onClick, which switches on their ids.
        ButterKnife.findById(headerView, R.id.title_more_hot_status_layout).setOnClickListener(this);
        ButterKnife.findById(headerView, R.id.title_more_hot_topic_layout).setOnClickListener(this);

        // The "more ads" row opens the native express ad list screen and logs an analytics event.
        headerView.findViewById(R.id.more_ad_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "36");
                startActivity(new Intent(getActivity(), NativeExpressRecyclerViewActivity.class));
            }
        });

        nativeAdLayout = headerView.findViewById(R.id.nativeADLayout);
        gameBanner = (AdPlayBanner) headerView.findViewById(R.id.game_banner);
        // Divider colors are read from the current theme each time, which is why a theme switch
        // calls this method again.
        headerView.findViewById(R.id.topic_divider).setBackgroundColor(ThemeUtils
               .getColorById(WeLikeApp.getInstance(), R.color.timeline_divider_color));
        headerView.findViewById(R.id.hot_status_divider).setBackgroundColor(ThemeUtils
                .getColorById(WeLikeApp.getInstance(), R.color.timeline_divider_color));
        headerView.findViewById(R.id.ad_divider).setBackgroundColor(ThemeUtils
                .getColorById(WeLikeApp.getInstance(), R.color.timeline_divider_color));
    }

    @Override
    public int getStatusType() {
        return 8;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only when the tab becomes visible and the list is still empty or the adapter does
        // not exist yet; going back to a filled tab does not reload.
        if (isVisibleToUser && (adapter == null || adapter.countItems() == 0)) {
            presenter.loadFirstPage();
            loadAds();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the first page and starts a new ad round; loadAds resets both
        // tried flags so each source gets one more chance.
        presenter.loadFirstPage();
        loadAds();
    }

    @Override
    public void onNewDataSuccess(List<BaseStatus> statuses, int totalNumber) {
        // The base class gets totalNumber raised by 12000, so a reported total of 50 arrives there
        // as 12050.
        super.onNewDataSuccess(statuses, totalNumber + 12000);
        // A new first page: load more goes on from page 2.
        pageIndex = 1;
        // The hot-status title row stays hidden until the first page has arrived.
        ButterKnife.findById(headerView, R.id.title_more_hot_status_layout).setVisibility(View.VISIBLE);
        // Stops the spinner, then tells listeners on the bus that the refresh is over.
        hideRefreshing();
        sendRefreshComplete();
    }

    public void onLoadEmpty() {

    }

    @Override
    public void appendItems(List<BaseStatus> statuses, int totalNumber) {
        // An empty page means the end of the data, so showNoMore is called and nothing is
        // inserted.
        if (!statuses.isEmpty()) {
            items.addAll(statuses);
            // The adapter position counts the header rows: with 20 old items, 10 new and 1 header,
            // the size is 30 after addAll, so the insert starts at 30 - 10 + 1 = 21 for 10 rows.
            int itemPos = items.size() - statuses.size() + adapter.getHeaderCount();
            int itemCount = statuses.size();
            adapter
                    .notifyItemRangeInserted(itemPos, itemCount);
            onListLoaded(statuses, 2, itemPos, itemCount);
        } else {
            showNoMore();
        }
    }

    @Override
    public void onTopicsLoaded(List<Topic> topics) {
        // The list is replaced, not merged, so topics from an earlier load do not linger.
        topicList.clear();
        topicList.addAll(topics);
        renderHotTopics();
    }

    private void renderHotTopics() {
        // With fewer than two topics the topic section is left unchanged; if it is still hidden,
        // it stays hidden.
        if (topicList != null && topicList.size() >= 2) {
            ButterKnife.findById
                    (headerView, R.id.title_more_hot_topic_layout).setVisibility(View.VISIBLE);
            ButterKnife.findById(headerView, R.id.hot_topic).setVisibility(View.VISIBLE);
            ButterKnife.findById(headerView, R.id.hot_status_divider).setVisibility(View.VISIBLE);
            TopicViewHolder topicViewHolder;
            Topic topic;
            LinearLayout topicContainer = (LinearLayout) headerView.findViewById(R.id.hot_topic);
            int popTopicSize = topicList.size();
            int viewCount = topicContainer.getChildCount();
            // Binds child k to topic k for as many children as the container has: 4 children and 3
            // topics bind children 0 to 2 and leave child 3 untouched.
            for (int k = 0; k < viewCount; k++) {
                if (k < popTopicSize) {
                    topic = topicList.get(k);
                    // A null topic leaves that child showing whatever it had before.
                    if (topic == null) {
                        continue;
                    }
                    View view = topicContainer.getChildAt(k);
                    topicViewHolder = new TopicViewHolder(view);
                    bindTopicView(topicViewHolder, view, topic);
                }
            }
        }
    }

    public void bindTopicView(TopicViewHolder topicViewHolder, View view,
                                 final Topic topic) {
        // Loads the topic picture through the shared status-image loader, with this fragment as
        // the owner.
        AppUtils.loadStatusImage(this, topicViewHolder.topicPic, topic.getPic());
        topicViewHolder.hotTopicText.setText(topic.getCard_type_name());
        topicViewHolder.hotTopicText.setTextColor(ThemeUtils.getColorById(WeLikeApp.getInstance(), R.color.text_color_black));

        topicViewHolder.hotTopicDes.setText(topic.getDesc1());
        topicViewHolder.hotTopicDes2.setText(topic.getDesc2());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail screen is opened by the topic's card type name, the same text shown
                // as its title.
                Navigator.openTopicDetail(getActivity(), topic.getCard_type_name());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the hot-topic and hot-status title rows are wired to this listener; other ids fall
        // through and nothing happens.
        switch (v.getId()) {
            case R.id.title_more_hot_topic_layout:
                MobclickAgent.onEvent(getActivity(), "3");
                Navigator.openHotTopicList(getActivity());
                break;
            case R.id.title_more_hot_status_layout:
                MobclickAgent.onEvent(getActivity(), "4");
                Navigator.openHotStatusList(getActivity());
                break;
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Subscribe
    public void refreshImageType(ImageTypeChange imageTypeChange) {
        // Every non-null item must be a Status, because the cast below assumes it; retweets get
        // their image type refreshed as well.
        if (items != null) {
            for (BaseStatus baseStatus : items) {
                if (baseStatus != null) {
                    Status status = (Status) baseStatus;
                    status.refreshImageType();
                    if (status.retweeted_status != null) {
                        status.retweeted_status.refreshImageType();
                    }
                }
            }
            // A full rebind, since any row may now show a different image type.
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onFontSizeChanged(FontSizeChangeEvent event) {
        if (items != null) {
            for (BaseStatus baseStatus : items) {
                if (baseStatus != null) {
                    Status status = (Status) baseStatus;
                    // Rebuilds the cached text layouts so rows are measured with the new font
                    // size; retweets use their own repost layout.
                    status.refreshStaticLayout();
                    if (status.retweeted_status != null) {
                        status.retweeted_status.refreshRepostStaticLayout();
                    }
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void doubleClickTab(DoubleClickTab event) {
        // Only reacts to a double tap on tab index 2: it scrolls to the top, shows the spinner and
        // reloads.
        if (event.getTabIndex() == 2) {
            AppUtils.scrollToTop(loadMoreListView);
            showRefreshing();
            onRefresh();
        }
    }

    @Subscribe
    public void onThemeChanged(SwitchThemeEvent event) {
        // Theme colors are applied first so that the background, divider, header views and topic
        // cards that follow read the new values, and the rows rebind last.
        applyThemeColors();
        refreshBackground();
        addDivider();
        initHeaderViews();
        renderHotTopics();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onFavoriteChanged(FavoriteEvent event) {
        super.onFavoriteChanged(event);
    }

    @Subscribe
    public void refreshLikeStatus(LikeEvent event) {
        // Passes the event on to the shared like handling, which is defined outside this class.
        onLikeChanged(event);
    }

    @Subscribe
    public void resetToolbar(ResetToolbarEvent event) {
        showToolbars();
    }

    @Subscribe
    public void updateHotSearch(HotSearchLoadedEvent event) {
        updateSearchText(headerView);
    }

    @Override
    protected void hideRefreshing() {
        // With an empty list the spinner keeps running.
        if (!items.isEmpty()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public void loadAds() {
        // Clearing both flags starts a new round. For example, with Baidu enabled and failing:
        // loadBaiduAd sets its flag, onAdFailed calls loadGdtAd, GDT reports onNoAD, and
        // loadBaiduAd then returns early, ending the round.
        gdtAdTried = false;
        baiduAdTried = false;
        // Ad-free users get no request at all. Otherwise the ad-page banner comes first, then
        // Baidu, then GDT, depending on the settings flags.
        if (!SettingsManager.getInstance().isAdFree()) {
            if (SettingsManager.getInstance().isAdPagesEnabled()) {
                loadAdPageInfos();
            } else {
                if (SettingsManager.getInstance().isBaiduAdEnabled()) {
                    loadBaiduAd();
                } else {
                    loadGdtAd();
                }
            }
        }
    }

    private void loadGdtAd() {
        // At most one GDT request per loadAds round.
        if (!gdtAdTried) {
            gdtAdTried = true;
            // Asks for one ad; onADLoaded only ever uses the first view it gets back.
            nativeExpressAD.loadAD(1);
        }
    }

    private void loadAdPageInfos() {
        // The returned subscription goes to addDisposable; if loading the ad pages fails, the
        // error consumer falls back to Baidu.
        addDisposable(StatusCache.loadAdPages(adPagesConsumer, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                loadBaiduAd();
            }
        }));
    }

    private void startDownload(String requestUrl, String apkName) {
        MobclickAgent.onEvent(getActivity(), "51");
        AppUtils.downloadApk(getActivity(), requestUrl, apkName);
    }

    private ADSize createAdSize() {
        // Full width with automatic height, so the express ad's own layout decides its height.
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    }

    @Override
    public void onNoAD(AdError error) {
        // No GDT ad means a Baidu attempt, unless Baidu was already tried this round.
        loadBaiduAd();
        Log.i(TAG, String.format("onNoAD, error code: %d, error msg: %s", error.getErrorCode(),
                error.getErrorMsg()));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        // An empty or null result is treated like onNoAD.
        if (list == null || list.isEmpty()) {
            loadBaiduAd();
            return;
        }
        Log.i(TAG, "onADLoaded: " + list.size());
        // Destroys the view from an earlier load before it is replaced.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (nativeAdContainer.getVisibility() != View.VISIBLE) {
            nativeAdContainer.setVisibility(View.VISIBLE);
        }
        // Clears the container so that only the new ad view remains in it.
        if (nativeAdContainer.getChildCount() > 0) {
            nativeAdContainer.removeAllViews();
        }
        // Kept in the field so onDestroy and a later load can destroy it.
        nativeExpressADView = list.get(0);

        nativeAdContainer.addView(nativeExpressADView);
        // The outcome of render arrives through onRenderSuccess or onRenderFail; only success
        // reveals the ad section.
        nativeExpressADView.render();

    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onRenderFail");
        loadBaiduAd();
    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onRenderSuccess");
        MobclickAgent.onEvent(getActivity(), "18");
        Log.i(TAG, "onRenderSuccess adView ");
        // Lets the container grow to the rendered ad's height.
        nativeAdContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        adLayout.setVisibility(View.VISIBLE);
        headerView.findViewById(R.id.ad_divider).setVisibility(View.VISIBLE);

        // Makes the ad's first child transparent so the header background shows through it.
        if (nativeExpressADView != null) {
            if (nativeExpressADView.getChildCount() > 0) {
                if (nativeExpressADView.getChildAt(0) != null) {
                    nativeExpressADView.getChildAt(0).setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }
    }

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADExposure");

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADClicked");
    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADClosed");
        // Removes the GDT view and hides the container, the ad section and its divider, so the gap
        // disappears after the user closes the ad.
        if (nativeAdContainer != null && nativeAdContainer.getChildCount() > 0) {
            nativeAdContainer.removeAllViews();
            nativeAdContainer.setVisibility(View.GONE);
        }
        adLayout.setVisibility(View.GONE);
        headerView.findViewById(R.id.ad_divider).setVisibility(View.GONE);
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADCloseOverlay");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Subscribe
    public void refreshHomeStatus(RefreshDiscoverEvent event) {
        // Same path as a double tap on the tab: show the spinner, then reload the list and the
        // ads.
        showRefreshing();
        onRefresh();
    }

    /** A load failed: the main window's refresh button stops. */
    @Override
    public void hideProgress() {
        super.hideProgress();
        sendRefreshComplete();
    }

    private void sendRefreshComplete() {
        // RefreshComplete goes out after new data arrives and when hideProgress runs.
        BusProvider.getBus().post(new RefreshComplete());
    }

    private void fetchNativeAdConfig() {
        // Runs at most once per 24 × 60 × 60 × 1000 = 86,400,000 ms since the last stored fetch
        // time.
        if (System.currentTimeMillis() - SettingsManager.getInstance().getLastAdFetchTime() > 24 * 60 * 60 * 1000) {
            try {
                // Reads every NativeAd record in the background; the results arrive in done.
                AVQuery<AVObject> query = new AVQuery<>("NativeAd");
                query.findInBackground(new FindCallback<AVObject>() {
                    @Override
                    public void done(List<AVObject> list, AVException e) {
                        // Each record becomes one banner page, in the query's order, and the page
                        // list replaces the stored ad pages.
                        if (list != null && !list.isEmpty()) {
                            List<AdPageInfo> pages = new ArrayList<>(list.size());
                            for (AVObject object : list) {
                                AdPageInfo info = new AdPageInfo();
                                info.setTitle(object.getString("app_name"));
                                info.setPicUrl(object.getString("image_url"));
                                info.setClickUlr(object.getString("download_url"));
                                info.setApkName(object.getString("apk_name"));
                                // Every page gets order 1.
                                info.setOrder(1);
                                pages.add(info);
                                // The ad-show flag is written once per record, so the last
                                // record's is_show value is the one that stays.
                                SettingsManager.getInstance().setAdShow(object.getBoolean("is_show"));
                            }
                            StatusCache.saveAdPages(pages);
                        } else {
                            // No records, or a failed query that returns a null list, turns the
                            // ad-show flag off.
                            SettingsManager.getInstance().setAdShow(false);
                        }
                    }
                });
            } catch (Exception e) {
            }
            // The timestamp is stored right after the query starts, without waiting for done or
            // for success, so a failed fetch also waits a full day before the next try.
            SettingsManager.getInstance().setLastAdFetchTime(System.currentTimeMillis());
        }
    }
}
