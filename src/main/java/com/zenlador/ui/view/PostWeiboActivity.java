/*
 * Compose screen for new posts, comments, reposts, comment replies and bug reports. An integer
 * post type read from the launching intent, or from a saved draft, picks which form is shown.
 * onCreate binds the views, builds the emotion pager and calls loadIntentExtras; that method first
 * turns a draft type into the repost or new-post type, then configureByType sets up the form.
 * Typing, picture picking and location events update shared state (picPaths, canSend, hasLocation,
 * visibility). On send, doPost turns that state into a form-encoded body and hands it to
 * PostService with a request type, and the screen then closes. Backing out with unsent content
 * offers to save a Draft, whose pictures are stored as a comma-joined string that loadPicturePaths
 * splits again.
 */
package com.zenlador.ui.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.squareup.otto.Subscribe;
import com.zenlador.ui.R;
import com.zenlador.ui.WeLikeApp;
import com.zenlador.ui.event.LocationSuccess;
import com.zenlador.ui.network.model.bus.BusProvider;
import com.zenlador.ui.network.model.entities.Comment;
import com.zenlador.ui.network.model.entities.Draft;
import com.zenlador.ui.network.model.entities.FloorComment;
import com.zenlador.ui.network.model.entities.RepostStatus;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.network.model.entities.StatusComment;
import com.zenlador.ui.server.PostService;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.util.AppUtils;
import com.zenlador.ui.util.DialogUtils;
import com.zenlador.ui.util.LocationHelper;
import com.zenlador.ui.util.LocationHelper2;
import com.zenlador.ui.util.Navigator;
import com.zenlador.ui.util.ToastUtils;
import com.zenlador.ui.view.adapter.EmotionPagerAdapter;
import com.zenlador.ui.view.adapter.OptionPopupAdapter;
import com.zenlador.ui.view.fragment.EmotionFragment;
import com.zenlador.ui.widget.CircleIndicator;
import com.zenlador.ui.widget.ListPopupWindow;
import com.zenlador.ui.widget.MultiImageLayout;
import com.zenlador.ui.widget.StatusView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class PostWeiboActivity extends BaseActivity implements TextWatcher,
        ViewTreeObserver.OnGlobalLayoutListener, EmotionFragment.EmotionCallback {

    /**
     * Request code for the hot topic picker; onActivityResult appends the returned text at the end
     * of the editor.
     */
    public static final int REQUEST_CODE_HOT_TOPIC = 10;
    @BindView(R.id.content)
    EditText content;
    @BindView(R.id.compose_bottom_divider)
    View compostBottomDivider;
    @BindView(R.id.compose_top_divider)
    View compostTopDivider;
    @BindView(R.id.add_location)
    TextView addLocation;
    @BindView(R.id.group_limit)
    TextView groupLimit;
    @BindView(R.id.compose_single_pic)
    StatusView mCommentImageView;
    @BindView(R.id.compose_emotion)
    ImageView composeEmotion;
    @BindView(R.id.compose_and)
    ImageView composeAnd;
    @BindView(R.id.compose_topic)
    ImageView composeTopic;
    @BindView(R.id.compose_send)
    ImageView send;
    @BindView(R.id.text_limit)
    TextView textLimit;
    @BindView(R.id.emotion_viewpager)
    ViewPager emotionViewPager;
    @BindView(R.id.circle_indicator)
    CircleIndicator circleIndicator;
    @BindView(R.id.emotion_container)
    RelativeLayout emotionContainer;
    @BindView(R.id.right_menu)
    TextView mRightMenu;
    @BindView(R.id.checkbox)
    CheckBox checkBox;
    @BindView(R.id.multi_image_layout)
    MultiImageLayout multiImageLayout;
    @BindView(R.id.repost_layout)
    RelativeLayout repostLayout;
    @BindView(R.id.repost_status)
    TextView repostTextView;
    /**
     * Form type from the intent: -1 share or plain post, 1 new post, 2 comment, 3 repost, 4, 7 and
     * 11 comment replies, 8 draft (rewritten to 1 or 3 on load), 9 bug report. It picks both the
     * form setup in configureByType and the branch taken in doPost.
     */
    private int postType = -1;
    /**
     * Sent as "visible" in a share body; the group popup sets 0 for public or 6 for friends
     * circle.
     */
    private int visibility = 0;
    /**
     * Target of comments and, unless repostStatusId is set, of reposts; the reply branches in
     * doPost overwrite it before reposting.
     */
    private long statusId;
    private long commentId;
    /**
     * When non-zero, postRepost and saveDraft use this id in place of statusId.
     */
    private long repostStatusId;
    /**
     * 140 minus the character units in the editor, refreshed on each text change; a negative value
     * means the text is over the limit and blocks sending.
     */
    private int remainingTextCount;
    private Draft draft;
    /**
     * Decides which way the emotion button toggles; it starts true, so the first tap hides the
     * keyboard.
     */
    private boolean emotionVisible = true;
    /**
     * Gate checked by send; set by enableSend, and cleared by disableSend only while no pictures
     * are attached.
     */
    private boolean canSend = false;
    /**
     * Follows the success flag of the location event; when true, the share body carries lat and
     * long.
     */
    private boolean hasLocation;
    /**
     * Attached picture paths, created lazily with room for 9. Null means no pictures, which also
     * makes configureByType show the add-image tile. The list is passed to PostService with every
     * request.
     */
    private ArrayList<String> picPaths;
    /**
     * Quoted texts taken from the intent for the repost box; when both exist, a comment that also
     * reposts appends statusText to the repost text.
     */
    private String statusText;
    private String repostText;
    /**
     * Image chosen through showSelectImage; postComment sends it as the only picture.
     */
    private String pendingImagePath;
    /**
     * Closes right away with the slide-out, without the draft prompt that onBackPressed shows.
     */
    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeActivity(true);
        }
    };
    ListPopupWindow groupPopup;
    /**
     * Maps the popup row to a visibility value and its label; any row past 1 leaves the setting as
     * it was.
     */
    AdapterView.OnItemClickListener groupItemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            groupPopup.dismiss();

            switch (position) {
                case 0:
                    visibility = 0;
                    groupLimit.setText(R.string.public_string);
                    break;
                case 1:
                    visibility = 6;
                    groupLimit.setText(R.string.friends_circle);
                    break;

                default:
                    break;
            }
        }

    };

    /**
     * Views must be bound before the layout listener, the emotion pager and the intent setup touch
     * them. The bus registration here is undone in onDestroy and lets onLocationSuccess receive
     * events.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor(R.color.window_color)));
        setContentView(R.layout.activity_post_weibo);
        ButterKnife.bind(this);
        initTitle();
        content.getViewTreeObserver().addOnGlobalLayoutListener(this);
        initEmotions();
        loadIntentExtras();
        BusProvider.getInstance().register(this);
        // Both title views must exist before the title and back arrow are wired to close without
        // the draft prompt.
        if (mTitle != null && mTitleBack != null) {
            mTitleBack.setOnClickListener(closeListener);
            mTitle.setOnClickListener(closeListener);
        }
    }

    /**
     * Reads the type and ids, then runs loadDraft before configureByType, because loadDraft can
     * change postType and put the repost text into the intent that configureByType reads.
     */
    private void loadIntentExtras() {
        Intent intent = getIntent();
        postType = intent.getIntExtra("key_post_type", -1);
        statusId = intent.getLongExtra("key_status_id", 0);
        commentId = intent.getLongExtra("key_cid", 0);
        repostStatusId = intent.getLongExtra("key_repost_status_id", 0);
        loadDraft(intent);
        configureByType(intent, postType);
    }

    /**
     * A draft (type 8) with a saved repost id becomes a repost of that id, and its saved repost
     * text is put back into the intent. Any other draft becomes a new post with its pictures
     * reloaded. Example: draft.pic "a.jpg,b.jpg" adds two paths and, with a blank editor, enables
     * send.
     */
    private void loadDraft(Intent intent) {
        if (postType == 8) {
            draft = intent.getParcelableExtra("key_draft");
            if (draft.repost_id != null) {
                repostStatusId = Long.parseLong(draft.repost_id);
                intent.putExtra("key_repost_status", draft.repost_string);
                postType = 3;
            } else {
                postType = 1;
                loadPicturePaths(draft.pic);
            }
        }
    }

    /**
     * Applies theme colors and icons, restores draft text with the cursor at its end, then shapes
     * the form by type. The parameter holds postType as left by loadDraft.
     */
    private void configureByType(Intent intent, int postType) {
        addLocation.setTextColor(ResourceUtils.getColor(R.color.grey));
        groupLimit.setTextColor(ResourceUtils.getColor(R.color.grey));
        content.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        content.setHintTextColor(ResourceUtils.getColor(R.color.grey));
        content.addTextChangedListener(this);
        textLimit.setTextColor(ResourceUtils.getColor(R.color.grey));
        AppUtils.setLeftDrawable(addLocation, R.drawable.ic_add_location_default);
        addLocation.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.shape_oval));
        groupLimit.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.shape_oval));
        compostTopDivider.setBackgroundColor(ResourceUtils.getColor(R.color.timeline_divider_color));
        compostBottomDivider.setBackgroundColor(ResourceUtils.getColor(R.color.timeline_divider_color));
        composeEmotion.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_compost_emotion));
        composeAnd.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_compose_and));
        composeTopic.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_compose_topic));
        send.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_compost_send_normal));

        checkBox.setTextColor(ResourceUtils.getColor(R.color.grey));
        // The add-image tile is shown only when no pictures came from a draft; loadPicturePaths
        // has already shown any that did.
        if (picPaths == null) {
            multiImageLayout.addDefaultImage(this, pickImageListener);
        }
        if (draft != null) {
            content.setText(draft.content);
            content.setSelection(draft.content.length());
        }
        // Types 2, 3, 4, 7, 9 and 11 are comment or reply forms: no location and no pictures, but
        // a checkbox to also repost or comment.
        if (postType == 3
                || postType == 2
                || postType == 4
                || postType == 7
                || postType == 9
                || postType == 11) {
            checkBox.setVisibility(View.VISIBLE);
            addLocation.setVisibility(View.GONE);
            multiImageLayout.setVisibility(View.GONE);
            // Reply types get the reply-and-repost checkbox label. The bug report hides the
            // checkbox altogether and uses its own hint.
            if (postType == 4
                    || postType == 7
                    || postType == 9
                    || postType == 11) {
                checkBox.setText(getString(R.string.replay_comment_and_repost));
                if (postType == 9) {
                    checkBox.setVisibility(View.GONE);
                    content.setHint(getString(R.string.your_bug_report));
                }
            } else {
                // Types 2 and 3 show the quoted status in the grey repost box under the editor.
                checkBox.setText(getString(R.string.comment_and_repost));
                repostLayout.setVisibility(View.VISIBLE);
                repostLayout.setBackgroundColor(ResourceUtils.getColor(R.color.grey_white));
                statusText = intent.getStringExtra("intent_key_status");
                repostText = intent.getStringExtra("key_repost_status");
                repostTextView.setTextColor(ResourceUtils.getColor(R.color.topic_des_color));
                // With a repost text, the box shows it, and a repost also prefills the editor with
                // the status text, moving the cursor to the start after 200 ms. Without one, the
                // status text goes in the box.
                if (repostText != null) {
                    repostTextView.setText(repostText);
                    if (statusText != null && postType == 3) {
                        content.setText(statusText);
                        content.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                content.setSelection(0);
                            }
                        }, 200);
                    }
                } else {
                    if (statusText != null) {
                        repostTextView.setText(statusText);
                    }
                }
            }
            // A repost may be sent with an empty editor, since doPost substitutes the default
            // repost text.
            if (postType == 3 || postType == -1) {
                enableSend();
            }
        }
        // Sets the title and per-type extras. Only type 1 and the default share path pass
        // backClickListener, so only their toolbar back shows the draft prompt.
        switch (postType) {
            case 1:
                content.setHint(getString(R.string.share_your_mind));
                setToolbarTitle(R.string.post_weibo, backClickListener);
                // This local shadows the editor field, hence this.content in the lines below.
                String content = intent.getStringExtra("key_share");
                if (!TextUtils.isEmpty(content)) {
                    this.content.setText(content);
                    this.content.setSelection(content.length());
                }
                groupLimit.setVisibility(View.VISIBLE);
                break;
            case 2:
                setToolbarTitle(R.string.post_comment);
                break;
            case 3:
                setToolbarTitle(R.string.post_repost);
                checkBox.setVisibility(View.VISIBLE);
                checkBox.setText(getString(R.string.repost_and_comment));
                addLocation.setVisibility(View.GONE);
                multiImageLayout.setVisibility(View.GONE);
                break;
            case 4:
            case 7:
            case 11:
                setToolbarTitle(R.string.replay_comment);
                break;
            case 9:
                setToolbarTitle(R.string.bug_report);
                break;
            // Handles incoming system shares. Plain text fills the editor; a single image or
            // several images also attach pictures. Any other action or type leaves the form empty.
            default:
                setToolbarTitle(R.string.post_weibo, backClickListener);
                String action = intent.getAction();
                String type = intent.getType();
                if (!TextUtils.isEmpty(action) && !TextUtils.isEmpty(type)) {
                    if (action.equals(Intent.ACTION_SEND)) {
                        if ("text/plain".equals(type)) {
                            handleSharedText(intent);
                        } else if (type.startsWith("image/")) {
                            handleSingleImageShare(intent);
                        }
                    } else if (action.equals(Intent.ACTION_SEND_MULTIPLE)
                            && type.startsWith("image/")) {
                        handleMultiImageShare(intent);
                    }
                }
                break;
        }
    }

    /**
     * The text is applied before the picture, so loadPicturePaths resets the editor and enables
     * send only when no text came with the share.
     */
    private void handleSingleImageShare(Intent intent) {
        handleSharedText(intent);
        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (imageUri != null) {
            String path = AppUtils.getRealPathFromUri(imageUri, this);
            loadPicturePaths(path);
        }
    }

    private void handleMultiImageShare(Intent intent) {
        handleSharedText(intent);
        // Each URI is turned into a file path, and all paths are then appended in a single
        // addPictures call.
        ArrayList<Uri> imageUris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        if (imageUris != null && !imageUris.isEmpty()) {
            ArrayList<String> paths = new ArrayList<>();
            for (Uri uri : imageUris) {
                paths.add(AppUtils.getRealPathFromUri(uri, this));
            }
            addPictures(paths);
        }
    }

    private void handleSharedText(Intent intent) {
        String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (!TextUtils.isEmpty(sharedText)) {
            content.setText(sharedText);
            content.setSelection(sharedText.length());
        }
    }

    /**
     * Loads every emotion bitmap and name once and builds 7 pages over them; page i starts at
     * index 28*i, so the pages begin at 0, 28, 56 and so on up to 168.
     */
    private void initEmotions() {
        ArrayList<Bitmap> emotionBitmaps = new ArrayList<>();
        ArrayList<String> emotions = new ArrayList<>();
        WeLikeApp.getInstance().getEmotions(emotionBitmaps, emotions);
        List<EmotionFragment> fragments = new ArrayList<>(7);
        for (int i = 0; i < 7; i++) {
            EmotionFragment emotionFragment = EmotionFragment.newInstance(emotionBitmaps, emotions,
                    28 * i);
            fragments.add(emotionFragment);
        }
        emotionViewPager.setAdapter(new EmotionPagerAdapter(getSupportFragmentManager(), fragments));
        circleIndicator.setViewPager(emotionViewPager);
    }

    @OnClick(R.id.edit_longweibo_tv)
    public void editLongWeibo() {
    }

    @OnClick(R.id.group_limit)
    public void groupLimit() {
        showGroupPopup();
    }

    /**
     * The popup is built on first use and reused afterwards. It drops below the visibility label,
     * with the screen width as its x offset and a fixed top margin.
     */
    private void showGroupPopup() {
        if (groupPopup == null) {
            groupPopup = new ListPopupWindow(this);
            groupPopup.setAdapter(new OptionPopupAdapter(this, getResources().getStringArray(R.array.option_select_group)));
            groupPopup.setOnItemClickListener(groupItemListener);
            groupPopup.setWidth(WeLikeApp.sRes.getDimensionPixelSize(R.dimen.popup_window_width));
        }
        groupPopup.showAsDropDown(groupLimit, WeLikeApp.getInstance().getScreenWidth(),
                WeLikeApp.sRes.getDimensionPixelSize(R.dimen.popup_window_margin_top));
    }

    /**
     * When sending is disabled, the toast says whether the text is over 140 units or simply empty.
     */
    @OnClick(R.id.compose_send)
    public void send() {
        if (canSend) {
            doPost();
        } else {
            if (AppUtils.countCharUnits(content.getText().toString()) > 140) {
                ToastUtils.show(R.string.text_limit_hint);
            } else {
                ToastUtils.show(R.string.please_input_content);
            }
        }
    }

    /**
     * Dispatches by type. Each post ends in startPostService, which also schedules the close, so a
     * branch that posts twice (repost plus comment, or reply plus repost) starts two service
     * requests and two close requests.
     */
    private void doPost() {
        switch (postType) {
            case -1:
                postShare();
                break;
            // A new post is shared and also stored as a draft.
            case 1:
                postShare();
                saveDraft();
                break;
            case 2:
                postComment();
                break;
            // An empty repost text becomes the encoded default repost text. When the checkbox is
            // ticked, the editor text also goes out as a comment on statusId (request type 2).
            case 3:
                String status = content.getText().toString().trim();
                status = AppUtils.encodeUrl(status);
                if (postType == 3
                        && TextUtils.isEmpty(status)) {
                    status = AppUtils.encodeUrl(getString(R.string.default_repost_content));
                }
                postRepost(status);
                if (checkBox.isChecked()) {
                    String body = buildCommentParams();
                    startPostService(body, 2);
                }
                break;
            // Replies to a Comment: the reply goes out as request type 4 with the comment id. When
            // also reposting, the repost text is the reply label, "@name:" and the editor text,
            // then "//@name:" with the comment text and any nested reply text. If the replied
            // status is itself a repost, the target switches to the original status and
            // "//@author:text" of the replied status is appended.
            case 4: {
                Intent intent = getIntent();
                Status repliedStatus = intent.getParcelableExtra("intent_key_status");
                Comment comment = intent.getParcelableExtra("key_comment");
                if (repliedStatus != null && comment != null) {
                    postCommentReply(repliedStatus, comment.id);
                    if (checkBox.isChecked()) {
                        statusId = repliedStatus.id;
                        String atUsername = "@" + comment.user.screen_name + ":";
                        String replyString = getString(R.string.replay) + atUsername + content.getText().toString().trim();
                        replyString += "//" + atUsername + comment.text;
                        if (comment.reply_comment != null) {
                            replyString += comment.reply_comment.getText();
                        }
                        if (repliedStatus.retweeted_status != null) {
                            statusId = ((RepostStatus) repliedStatus.retweeted_status).id;
                            replyString += "//@" + repliedStatus.user.screen_name + ":" + repliedStatus.text;
                        }
                        postRepost(AppUtils.encodeUrl(replyString));
                    }
                }
                break;
            }
            // Same flow as type 4, for a StatusComment and without nested reply text.
            case 7: {
                Intent intent = getIntent();
                Status repliedStatus = intent.getParcelableExtra("intent_key_status");
                StatusComment comment = intent.getParcelableExtra("key_comment");
                if (repliedStatus != null && comment != null) {
                    postCommentReply(repliedStatus, comment.id);
                    if (checkBox.isChecked()) {
                        statusId = repliedStatus.id;
                        String atUsername = "@" + comment.user.screen_name + ":";
                        String replyString = getString(R.string.replay) + atUsername + content.getText().toString().trim();
                        replyString += "//" + atUsername + comment.text;
                        if (repliedStatus.retweeted_status != null) {
                            statusId = ((RepostStatus) repliedStatus.retweeted_status).id;
                            replyString += "//@" + repliedStatus.user.screen_name + ":" + repliedStatus.text;
                        }
                        postRepost(AppUtils.encodeUrl(replyString));
                    }
                }
                break;
            }
            // A bug report prefixes the editor with app version, device model and OS release, as
            // "Welike:<version>-<model>-<release>:", and is then sent as a plain comment.
            case 9: {
                content.getText().insert(0, "Welike:"
                        + AppUtils.getAppVersionName(this) + "-"
                        + Build.MODEL + "-"
                        + Build.VERSION.RELEASE + ":");
                postComment();
                break;
            }
            // Same flow as type 7, for a FloorComment.
            case 11: {
                Intent intent = getIntent();
                Status repliedStatus = intent.getParcelableExtra("intent_key_status");
                FloorComment comment = intent.getParcelableExtra("key_comment");
                if (repliedStatus != null && comment != null) {
                    postCommentReply(repliedStatus, comment.id);
                    if (checkBox.isChecked()) {
                        statusId = repliedStatus.id;
                        String atUsername = "@" + comment.user.screen_name + ":";
                        String replyString = getString(R.string.replay) + atUsername + content.getText().toString().trim();
                        replyString += "//" + atUsername + comment.text;

                        if (repliedStatus.retweeted_status != null) {
                            statusId = ((RepostStatus) repliedStatus.retweeted_status).id;
                            replyString += "//@" + repliedStatus.user.screen_name + ":" + repliedStatus.text;
                        }
                        postRepost(AppUtils.encodeUrl(replyString));
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Request type 4, with a body holding the editor text, the status id and the comment id.
     */
    private void postCommentReply(Status status, long commentId) {
        String replyBody = buildCommentBody(status, commentId);
        startPostService(replyBody, 4);
    }

    /**
     * Example: statusId 5 with repostStatusId 9 reposts status 9; with repostStatusId 0 it reposts
     * 5. The text must already be URL-encoded.
     */
    private void postRepost(String status) {
        long id = statusId;
        if (repostStatusId != 0) {
            id = repostStatusId;
        }
        String body = buildRepostBody(status, id);
        startPostService(body, 3);
    }

    /**
     * Every request carries the picture list, which may be null, and the compose screen closes
     * right after the service is started.
     */
    private void startPostService(String body, int requestType) {
        Intent intent = new Intent(this, PostService.class);
        intent.putExtra(PostService.KEY_STRING_BODY, body);
        intent.putExtra(PostService.KEY_POST_TYPE, requestType);
        intent.putStringArrayListExtra(PostService.KEY_MULTI_PIC, picPaths);
        startService(intent);
        closeActivity(true);
    }

    /**
     * Hides the keyboard first and finishes 200 ms later, with or without the slide-out
     * transition.
     */
    private void closeActivity(final boolean withAnimation) {
        hideKeyboard();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setBottomOut(withAnimation);
                finish();
            }
        }, 200);
    }

    /**
     * Gives "status=<text>&id=<id>". The text is appended as given, so callers encode it.
     */
    private String buildRepostBody(String status, long id) {
        StringBuilder builder = new StringBuilder();
        builder.append("status=").append(status)
                .append("&id=").append(id);
        return builder.toString();
    }

    /**
     * Gives "comment=<encoded editor text>&id=<status id>&cid=<comment id>".
     */
    private String buildCommentBody(Status status, long commentId) {
        StringBuilder builder = new StringBuilder();
        builder.append("comment=")
                .append(AppUtils.encodeUrl(content.getText().toString().trim()))
                .append("&id=").append(status.id)
                .append("&cid=").append(commentId);
        return builder.toString();
    }

    /**
     * A pending image becomes the picture list before the comment is sent as request type 2. With
     * the checkbox ticked, the editor text is also reposted, with statusText appended when both
     * quoted texts exist.
     */
    private void postComment() {
        if (!TextUtils.isEmpty(pendingImagePath)) {
            picPaths = new ArrayList<>(1);
            picPaths.add(pendingImagePath);
        }
        startPostService(buildCommentParams(), 2);
        if (checkBox.isChecked()) {
            String status = content.getText().toString().trim();
            if (statusText != null && repostText != null) {
                status += statusText;
            }
            status = AppUtils.encodeUrl(status);
            postRepost(status);
        }
    }

    /**
     * On a repost, empty text is replaced by the default repost text, so a ticked
     * repost-and-comment never sends an empty comment. Gives "comment=<encoded>&id=<statusId>".
     */
    private String buildCommentParams() {
        StringBuilder builder = new StringBuilder();
        String content = this.content.getText().toString().trim();
        if (postType == 3
                && TextUtils.isEmpty(content)) {
            content = getString(R.string.default_repost_content);
        }
        builder.append("comment=").append(AppUtils.encodeUrl(content));
        builder.append("&id=").append(statusId);
        return builder.toString();
    }

    /**
     * Shares go out as request type 1.
     */
    private void postShare() {
        String body = buildShareParams();
        startPostService(body, 1);
    }

    /**
     * Empty text becomes the share-image text, so pictures can go out alone. Example body with a
     * location: "status=<encoded>&visible=6&lat=<lat>&long=<long>".
     */
    private String buildShareParams() {
        StringBuilder builder = new StringBuilder();
        String content = this.content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            content = getString(R.string.share_image);
        }
        builder.append("status=").append(AppUtils.encodeUrl(content));
        builder.append("&visible=").append(String.valueOf(visibility));
        if (hasLocation) {
            builder.append("&lat=").append(LocationHelper.getInstance().getLatitude());
            builder.append("&long=").append(LocationHelper.getInstance().getLongitude());
        }
        return builder.toString();
    }

    /**
     * Toggles the soft keyboard by the emotionVisible flag, which showKeyboard and hideKeyboard
     * flip.
     */
    @OnClick(R.id.compose_emotion)
    public void hideOrShowEmotion() {
        if (emotionVisible) {
            hideKeyboard();
        } else {
            showKeyboard();
        }
    }


    /**
     * If the editor is empty, an image-comment text is inserted so the comment has content. The
     * path is kept for postComment and previewed as a file URL.
     */
    public void showSelectImage(String imagePath) {
        if (TextUtils.isEmpty(content.getText().toString())) {
            content.getText().insert(0, getString(R.string.image_comment));
        }
        pendingImagePath = imagePath;
        mCommentImageView.setImageUrlAndReUse(this, "file://" + imagePath);
    }

    @OnClick(R.id.compose_topic)
    public void insertTopic() {
        MobclickAgent.onEvent(this, "6");
        Navigator.startHotTopic(this, REQUEST_CODE_HOT_TOPIC);
    }

    @OnClick(R.id.compose_and)
    public void atUser() {
        MobclickAgent.onEvent(this, "8");
        Navigator.startAtUser(this, 8);
    }

    /**
     * With a location already set, a tap clears it back to the default look. Otherwise it shows
     * the locating text, asks for fine and coarse location permission, and requests a location
     * once granted; the result arrives as a bus event in onLocationSuccess.
     */
    @OnClick(R.id.add_location)
    public void addLocation() {
        if (hasLocation) {
            AppUtils.setLeftDrawable(addLocation, R.drawable.ic_add_location_default);
            addLocation.setTextColor(ResourceUtils.getColor(R.color.grey));
            addLocation.setText(getString(R.string.tab_add_location));
            hasLocation = false;
        } else {
            addLocation.setText(getString(R.string.locationing));
            new LocationHelper2().requestLocation();
            addSubscription(new RxPermissions(this)
                    .request(Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            if (granted) {
                                new LocationHelper2().requestLocation();
                            } else {
                                ToastUtils.show(R.string.not_granted_location);
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {

                        }
                    }));
        }
    }

    /**
     * The label shows the address with a clear icon, or a failure text when no address is known.
     * hasLocation copies the event's success flag, which buildShareParams checks.
     */
    @Subscribe
    public void onLocationSuccess(LocationSuccess success) {
        AppUtils.setLeftDrawable(addLocation, R.drawable.ic_add_location_active);
        if (!TextUtils.isEmpty(LocationHelper.getInstance().getAddress())) {
            addLocation.setText(LocationHelper.getInstance().getAddress());
            AppUtils.setRightDrawable(addLocation, R.drawable.ic_clear_location);
        } else {
            addLocation.setText(getString(R.string.get_location_fail));
        }
        hasLocation = success.isSuccess();
    }

    /**
     * Editor height at the first layout pass, recorded before the keyboard shrinks the editor.
     */
    int lastContentHeight = 0;

    /**
     * The first pass records the editor height. Once the editor is more than 250 px shorter, the
     * emotion panel takes the difference as its height, the window switches to pan mode and the
     * listener is removed, so this runs only until the keyboard first shows. Example: 1200 px,
     * then 500 px, gives a 700 px panel.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onGlobalLayout() {
        if (lastContentHeight == 0) {
            lastContentHeight = content.getHeight();
        }
        int heightDiffer = lastContentHeight - content.getHeight();
        if (heightDiffer > 250) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emotionContainer
                    .getLayoutParams();
            params.height = heightDiffer;
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            // Before API 16 only the deprecated removeGlobalOnLayoutListener exists, hence the
            // suppression on this method.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                content.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 8 (the at-user picker) inserts at the cursor, the hot topic picker appends at
        // the end, and picture selector results are added to the attached pictures. A null result
        // intent is ignored for the first two.
        switch (requestCode) {
            case 8:
                if (data != null) {
                    String atUser = data.getStringExtra("key_at_user");
                    content.getText().insert(content.getSelectionStart(), atUser);
                }
                break;
            case REQUEST_CODE_HOT_TOPIC:
                if (data != null) {
                    String hotKey = data.getStringExtra("key_hot_key");
                    content.getText().insert(content.getText().toString().length(), hotKey);
                }
                break;
            case PictureConfig.CHOOSE_REQUEST: {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList != null) {
                    List<String> paths = new ArrayList<>(selectList.size());
                    for (LocalMedia localMedia : selectList) {
                        paths.add(localMedia.getPath());
                    }
                    addPictures(paths);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Adds one path or a comma-separated list of paths.
     */
    private void loadPicturePaths(String paths) {
        // A null or empty string adds nothing. Example: "a.jpg,b.jpg" adds two entries and "a.jpg"
        // one. The layout also gets a listener that re-checks the list and disables send once it
        // is empty.
        if (!TextUtils.isEmpty(paths)) {
            if (picPaths == null) {
                picPaths = new ArrayList<>(9);
            }
            if (paths.contains(",")) {
                String[] array = paths.split(",");
                for (String string : array) {
                    picPaths.add(string);
                }
            } else {
                picPaths.add(paths);
            }
            // Resets a whitespace-only editor to empty; pictures alone can be posted.
            if (TextUtils.isEmpty(content.getText().toString().trim())) {
                content.setText("");
                enableSend();
            }

            multiImageLayout.showImage(picPaths, pickImageListener, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (picPaths == null || picPaths.isEmpty()) {
                        disableSend();
                    }
                }
            });
        }
    }

    /**
     * multi
     */
    private void addPictures(List<String> paths) {
        // Appends rather than replaces, so paths from several selector runs add up.
        if (paths != null && !paths.isEmpty()) {
            if (picPaths == null) {
                picPaths = new ArrayList<>(9);
            }
            picPaths.addAll(paths);
            // An empty editor here enables Send, since pictures alone can be posted.
            if (TextUtils.isEmpty(content.getText().toString().trim())) {
                content.setText("");
                enableSend();
            }
            multiImageLayout.showImage(picPaths, pickImageListener, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (picPaths == null || picPaths.isEmpty()) {
                        disableSend();
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // By operator precedence this reads as: (new post or repost with non-blank text) or any
        // attached pictures, whatever the type. Those cases ask whether to save a draft, and
        // either answer closes the screen.
        if ((postType == 1
                || postType == 3)
                && !content.getText().toString().trim().isEmpty()
                || (picPaths != null && !picPaths.isEmpty())) {
            DialogUtils.showConfirmDialog(this,
                    getString(R.string.dialog_title_common),
                    getString(R.string.add_draft),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            saveDraft();
                            closeActivity(true);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            closeActivity(true);
                        }
                    });
        } else {
            // With nothing to keep, the screen leaves with the slide-out transition.
            setBottomOut(true);
            super.onBackPressed();
        }
    }

    /**
     * Stores the raw editor text and the pictures joined by commas ("a.jpg,b.jpg"), the form
     * loadPicturePaths splits again. When the repost box is visible, the target id and the repost
     * text are stored too, which makes loadDraft reopen the draft as a repost.
     */
    private void saveDraft() {
        Draft draft = new Draft();
        draft.content = content.getText().toString();
        if (picPaths != null) {
            int size = picPaths.size();
            StringBuilder builder = new StringBuilder(size * 2);
            for (int i = 0; i < size; i++) {
                builder.append(picPaths.get(i));
                if (i < (size - 1)) {
                    builder.append(",");
                }
            }
            draft.pic = builder.toString();
        }
        if (repostLayout.getVisibility() == View.VISIBLE) {
            draft.repost_id = String.valueOf(repostStatusId != 0 ? repostStatusId : statusId);
            draft.repost_string = repostTextView.getText().toString();
        }
        draft.save();
    }

    @Override
    public void onItemClicked(Bitmap bitmap, String emotion) {
        // Wraps the emotion name in an ImageSpan drawn as a bound_size square, so the editor shows
        // the picture while the text keeps the name. The span is inserted at the cursor.
        int size = (int) getResources().getDimension(R.dimen.bound_size);
        SpannableStringBuilder textSpan = new SpannableStringBuilder(emotion);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        drawable.setBounds(0, 0, size, size);
        ImageSpan span = new ImageSpan(drawable);
        textSpan.setSpan(span, 0, emotion.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.getText().insert(content.getSelectionStart(), textSpan);
    }

    /**
     * Sets the flag back so the next emotion tap hides the keyboard again.
     */
    private void showKeyboard() {
        emotionVisible = true;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(content, InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideKeyboard() {
        emotionVisible = false;
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(content.getWindowToken(), 0);
        }
    }

    /**
     * Backspace from the emotion panel: with the cursor right after a "[...]" token the whole
     * token goes, otherwise one character. Example: "ab[smile]" with cursor 9 finds "[" at 2 and
     * deletes 2..9; "a[b]c" with cursor 5 deletes only index 4. Nothing happens at position 0.
     */
    @Override
    public void deleteEmotion() {
        if (content != null) {
            int cursorPos = content.getSelectionStart();
            if (cursorPos > 0) {
                String text = content.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    String selectedEmotion = text.substring(0, cursorPos);
                    int start = selectedEmotion.lastIndexOf("[");
                    // Delete a whole "[...]" emotion when the cursor sits right after one
                    if (start != -1 && selectedEmotion.substring(start, cursorPos).endsWith("]")) {
                        content.getEditableText().delete(start, cursorPos);
                    } else {
                        content.getEditableText().delete(selectedEmotion.length() - 1, cursorPos);
                    }
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: text counting 150 units leaves -10, which is shown as is.
        remainingTextCount = 140 - AppUtils.countCharUnits(content.getText().toString());
        textLimit.setText(String.valueOf(remainingTextCount));
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the editor disables send except on a repost, which falls back to default text.
        // Text over the limit turns the counter red and disables send; otherwise send is enabled.
        if (TextUtils.isEmpty(s.toString())) {
            if (postType != 3) {
                disableSend();
            }
        } else {
            if (remainingTextCount < 0) {
                textLimit.setTextColor(ResourceUtils.getColor(R.color.color_red));
                disableSend();
            } else {
                textLimit.setTextColor(ResourceUtils.getColor(R.color.grey));
                enableSend();
            }
        }
    }

    private void enableSend() {
        canSend = true;
        send.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_compost_send_pressed));
    }

    /**
     * Attached pictures keep send enabled even with no text.
     */
    private void disableSend() {
        if (picPaths == null || picPaths.isEmpty()) {
            canSend = false;
            send.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_compost_send_normal));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so bus events stop after destruction.
        BusProvider.getInstance().unregister(this);
        if (picPaths != null) {
            picPaths.clear();
            picPaths = null;
        }
        if (multiImageLayout != null) {
            multiImageLayout.removeAllViews();
            multiImageLayout = null;
        }
    }

    @Override
    public boolean supportSlideBack() {
        return false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Sends the toolbar back through onBackPressed, so the draft prompt applies there too.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };
    /**
     * 多图片选择点击 跳转
     */
    private View.OnClickListener pickImageListener = new View.OnClickListener() {
        // Opens the gallery for 1 to 9 images, with camera, preview and GIFs allowed and no crop
        // or compression. Results come back under PictureConfig.CHOOSE_REQUEST, and
        // onActivityResult passes them to addPictures.
        @Override
        public void onClick(View v) {
            PictureSelector.create(PostWeiboActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(9)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .previewVideo(false)
                    .enablePreviewAudio(false)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .sizeMultiplier(0.5f)
                    .enableCrop(false)
                    .compress(false)
                    .glideOverride(300, 300)
                    .isGif(true)
                    .minimumCompressSize(100)
                    .synOrAsy(true)
                    .isDragFrame(false)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };

}
