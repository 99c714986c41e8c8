/*
 * Runs a one-to-one direct-message screen: it shows the conversation list, a text box with an
 * emotion panel, and an optional single picture attachment. Text goes out through the presenter in
 * one request, while a picture goes through three steps in sendImage: a credential request, a file
 * upload, then a message carrying the returned fid. The fields imagePath and canSend are shared
 * state: choosing a picture or typing turns sending on, and sending or removing the picture can
 * turn it off again. Views must be bound in onCreateView before onViewCreated wires listeners, and
 * user must come from the newInstance arguments before any request reads user.id.
 */
package com.zenlador.ui.view.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchFSPanelRelativeLayout;

import com.github.ybq.android.spinkit.SpinKitView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.zenlador.ui.R;
import com.zenlador.ui.WeLikeApp;
import com.zenlador.ui.callback.CallbackWrapper;
import com.zenlador.ui.mvp.presenter.BasePresenter;
import com.zenlador.ui.mvp.presenter.ConversationPresenter;
import com.zenlador.ui.network.model.api.RequestCallback;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.entities.DirectMessage;
import com.zenlador.ui.network.model.entities.SinaError;
import com.zenlador.ui.network.model.entities.User;
import com.zenlador.ui.network.model.richtext.Logger;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.upload.FileUploader;
import com.zenlador.ui.upload.ImageProcessor;
import com.zenlador.ui.util.ToastUtils;
import com.zenlador.ui.view.adapter.ConversationAdapter;
import com.zenlador.ui.view.adapter.EmotionPagerAdapter;
import com.zenlador.ui.widget.AutoscaleEditText;
import com.zenlador.ui.widget.CircleIndicator;
import com.zenlador.ui.widget.CustomLayoutManager;
import com.zenlador.ui.widget.EndlessRecyclerView;
import com.zenlador.ui.widget.StatusView;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own TextWatcher for the input box and as the callback of every emotion page, so
 * typing and emotion taps both end up in this class.
 */
