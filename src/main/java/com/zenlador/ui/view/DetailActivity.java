/*
 * Shows one post with its header, three tabs for comments, reposts and likes in a scrollable
 * pager, and a bottom bar for writing a comment with emoticons and @-mentions. The post comes from
 * the launching intent; a long-text post or a bare id triggers a network fetch, and its result
 * then goes through the same setupStatus path. A global-layout listener infers the soft keyboard
 * from the visible window frame, switches between a repost bar and a comment bar, and sizes the
 * emoticon panel to the keyboard. Sending hands a URL-encoded body to a background service, while
 * tab titles and header counts are kept in step through public refresh methods and an event bus
 * subscription.
 */
package com.zenlador.ui.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.fastjson.JSON;
import com.bilibili.magicasakura.widgets.TintImageView;
import com.bilibili.magicasakura.widgets.TintTextView;
import com.github.ybq.android.spinkit.SpinKitView;
import com.scrollablelayout.ScrollableLayout;
import com.squareup.otto.Subscribe;
import com.zenlador.ui.R;
import com.zenlador.ui.WeLikeApp;
import com.zenlador.ui.event.LikeEvent;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.util.ActivityUtils;
import com.zenlador.ui.util.AppUtils;
import com.zenlador.ui.util.Navigator;
import com.zenlador.ui.util.ShortUrlHelper;
import com.zenlador.ui.util.ToastUtils;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.bus.BusProvider;
import com.zenlador.ui.network.model.richtext.Logger;
import com.zenlador.ui.network.model.richtext.NumberFormatUtils;
import com.zenlador.ui.network.model.entities.RepostStatus;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.server.PostService;
import com.zenlador.ui.view.adapter.EmotionPagerAdapter;
import com.zenlador.ui.view.adapter.OptionPopupAdapter;
import com.zenlador.ui.view.adapter.StatusPagerAdapter;
import com.zenlador.ui.view.fragment.DetailFragment;
import com.zenlador.ui.view.fragment.EmotionFragment;
import com.zenlador.ui.view.fragment.LikeUserFragment;
import com.zenlador.ui.view.holder.FavoriteStatusViewHolder;
import com.zenlador.ui.widget.CircleIndicator;
import com.zenlador.ui.widget.ListPopupWindow;
import com.zenlador.ui.widget.ShareWeiboDialog;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own tab listener, text watcher, editor-action listener and emoticon
 * callback, so all of these events arrive at methods that share the status and keyboardVisible
 * fields.
 */