public class ConversationFragment extends BaseListFragment<DirectMessage> implements TextWatcher,
        EmotionFragment.EmotionCallback {
    /**
     * Backing list handed to the adapter in initAdapter; addMessage, onLoadMoreSuccess and
     * onRefreshSuccess change it in place and then notify the adapter, so it has to stay the same
     * instance.
     */
    private List<DirectMessage> messages;

    /**
     * Stores the user under "key_user" so onCreate can read it back; this is the only route shown
     * that sets user.
     */
    public static ConversationFragment newInstance(User user) {
        ConversationFragment fragment = new ConversationFragment();
        Bundle args = new Bundle();
        args.putParcelable("key_user", user);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Conversation partner; it stays null if the fragment was created without arguments, and then
     * every call that reads user.id fails.
     */
    private User user;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle){
            user = bundle.getParcelable("key_user");
        }
    }

    /**
     * Pull-to-refresh asks the presenter for messages bounded by the adapter's first and last ids;
     * the results arrive in onRefreshSuccess.
     */
    @Override
    public void onRefresh() {
        page++;
        ((ConversationPresenter) presenter).refreshMessages(user.id, adapter.getFirstMid(), adapter.getLastId());
    }

    private int page = 1;

    @Override
    protected void createPresenter() {
        this.presenter = new ConversationPresenter(this);
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initAdapter() {
        messages = new ArrayList<>();
        adapter = new ConversationAdapter(getActivity(), messages, user);
        mListView.setAdapter(adapter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding happens here, before initMessageList, because that method reads mListView, which
        // is null until ButterKnife.bind returns.
        View view = inflater.inflate(R.layout.fragment_conversation, container, false);
        ButterKnife.bind(this, view);
        initMessageList();
        return view;
    }


    protected void initMessageList() {
        // Hands the same view to the base class as its load-more list before the layout manager
        // and refresh listener are set.
        loadMoreListView = mListView;
        mListView.setLayoutManager(new CustomLayoutManager(getActivity()));
        mListView.setBackgroundColor(ResourceUtils.getColor(R.color.conversation_bg));
        swipeRefreshLayout.setOnRefreshListener(this);
        setRefreshColors();
        initListView();
    }

    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.content)
    AutoscaleEditText mContentEdit;
    @BindView(R.id.send)
    ImageView mSendBtn;
    @BindView(R.id.emotion)
    ImageView mEmotionView;
    @BindView(R.id.emotion_viewpager)
    ViewPager emotionViewPager;
    @BindView(R.id.circle_indicator)
    CircleIndicator circleIndicator;
    @BindView(R.id.compose_top_divider)
    View compostTopDivider;
    @BindView(R.id.emotion_container)
    KPSwitchFSPanelRelativeLayout mPanelRoot;
    @BindView(R.id.input_box)
    LinearLayout mInputBox;
    @BindView(R.id.compose_bottom_divider)
    View mBottomDivider;
    @BindView(R.id.listview)
    EndlessRecyclerView mListView;
    @BindView(R.id.select_image)
    StatusView mSelectImageView;
    @BindView(R.id.loading_progress)
    SpinKitView mProgressWheel;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering the fragment as TextWatcher lets afterTextChanged keep canSend in step with
        // the box contents.
        mContentEdit.addTextChangedListener(this);
        mContentEdit.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mContentEdit.setHintTextColor(ResourceUtils.getColor(R.color.grey));
        mContentEdit.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        mEmotionView.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_compost_emotion));
        mSendBtn.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_compost_send_normal));
        compostTopDivider.setBackgroundColor(ResourceUtils.getColor(R.color.full_black_20));
        mInputBox.setBackgroundColor(ResourceUtils.getColor(R.color.window_color));
        mBottomDivider.setBackgroundColor(ResourceUtils.getColor(R.color.full_black_20));
        // Shows the placeholder icon in the picture slot, matching imagePath being null at start.
        resetImage();

        initEmotions();
        //注册处理与键盘和表情面板切换的Bar
        KeyboardUtil.attach(getActivity(), mPanelRoot);
        /**
         * 对表情栏添加可切换显示和隐藏的
         */
        KPSwitchConflictUtil.attach(mPanelRoot, mEmotionView, mContentEdit,
                new KPSwitchConflictUtil.SwitchClickListener() {
            @Override
            public void onClickSwitch(View v, boolean switchToPanel) {
                // Taking focus off the box while the emotion panel is shown keeps the soft
                // keyboard from competing with the panel.
                if (switchToPanel) {
                    mContentEdit.clearFocus();
                } else {
                    //点击的是软键盘或静止状态时输入框获取焦点
                    mContentEdit.requestFocus();
                }
            }
        });
        // 点击列表时隐藏表情面板和键盘
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);
                }
                // Returning false leaves the touch unconsumed, so the list still scrolls and
                // handles item taps after the panel is hidden.
                return false;
            }
        });
    }

    private void initEmotions() {
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        ArrayList<String> emotionNames = new ArrayList<>();
        WeLikeApp.getInstance().getEmotions(bitmaps, emotionNames);
        // Builds seven pages, each starting 28 entries further into the shared lists: offsets 0,
        // 28, 56 and so on up to 168.
        final int PAGE_COUNT = 7;
        final int DISPLAY_COUNT = 28;
        // 表情list
        List<EmotionFragment> bigEmotionFragment = new ArrayList<>(PAGE_COUNT);
        for (int i = 0; i < PAGE_COUNT; i++) {
            EmotionFragment emotionFragment = EmotionFragment.newInstance(bitmaps, emotionNames, i * DISPLAY_COUNT);
            // Each page reports taps and deletes back to this fragment through onItemClicked and
            // deleteEmotion.
            emotionFragment.setEmotionCallback(this);
            bigEmotionFragment.add(emotionFragment);
        }

        EmotionPagerAdapter emotionPagerAdapter = new EmotionPagerAdapter(getChildFragmentManager(), bigEmotionFragment);

        emotionViewPager.setAdapter(emotionPagerAdapter);
        circleIndicator.setViewPager(emotionViewPager);
    }

    /**
     * Non-null while a picture is attached; selectImage, send and hideSendingProgress all read or
     * clear it.
     */
    private String imagePath;  // 本地图片的绝对路径

    /**
     * 图片选择后回调
     */
    public void setSelectedImage(String imagePath) {
        enableSend();
        this.imagePath = imagePath;
        mSelectImageView.setScaleType(StatusView.SCALE_TYPE_CENTER_CROP);
        mSelectImageView.setImageUrlAndReUse(this, "file://" + imagePath);
    }


    /**
     * 重置图片
     */
    private void resetImage() {
        // Only the placeholder is restored here; callers clear imagePath themselves.
        mSelectImageView.setImageUrlAndReUse(this, R.drawable.ic_chose_single_pic);
    }

    // 选择图片或取消
    @OnClick(R.id.select_image)
    public void selectImage() {
        // A second tap on the picture slot removes the attachment. It also turns sending off,
        // unless text is still in the box.
        if (imagePath != null) {
            resetImage();
            imagePath = null;
            if (TextUtils.isEmpty(mContentEdit.getText())) {
                disableSend();
            }
        } else {
            // The gallery is opened from the activity with CHOOSE_REQUEST, so the chosen path
            // comes back through the activity's result rather than through this fragment.
            PictureSelector.create(getActivity())
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.SINGLE)// 单选
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(false)// 是否可预览视频
                    .enablePreviewAudio(false) // 是否可播放音频
                    .isCamera(true) // 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .sizeMultiplier(0.5f)// glide 加载图片大小
                    .enableCrop(false)// 是否裁剪
                    .compress(false)// 是否压缩
                    .glideOverride(300, 300)// glide 加载宽高
                    .isGif(true) // 是否显示gif图片
                    .minimumCompressSize(100)// 最小压缩大小
                    .synOrAsy(true)// 异步压缩
                    .isDragFrame(false)// 是否可拖动裁剪框(固定)
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    }

    // 发送私信
    @OnClick(R.id.send)
    public void send() {
        // canSend is true after an edit or a picture selection; otherwise only a toast is shown
        // and nothing is sent.
        if (canSend) {
            showSendingProgress();
            if (imagePath != null) {  // 发送图片私信
                resetImage();
                // The picture slot is reset at once, but imagePath stays set until
                // hideSendingProgress clears it; the file returned by ImageProcessor, not the
                // original, is what gets uploaded.
                String filePath = ImageProcessor.process(imagePath);
                sendImage(mContentEdit.getText().toString(), filePath);
            } else {    // 发送文本私信
                sendText(mContentEdit.getText().toString());
            }
        } else {
            ToastUtils.show(R.string.please_input_content);
        }
        // Clearing fires afterTextChanged: with canSend true and an empty box it calls
        // disableSend, so the button goes back to its normal icon right after a send.
        mContentEdit.getText().clear();
    }


    /**
     * Swaps the send button for the spinner; a GONE view takes no taps, so no second send can
     * start until hideSendingProgress restores it.
     */
    private void showSendingProgress() {
        mProgressWheel.setVisibility(View.VISIBLE);
        mSendBtn.setVisibility(View.GONE);
    }

    /**
     * Text is read with toString, so emotion spans drop out and only the plain text, including the
     * emotion names, is sent.
     */
    private void sendText(String text) {
        ((ConversationPresenter) presenter).execute(SinaRest.getInstance().sendDirectMessage(user.id,
                text), new CallbackWrapper(new RequestCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                // getActivity() returns null once the fragment is detached; the callback then
                // leaves the views alone.
                if (getActivity() != null) {
                    hideSendingProgress();
                    SinaError.parseErrorCode(errorMsg);
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (getActivity() != null) {
                    hideSendingProgress();
                    // A DirectMessage reply is added at index 0 of the list and the view is
                    // scrolled to the bottom; a reply of any other type only hides the spinner.
                    if (data instanceof DirectMessage) {
                        ToastUtils.show(R.string.send_dm_success);
                        DirectMessage directMessage = (DirectMessage) data;
                        directMessage.createStatusLayout(true);
                        addMessage(directMessage);
                        mListView.scrollBottom();
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        }));
    }

    /**
     * 隐藏发送进度
     */
    private void hideSendingProgress() {
        // The finishing paths of both send flows end here; dropping imagePath means the next send
        // goes out as text unless a new picture is chosen.
        mProgressWheel.setVisibility(View.GONE);
        mSendBtn.setVisibility(View.VISIBLE);
        imagePath = null;
    }


    // 先获取上传凭证，再上传图片，最后用返回的 fid 发送私信
    public void sendImage(final String content, final String filePath) {
        // The first step runs uploadPic on an io thread; anything it throws reaches the Throwable
        // consumer below, on the main thread.
        Single
                .create(new SingleOnSubscribe<String>() {
                    @Override
                    public void subscribe(SingleEmitter<String> emitter) throws Exception {
                        String pic = SinaRest.getInstance().uploadPic(user.id, filePath);
                        emitter.onSuccess(pic);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String pic) throws Exception {
                        // An empty or unparsable reply at either step ends the chain with a log
                        // or stack trace, and the progress wheel gives the send button back.
                        if (!TextUtils.isEmpty(pic)) {
                            try {
                                // The credential reply supplies fileToken, length and urlTag; the
                                // opt methods give "" or 0 for a missing key instead of throwing.
                                JSONObject jsonObject = new JSONObject(pic);
                                final String fileToken = jsonObject.optString("fileToken");
                                final int length = jsonObject.optInt("length");
                                final String urlTag = jsonObject.optString("urlTag");

                                // The second step starts from this main-thread callback and again
                                // runs the blocking upload on an io thread.
                                Single
                                        .create(new SingleOnSubscribe<String>() {
                                            @Override
                                            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                                                emitter.onSuccess(
                                                        new FileUploader(fileToken, length,
                                                        urlTag, "https://upload.api.weibo.com/fileplatform/upload.json?",
                                                        filePath, true, true).upload());
                                            }
                                        })
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Consumer<String>() {
                                            @Override
                                            public void accept(String s) throws Exception {
                                                if (!TextUtils.isEmpty(s)) {
                                                    try {
                                                        JSONObject jsonObject = new JSONObject(s);
                                                        // The fid from the upload reply identifies the
                                                        // stored file for the final message; a missing key
                                                        // yields "".
                                                        sendImageMessage(content, jsonObject.optString("fid"));
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        hideSendingProgress();
                                                    }
                                                } else {
                                                    hideSendingProgress();
                                                }
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                // Logs the failure and restores the button; since
                                                // imagePath is cleared too, a retry needs a new
                                                // picture selection.
                                                Logger.log("throwable=" + throwable.getMessage());
                                                hideSendingProgress();
                                            }
                                        });

                            } catch (JSONException e) {
                                e.printStackTrace();
                                hideSendingProgress();
                            }
                        } else {
                            hideSendingProgress();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.log("throwable=" + throwable.getMessage());
                        hideSendingProgress();
                    }
                });
    }

    /**
     * Third step of the picture flow: posts the text and fid through the presenter. Unlike
     * sendText, a failure shows a toast, and a success ends with disableSend.
     */
    public void sendImageMessage(String content, String fid) {
        ((ConversationPresenter) presenter).execute(SinaRest.getInstance().sendGroupDirectMessage(user.id,
                content, fid), new CallbackWrapper(new RequestCallback() {
            @Override
            public void onError(int errorCode, String errorMsg) {
                if (getActivity() != null) {
                    hideSendingProgress();
                    ToastUtils.show(R.string.send_dm_fail);
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (getActivity() != null) {
                    hideSendingProgress();
                    if (data instanceof DirectMessage) {
                        ToastUtils.show(R.string.send_dm_success);
                        DirectMessage directMessage = (DirectMessage) data;
                        directMessage.createStatusLayout(true);
                        addMessage(directMessage);
                        mListView.scrollBottom();
                        disableSend();
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        }));
    }

    /**
     * Sent messages go to the front of the list, while refresh and load-more results are appended
     * to the end.
     */
    private void addMessage(DirectMessage directMessage) {
        messages.add(0, directMessage);
        adapter.notifyDataSetChanged();
    }


    @Override
    protected BasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Initial load with both bounds 0; presenter and user must already be set by
        // createPresenter and onCreate.
        super.onActivityCreated(savedInstanceState);
        ((ConversationPresenter) presenter).loadMessages(user.id, 0L, 0L);
    }

    public int getListType() {
        return 13;
    }


    public void onLoadCacheSuccess(List<DirectMessage> comments) {
    }


    public void onLoadMoreSuccess(List<DirectMessage> directMessages, int loadMoreType) {
        // Load-more results are appended and the list jumps to the bottom.
        messages.addAll(directMessages);
        adapter.notifyDataSetChanged();
        mListView.scrollBottom();
    }

    @Override
    public void onRefreshSuccess(List<DirectMessage> directMessages, int total) {
        // The old size is the index of the first refreshed item, so with 20 messages and 10 new
        // ones the list scrolls to position 20.
        int size = messages.size();
        messages.addAll(directMessages);
        adapter.notifyDataSetChanged();
        mListView.scrollToPosition(size);
    }

    public void onLoadSuccess(List<DirectMessage> directMessages, int loadType) {

    }

    public void onLoadFinished() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Gate for send(); enableSend and disableSend change it together with the button icon.
     */
    private boolean canSend = false;

    @Override
    public void afterTextChanged(Editable s) {
        // Only transitions act: with sending on, an empty box turns it off; with sending off, any
        // edit turns it on.
        if (canSend && TextUtils.isEmpty(s.toString())) {
            disableSend();
        } else if (!canSend) {
            enableSend();
        }
    }

    private void enableSend() {
        canSend = true;
        mSendBtn.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_compost_send_pressed));
    }

    private void disableSend() {
        canSend = false;
        mSendBtn.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_compost_send_normal));
    }

    @Override
    public void onItemClicked(Bitmap bitmap, String emotionName) {
        // The span covers the whole name, so the editable's toString still yields the name when
        // sending, while the bitmap is drawn as a bound_size square.
        int size = (int) getResources().getDimension(R.dimen.bound_size);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(emotionName);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        drawable.setBounds(0, 0, size, size);

        ImageSpan span = new ImageSpan(drawable);

        spannableString.setSpan(span, 0, emotionName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Inserting at the cursor fires afterTextChanged, which turns sending on if it was off.
        mContentEdit.getText().insert(mContentEdit.getSelectionStart(), spannableString);
    }

    @Override
    public void deleteEmotion() {
        if (mContentEdit != null) {
            // With the cursor at the start there is nothing to delete, so the method returns
            // without change.
            int selection = mContentEdit.getSelectionStart();
            if (selection > 0) {
                String text = mContentEdit.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    String beforeCursor = text.substring(0, selection);
                    // If the text before the cursor ends in a "[...]" token, the token is removed
                    // as one emotion. Otherwise a single character is removed. For example,
                    // "hi[smile]" with the cursor at the end deletes "[smile]".
                    int index = beforeCursor.lastIndexOf("[");
                    // Only the last "[" before the cursor counts: in "a[b]c" with the cursor at
                    // the end, "[b]c" does not end in "]", so only "c" is removed.
                    if (index != -1) {
                        CharSequence end = beforeCursor.substring(index, selection);
                        if (end.toString().endsWith("]")) {
                            mContentEdit.getEditableText().delete(index, selection);
                            return;
                        }
                    }
                    // beforeCursor.length() equals selection, so this removes the single character
                    // just before the cursor.
                    mContentEdit.getEditableText().delete(beforeCursor.length() - 1, selection);
                }
            }
        }
    }
}