public class DetailActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, TextWatcher,
        TextView.OnEditorActionListener, EmotionFragment.EmotionCallback {
    @BindView(R.id.circle_indicator)
    CircleIndicator circleIndicator;
    @BindView(R.id.loading_progress)
    SpinKitView mProgressWheel;
    @BindView(R.id.header_container)
    FrameLayout mHeaderContainer;
    @BindView(R.id.emotion_viewpager)
    ViewPager emotionViewPager;
    @BindView(R.id.tab_layout)
    TabLayout mTablayout;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    /**
     * Its helper is told which fragment's list scrolls; setupStatus sets the first one and
     * onTabSelected switches it on every tab change.
     */
    @BindView(R.id.scroll_layout)
    public ScrollableLayout mScrollableLayout;
    @BindView(R.id.comment_edit_text)
    EditText mCommentEdit;
    @BindView(R.id.detail_send)
    TintImageView mSendBtn;
    @BindView(R.id.detail_at)
    TintImageView mAtView;
    @BindView(R.id.detail_emotion)
    TintImageView mEmotionView;
    @BindView(R.id.edit_layout)
    LinearLayout mEditLayout;
    @BindView(R.id.detail_repost)
    TintImageView mDetailRepost;
    @BindView(R.id.comment_layout)
    View comment_layout;
    /**
     * Emoticon panel; adjustPanelHeight gives it the keyboard's height only while its layout
     * height is still 0.
     */
    @BindView(R.id.emotion_container)
    RelativeLayout mPanelRoot;
    @BindView(R.id.bottom_divider)
    View bottom_divider;
    @BindView(R.id.root_layout)
    FrameLayout mContainer;
    @BindView(R.id.convenience_comment)
    public View convenience_comment;
    @BindView(R.id.sub_pannel)
    View mSubPannel;
    private StatusPagerAdapter pagerAdapter;
    private View headerView;
    /**
     * The post being shown; replaced by the fetched version in loadLongWeibo and overwritten with
     * new counts by refreshTabNumber.
     */
    private Status status;
    private List<DetailFragment> detailFragments;
    /**
     * Read from the intent and passed only to the first (comment) fragment.
     */
    private boolean lookCommentOnly;
    /**
     * Computed in onTextChanged and read in afterTextChanged, so it relies on the watcher calling
     * those two in that order.
     */
    private int remainingChars;
    /**
     * Created on first use in showOptionsMenu and reused afterwards.
     */
    private ListPopupWindow optionsPopup;
    /**
     * Null until setupStatus binds the header, which is why every refresh path checks it first.
     */
    private FavoriteStatusViewHolder statusHolder;
    private LikeUserFragment likeUserFragment;
    /**
     * Last inferred keyboard state; the layout listener acts only when it flips, and
     * hideEmotionPanel reads it.
     */
    private boolean keyboardVisible;
    @BindView(R.id.text_limit)
    TintTextView textLimit;
    /**
     * popup window listener
     */
    AdapterView.OnItemClickListener optionsItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            optionsPopup.dismiss();
            // Positions follow the order of the option_detail string array: 0 opens the share
            // dialog, 1 copies the post text, and any other position only dismisses the popup.
            switch (position) {
                case 0:
                    new ShareWeiboDialog(DetailActivity.this, status).show();
                    break;
                case 1:
                    AppUtils.copyWithSuccessToast(DetailActivity.this, status.text);
                    break;
            }
        }
    };
    private ViewTreeObserver.OnGlobalLayoutListener keyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            //r will be populated with the coordinates of your view that area still visible.
            mContainer.getWindowVisibleDisplayFrame(r);
            int statusBarHeight = AppUtils.getStatusBarHeight();
            // Root height minus visible frame height: with a 1920 px root and a visible frame from
            // 72 to 1100, this gives 1920 - 1028 = 892; minus a 72 px status bar that is 820,
            // above 250, so the keyboard counts as shown.
            int keyboardHeight = mContainer.getRootView().getHeight() - (r.bottom - r.top);
            Logger.log("keyboard height=" + keyboardHeight);
            // Only transitions are handled, so repeated layout passes in the same state do
            // nothing; a difference of exactly 250 changes neither state.
            if (keyboardVisible) {
                //if there is less than 250 pixels height difference, will treat keyboard as hidden.
                if ((keyboardHeight - statusBarHeight) < 250) { // 低版本中，上方有statusbar 需要减去height差值
                    keyboardVisible = false;
                    // keyboard hidden
                    showRepostBar(); // when keyboard hidden, show repost bar
                }
            } else {
                // The panel is sized before the flag and bars change, so it already has the
                // keyboard's height by the time the comment bar appears.
                if ((keyboardHeight - statusBarHeight) > 250) { // 低版本中，上方有statusbar 需要减去height差值
                    // when keyboard visible
                    adjustPanelHeight(keyboardHeight);
                    keyboardVisible = true;
                    // keyboard shown
                    showCommentBar();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run before any bound field is touched; every styling call below
        // depends on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        ButterKnife.bind(this);
        // set background color
        mContainer.setBackgroundColor(ResourceUtils.getColor(R.color.window_color));
        setupColors();
        mProgressWheel.setColor(ResourceUtils.getColor(R.color.color_accent));
        // attachToRoot is false, so mContainer only supplies layout params; the header's real
        // parent is mHeaderContainer, at index 0.
        headerView = LayoutInflater.from(this).inflate(R.layout.detail_status_google, mContainer, false);
        mHeaderContainer.addView(headerView, 0);
        mTablayout.setBackgroundColor(ResourceUtils.getColor(R.color.window_color));
        mTablayout.setSelectedTabIndicatorColor(ResourceUtils.getColor(R.color.tab_text_color_select));
        mTablayout.addOnTabSelectedListener(this);
        mTablayout.setTabTextColors(ResourceUtils.getColor(R.color.tab_text_color_normal),
                ResourceUtils.getColor(R.color.tab_text_color_select));
        mEditLayout.setBackgroundColor(ResourceUtils.getColor(R.color.window_color));
        mCommentEdit.clearFocus();
        mCommentEdit.setBackground(ResourceUtils.getDrawable(R.drawable.shape_oval));
        mSubPannel.setBackgroundColor(ResourceUtils.getColor(R.color.window_color));
        mPanelRoot.setBackgroundColor(ResourceUtils.getColor(R.color.window_color));
        comment_layout.setBackgroundColor(ResourceUtils.getColor(R.color.translucent_10_black));
        mCommentEdit.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        mCommentEdit.setHintTextColor(ResourceUtils.getColor(R.color.grey));
        // The activity itself watches the text, updating the remaining-character counter and the
        // send icon on every edit.
        mCommentEdit.addTextChangedListener(this);
        mCommentEdit.setOnEditorActionListener(this);
        // set the text limit color
        textLimit.setTextColor(ResourceUtils.getColor(R.color.grey));
        mEmotionView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_compost_emotion));
        mAtView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_compose_and));
        mSendBtn.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_compost_send_normal));
        mDetailRepost.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_detail_repost));
        // Runs after the views are styled, because setupStatus may bind the header and pager right
        // away for a short post.
        loadStatusFromIntent(savedInstanceState);
        mToolbarShadow.setVisibility(View.VISIBLE);
        setupToolbarOption();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (mScrollableLayout.getLayoutParams() != null) { // in kitkat or lilipop, we should set marginTop
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mScrollableLayout.getLayoutParams();
                // The params object is changed in place before the first layout pass, so the added
                // status-bar margin takes effect on first layout.
                lp.topMargin = lp.topMargin + AppUtils.getStatusBarHeight();
            }
        }
        loadEmotions();
        // Tapping the dimmed comment overlay closes both the keyboard and the emoticon panel; the
        // layout listener then restores the repost bar if the keyboard had been up.
        comment_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hide emotion panel
                hideKeyboard();
                hideEmotionPanel();
            }
        });
        mScrollableLayout.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                Logger.log("currentY=" + currentY + " maxY=" + maxY);
                // The shadow is hidden only when the layout is scrolled fully to maxY; the
                // visibility checks skip redundant setVisibility calls on every scroll event.
                if (currentY == maxY) {
                    if (mToolbarShadow.getVisibility() == View.VISIBLE) {
                        mToolbarShadow.setVisibility(View.GONE);
                    }
                } else {
                    if (mToolbarShadow.getVisibility() == View.GONE) {
                        mToolbarShadow.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // consume clicks on the sub panel
        mSubPannel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // when we touch the comment edit text, we hide the emotion panel
        // and let the default touch handling do the rest
        mCommentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideEmotionPanel();
                return false;
            }
        });
        // register event bus
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Added in onStart and removed in onStop, so keyboard detection runs only while the
        // activity is visible; keyboardVisible keeps its last value across the gap.
        mContainer.getViewTreeObserver().
                addOnGlobalLayoutListener(keyboardLayoutListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mContainer.getViewTreeObserver().
                removeOnGlobalLayoutListener(keyboardLayoutListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the bus would keep the destroyed activity registered as a subscriber.
        BusProvider.getInstance().unregister(this);
    }

    /**
     * getEmotions fills the two lists through its parameters; the seven pages share both lists and
     * differ only in their start offset, which steps by 28 (page 0 at 0, page 3 at 84, page 6 at
     * 168).
     */
    private void loadEmotions() {
        ArrayList<Bitmap> emotion = new ArrayList<>();
        ArrayList<String> emotionDes = new ArrayList<>();
        WeLikeApp.getInstance().getEmotions(emotion, emotionDes);
        List<EmotionFragment> fragmentList = new ArrayList<>(7);
        for (int i = 0; i < 7; i++) {
            EmotionFragment emotionFragment = EmotionFragment.newInstance(emotion, emotionDes, i * 28);
            emotionFragment.setCallback(this);
            fragmentList.add(emotionFragment);
        }
        emotionViewPager.setAdapter(new EmotionPagerAdapter(getSupportFragmentManager(), fragmentList));
        // The indicator is bound after the adapter is set, so it can read the page count.
        circleIndicator.setViewPager(emotionViewPager);
    }

    /**
     * Does nothing when there is saved state; otherwise it takes one of three paths: show the
     * intent's post, fetch its long version, or fetch by a bare id.
     */
    private void loadStatusFromIntent(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            status = getIntent().getParcelableExtra("intent_key_status");
            lookCommentOnly = getIntent().getBooleanExtra("key_look_comment", false);
            if (status != null) {
                // Only a long-text post with a positive id is fetched; the progress spinner shown
                // here is hidden in the fetch callback or the fallback.
                if (status.isLongText && status.id > 0) { // if it's a long weibo, then request a long weibo
                    mProgressWheel.setVisibility(View.VISIBLE);
                    loadLongWeibo(status.id);
                } else {
                    // if short text, then just show it
                    setupStatus(status);
                }
            } else {
                // With neither a post nor a non-zero id in the intent, nothing is loaded and the
                // screen stays empty.
                if (getIntent().getLongExtra("key_status_id", 0L) != 0L) {
                    mProgressWheel.setVisibility(View.VISIBLE);
                    loadLongWeibo(getIntent().getLongExtra("key_status_id", 0L));
                }
            }
        }
    }

    /**
     * Called by the bus for any posted LikeEvent, including the one refreshTabNumber posts; the
     * count is read from this.status, not from the event.
     */
    @Subscribe
    public void refreshLikeStatus(LikeEvent likeEvent) {
        if (statusHolder != null) {
            if (statusHolder.like != null) {
                statusHolder.like.setText(status.attitudes_count);
            }
        }
        refreshLikeTab();
    }

    private void refreshLikeTab() {
        // Only when all three tabs exist; index 2 is the like tab, and the count goes through
        // NumberFormatUtils before formatting into tab_like.
        if (mTablayout.getTabCount() == 3) {
            TabLayout.Tab tab = mTablayout.getTabAt(2);
            if (tab != null) {
                tab.setText(String.format(getString(R.string.tab_like), NumberFormatUtils.formatCount(status.attitudes_count)));
            }
        }
    }

    private void setupStatus(final Status status) {
        // A null post or one with an id of 0 or less is ignored, leaving the screen unbound.
        if (status != null && status.id > 0) {
            // prepareStatus runs first so the layouts and user JSON it builds are ready before the
            // header is bound.
            prepareStatus(status);
            statusHolder = new FavoriteStatusViewHolder(this, headerView);
            statusHolder.bindStatus(status);
            mTablayout.setupWithViewPager(mViewPager);
            mViewPager.setOffscreenPageLimit(3); // 预加载三个页面 避免刷新
            detailFragments = new ArrayList<>(2);
            // Index 0 is the comment list and index 1 the repost list, matching the tab indexes
            // used by refreshTabNumber and onTabSelected.
            detailFragments.add(DetailFragment.newInstance(status, true, lookCommentOnly));
            detailFragments.add(DetailFragment.newInstance(status, false, false));
            likeUserFragment = LikeUserFragment.newInstance(status.idstr);
            pagerAdapter = new StatusPagerAdapter(this, getSupportFragmentManager(), status, detailFragments, likeUserFragment);
            mViewPager.setAdapter(pagerAdapter);
            // The pager starts on page 0, so the comment fragment is the initial scroll container;
            // onTabSelected replaces it afterwards.
            mScrollableLayout.getHelper().setCurrentScrollableContainer(detailFragments.get(0));
            mDetailRepost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.shareStatus(DetailActivity.this, status, 3);
                }
            });
            // The toolbar title is set only when the author exists and has a non-empty screen
            // name.
            if (status.user != null && !TextUtils.isEmpty(status.user.screen_name)) {
                setToolbarTitle(status.user.screen_name);
            }
        }
    }

    @OnClick(R.id.detail_send)
    public void send() {
        // Sends only non-blank text of at most 140 units; emptiness is tested on the trimmed text,
        // but the count uses the untrimmed text.
        if (!TextUtils.isEmpty(mCommentEdit.getText().toString().trim())
                && AppUtils.countCharUnits(mCommentEdit.getText().toString()) <= 140) {
            String body = buildCommentParams();
            // The field is cleared only after the service has the body, so the text sent is the
            // one that was validated.
            startPostService(body, 2);
            hideKeyboard();
            mCommentEdit.setText("");
        } else {
            // The over-limit check comes first: 141 units shows the limit toast even if mostly
            // spaces, while a blank field within the limit shows the input prompt.
            if (AppUtils.countCharUnits(mCommentEdit.getText().toString()) > 140) {
                ToastUtils.showToast(R.string.text_limit_hint);
            } else {
                ToastUtils.showToast(R.string.please_input_content);
            }
        }
    }

    private String buildCommentParams() {
        // Builds a form-style body: with text "hi there" and post id 42 it yields "comment=" plus
        // the encoded trimmed text, then "&id=42"; the id part is left out when status is null.
        StringBuilder builder = new StringBuilder();
        builder.append("comment=" + AppUtils.encodeUrl(mCommentEdit.getText().toString().trim()));
        if (status != null)
            builder.append("&id=" + status.id);
        return builder.toString();
    }

    /**
     * The body and post type travel as intent extras, and the picture list is passed as null.
     */
    private void startPostService(String body, int postType) {
        Intent intent = new Intent(this, PostService.class);
        intent.putExtra(PostService.KEY_STRING_BODY, body);
        intent.putExtra(PostService.KEY_POST_TYPE, postType);
        intent.putStringArrayListExtra(PostService.KEY_MULTI_PIC, null);
        startService(intent);
    }

    @OnClick(R.id.detail_at)
    public void atUser() {
        MobclickAgent.onEvent(this, "8");
        // Request code 8 must match the case handled in onActivityResult, which inserts the chosen
        // name.
        Navigator.openAtUser(this, 8);
    }

    /**
     * get some necessary info for prepare for status task
     */
    private void prepareStatus(final Status status) {
        // A post without a user is treated as deleted: a toast is shown and the activity is
        // finished.
        if (status.user != null) {
            status.createStatusLayout();
            if (status.user != null) {
                // A RepostStatus keeps its user object through setDetailUser; any other post
                // stores the user serialized to a JSON string.
                if (status instanceof RepostStatus) {
                    ((RepostStatus) status).setDetailUser(status.user);
                } else {
                    status.setUser(JSON.toJSONString(status.user));
                }
            }
            RepostStatus repostStatus = status.retweeted_status;
            // A reposted post whose user is missing is treated as deleted: the toast is shown and
            // the reference dropped, so the header is bound without a repost.
            if (repostStatus != null) {
                if (repostStatus.user != null) {
                    repostStatus.createRepostStatusLayout();
                    if (repostStatus.user != null) {
                        repostStatus.setUser(JSON.toJSONString(repostStatus.user));
                    }
                } else { // deleted remindStatu
                    ToastUtils.showToast(R.string.retpose_statu_deleted);
                    status.retweeted_status = null;
                }
            }
        } else {
            showStatusDeletedAndFinish();
        }
    }

    private void setupToolbarOption() {
        // The toolbar's right icon opens the options popup, but clicks are ignored until a post is
        // loaded.
        TintImageView optionView = (TintImageView) mToolbar.findViewById(R.id.right_icon);
        optionView.setImageTintList(R.color.toolbar_icon_color);
        optionView.setVisibility(View.VISIBLE);
        optionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (status != null) {
                    // only status not null can we show option popup
                    showOptionsMenu();
                }
            }
        });
    }

    private void showOptionsMenu() {
        if (optionsPopup == null) {
            optionsPopup = new ListPopupWindow(this);
            optionsPopup.setAdapter(new OptionPopupAdapter(this, getResources().getStringArray(R.array.option_detail)));
            optionsPopup.setOnItemClickListener(optionsItemClickListener);
            optionsPopup.setWidth(WeLikeApp.sRes.getDimensionPixelSize(R.dimen.popup_window_width));
        }
        // Shown under the toolbar, offset horizontally by the full screen width and vertically by
        // popup_window_margin_top.
        optionsPopup.showAsDropDown(mToolbar, WeLikeApp.getInstance().getScreenWidth(),
                WeLikeApp.sRes.getDimensionPixelSize(R.dimen.popup_window_margin_top));
    }

    public void loadLongWeibo(final long id) {
        // Fetches on the IO scheduler, resolves short URLs inside map on that background thread,
        // and delivers the result on the main thread.
        addSubscription(SinaRest.getInstance().getLongWeibo(id).map(new Function<Status, Status>() {
            @Override
            public Status apply(Status longStatus) throws Exception {
                if (longStatus != null) {
                    // The short-URL helper takes a list, so the single post is wrapped in a
                    // one-element list.
                    List<Status> list = new ArrayList<>(1);
                    list.add(longStatus);
                    ShortUrlHelper.resolveStatusShortUrls(list);
                }
                return longStatus;
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).
                observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer<Status>() {
            @Override
            public void accept(Status status) throws Exception {
                // Only a post with a positive id replaces this.status; anything else falls back to
                // the post carried in the intent.
                if (status != null && status.id > 0) {
                    DetailActivity.this.status = status;
                    mProgressWheel.setVisibility(View.GONE);
                    setupStatus(status);
                } else {
                    // if an unexpected result return from net, we fall back to intent save status
                    fallbackToIntentStatus();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Any failure in the fetch, including one in short-URL resolution, ends with the
                // deleted toast and closes the screen.
                showStatusDeletedAndFinish();
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
            }
        }));
    }

    private void showStatusDeletedAndFinish() {
        ToastUtils.showToast(R.string.statu_deleted);
        DetailActivity.this.finish();
    }

    /**
     * Reads the post from the intent again; when the fetch was started from a bare id there is
     * none, so only the spinner is hidden.
     */
    private void fallbackToIntentStatus() {
        mProgressWheel.setVisibility(View.GONE);
        Status s = getIntent().getParcelableExtra("intent_key_status");
        if (s != null) {
            setupStatus(s);
        }
    }

    @Override
    public void onBackPressed() {
        // The video player gets the first chance to consume back; an open emoticon panel is closed
        // next, and only then does the activity finish with its exit animation.
        if (!JZVideoPlayer.backPress()) {
            if (mPanelRoot.getVisibility() != View.GONE) {
                mPanelRoot.setVisibility(View.GONE);
            } else {
                finish();
                ActivityUtils.finishAnimated(this);
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Positions 0 and 1 map to the comment and repost fragments; any higher position goes to
        // the like list.
        if (tab.getPosition() <= 1) {
            mScrollableLayout.getHelper().setCurrentScrollableContainer(detailFragments.get(tab.getPosition()));
        } else {
            mScrollableLayout.getHelper().setCurrentScrollableContainer(likeUserFragment);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    public void refreshTabNumber(boolean isComment, String newNum) {
        // Needs at least two tabs; the comment count goes to index 0 and the repost count to index
        // 1, so isComment false with "1200" rewrites tab 1 through tab_repost.
        if (mTablayout.getTabCount() >= 2) {
            int tabIndex = isComment ? 0 : 1;
            TabLayout.Tab tab = mTablayout.getTabAt(tabIndex);
            if (tab != null) {
                if (isComment) {
                    tab.setText(String.format(getString(R.string.tab_comment), NumberFormatUtils.formatCount(newNum)));
                } else {
                    tab.setText(String.format(getString(R.string.tab_repost), NumberFormatUtils.formatCount(newNum)));
                }
            }
        }
    }

    /**
     * Updates all three tab titles when three tabs exist, writes the counts back into status,
     * refreshes the header, then posts a LikeEvent.
     */
    public void refreshTabNumber(String comments_count, String reposts_count, String attitudes_count) {
        if (mTablayout.getTabCount() == 3) {
            TabLayout.Tab tab = mTablayout.getTabAt(0);
            if (tab != null)
                tab.setText(String.format(getString(R.string.tab_comment), NumberFormatUtils.formatCount(comments_count)));
            TabLayout.Tab tab2 = mTablayout.getTabAt(1);
            if (tab2 != null)
                tab2.setText(String.format(getString(R.string.tab_repost), NumberFormatUtils.formatCount(reposts_count)));
            TabLayout.Tab tab3 = mTablayout.getTabAt(2);
            if (tab3 != null)
                tab3.setText(String.format(getString(R.string.tab_like), NumberFormatUtils.formatCount(attitudes_count)));
        }
        status.comments_count = comments_count;
        status.reposts_count = reposts_count;
        status.attitudes_count = attitudes_count;
        if (statusHolder != null) {
            if (statusHolder.comment != null)
                statusHolder.comment.setText(comments_count);
            if (statusHolder.repost != null)
                statusHolder.repost.setText(reposts_count);
            if (statusHolder.like != null)
                statusHolder.like.setText(attitudes_count);
        }
        // This activity is a subscriber too, so refreshLikeStatus runs for this post and sets the
        // like count and tab again.
        BusProvider.getInstance().post(new LikeEvent(status));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The whole text is recounted on every change: 130 units shows 10 and 145 units shows -5.
        remainingChars = 140 - AppUtils.countCharUnits(mCommentEdit.getText().toString());
        textLimit.setText(String.valueOf(remainingChars));
    }

    @Override
    public void afterTextChanged(Editable s) {
        Drawable sendIcon;
        // The pressed icon appears only for non-empty text with remainingChars above 0; at exactly
        // 140 units the remainder is 0, so the normal icon shows.
        if (TextUtils.isEmpty(s.toString())) {
            sendIcon = ResourceUtils.getDrawable(R.drawable.ic_compost_send_normal);
        } else {
            if (remainingChars > 0) { // still within the text limit
                sendIcon = ResourceUtils.getDrawable(R.drawable.ic_compost_send_pressed);
            } else {
                sendIcon = ResourceUtils.getDrawable(R.drawable.ic_compost_send_normal);
            }
        }
        mSendBtn.setImageDrawable(sendIcon);
    }

    /**
     * call back of EmotionFragment
     */
    @Override
    public void onItemClicked(Bitmap bitmap, String des) {
        // The description text is inserted and covered by an ImageSpan of size by size pixels, so
        // the field holds the text code but draws the bitmap.
        int size = (int) getResources().getDimension(R.dimen.bound_size);
        SpannableStringBuilder sb = new SpannableStringBuilder(des);
        Drawable drawable = new BitmapDrawable(getResources(), bitmap);
        drawable.setBounds(0, 0, size, size);
        sb.setSpan(new ImageSpan(drawable), 0, des.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Editable editable = mCommentEdit.getText();
        // Inserted at the selection start; any selected text is kept, not replaced.
        editable.insert(mCommentEdit.getSelectionStart(), sb);
    }

    /**
     * Backspace from the emotion panel: a "[...]" emotion code that ends at the cursor is removed
     * whole, otherwise one character. Example: "hi[smile]" with the cursor at the end leaves "hi".
     */
    @Override
    public void deleteEmotion() {
        if (mCommentEdit != null) {
            int selection = mCommentEdit.getSelectionStart();
            if (selection > 0) {
                String text = mCommentEdit.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    String beforeCursor = text.substring(0, selection);
                    int start = beforeCursor.lastIndexOf("[");// get latest index of [.
                    if (start != -1) {
                        // The bracketed part must run right up to the cursor: "[a]b" with the
                        // cursor at the end does not end with "]", so only the "b" is removed.
                        if (beforeCursor.substring(start, selection).endsWith("]")) {
                            mCommentEdit.getEditableText().delete(start, selection);
                            return;
                        }
                    }
                    // beforeCursor.length() equals selection, so this removes the single character
                    // before the cursor.
                    mCommentEdit.getEditableText().delete(beforeCursor.length() - 1, selection);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 8:// at user
                // Request code 8 comes from atUser; the returned name is inserted at the cursor as
                // given, and a null result inserts nothing.
                if (data != null) {
                    String userName = data.getStringExtra("key_at_user");
                    // insert to edit text
                    Editable editable = mCommentEdit.getText();
                    editable.insert(mCommentEdit.getSelectionStart(), userName);
                }
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Every editor action sends the comment; returning false leaves the default handling of
        // that action in place.
        send();// send comment
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // instance state is not saved
    }

    /**
     * toggles the emotion panel
     */
    @OnClick(R.id.detail_emotion)
    void onEmotionClick() {
        // With the keyboard up, hiding it makes the layout listener call showRepostBar, which
        // hides comment_layout; the panel is shown 200 ms later so that showEmotionPanel sets
        // comment_layout visible again after that.
        if (mPanelRoot.getVisibility() == View.VISIBLE) {
            hideEmotionPanel();
        } else {
            hideKeyboard();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showEmotionPanel();
                }
            }, 200);
        }
    }

    /**
     * After show keyboard, it will adjust emotion panel height right the height of keyboard.
     *
     * @param keyboardHeight keyboard height
     */
    private void adjustPanelHeight(int keyboardHeight) {
        // Sized only once, while the height is still 0; a keyboard of 820 px gives an 820 px
        // panel, and later keyboard heights do not change it.
        if (mPanelRoot.getLayoutParams() != null && mPanelRoot.getLayoutParams().height == 0) {
            // only set while the emotion panel has no height yet
            mPanelRoot.getLayoutParams().height = keyboardHeight;
        }
    }

    private void showRepostBar() {
        // The repost bar and comment bar set the same four views to opposite visibilities.
        mSubPannel.setVisibility(View.GONE);
        mDetailRepost.setVisibility(View.VISIBLE);
        bottom_divider.setVisibility(View.VISIBLE);
        comment_layout.setVisibility(View.GONE);
    }

    private void showCommentBar() {
        comment_layout.setVisibility(View.VISIBLE);
        mSubPannel.setVisibility(View.VISIBLE);
        mDetailRepost.setVisibility(View.GONE);
        bottom_divider.setVisibility(View.GONE);
    }

    private void hideEmotionPanel() {
        mPanelRoot.setVisibility(View.GONE);
        // The dimmed comment overlay stays while the keyboard is up, since the comment bar is
        // still in use.
        if (!keyboardVisible) {
            comment_layout.setVisibility(View.GONE);
        }
    }

    private void showEmotionPanel() {
        mPanelRoot.setVisibility(View.VISIBLE);
        comment_layout.setVisibility(View.VISIBLE);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the container's window token, so the keyboard is hidden whichever view in the
            // window has focus.
            imm.hideSoftInputFromWindow(mContainer.getWindowToken(), 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every video player is released whenever the activity leaves the foreground, not only
        // when it finishes.
        JZVideoPlayer.releaseAllVideos();
    }
}
