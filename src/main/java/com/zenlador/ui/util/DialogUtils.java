/*
 * Builds and shows the app's themed dialogs from an Activity: a looping three-dot progress dialog,
 * a list that closes on tap, confirm and single-line input dialogs, a multi-choice group picker
 * with a nested create-group input, and a donation flow, plus handlers that refuse WebView SSL
 * errors. Each custom-layout dialog inflates a layout, recolours it through ResourceUtils, and
 * wires its buttons so the dialog is dismissed before the caller's listener runs. The progress
 * dialog is the only one returned to the caller, who must dismiss it; dismissing it clears the
 * Handler that keeps its animation chain going.
 */
package com.zenlador.ui.util;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.zenlador.ui.R;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.network.model.entities.FriendsGroup;
import com.zenlador.ui.view.adapter.DialogAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class DialogUtils {

    /**
     * Each circle's animator schedules the next one 300 ms after it starts itself (400 - 100).
     * With three circles the pulse runs 1, 2, 3 and then back to 1, and keeps looping until the
     * dismiss listener drops the pending starts. Touching outside does not cancel it, so the
     * caller must keep the returned dialog and dismiss it when the work ends.
     */
    public static AlertDialog showProgressDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.progress_dialog, null);
        View circle1 = view.findViewById(R.id.pd_circle1);
        circle1.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.blue_circle));
        View circle2 = view.findViewById(R.id.pd_circle2);
        circle2.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.blue_circle));
        View circle3 = view.findViewById(R.id.pd_circle3);
        circle3.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.blue_circle));
        final int duration = 400;
        Animator animator1 = createAnimator(activity, circle1, duration, R.animator.growndisappear);
        Animator animator2 = createAnimator(activity, circle2, duration, R.animator.growndisappear);
        Animator animator3 = createAnimator(activity, circle3, duration, R.animator.growndisappear);
        // All three links share one Handler, so a single removeCallbacksAndMessages(null) on
        // dismiss stops the whole loop.
        Handler handler = new Handler();
        chainAnimator(circle1, handler, animator1, animator2, duration);
        chainAnimator(circle2, handler, animator2, animator3, duration);
        // The third link starts the first animator again, which closes the ring.
        chainAnimator(circle3, handler, animator3, animator1, duration);
        // Only the first animator is started here; the other two are started by the chain.
        animator1.start();
        builder.setView(view);
        final AlertDialog progressDialog = builder.create();
        progressDialog.setCanceledOnTouchOutside(false);
        // This has to come before show(), because window features must be requested before the
        // dialog's content is installed.
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.show();
        progressDialog.getWindow().setLayout(activity.getResources().getDimensionPixelSize(R.dimen.progress_dialog_width),
                activity.getResources().getDimensionPixelSize(R.dimen.progress_dialog_height));
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (handler != null) {
                    // Clears any pending next-circle start. Without this, each start would keep
                    // scheduling the next one after the dialog is gone.
                    handler.removeCallbacksAndMessages(null);
                }
            }
        });
        return progressDialog;
    }

    /** @param duration 动画时长 */
    private static Animator createAnimator(final Activity activity, final View view, int duration, int animRes) {
        Animator animator = AnimatorInflater.loadAnimator(activity, animRes);
        animator.setDuration(duration);
        animator.setTarget(view);
        return animator;
    }

    /**
     * @param delayTime 该延迟是时间从动画开始起算
     */
    private static void chainAnimator(final View view, final Handler handler,
            final Animator animator, final Animator nextAnimator, final int delayTime) {
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                // A view that is INVISIBLE is made visible when its animation starts, so it is
                // shown only once it begins to animate.
                if (view.getVisibility() == View.INVISIBLE) {
                    view.setVisibility(View.VISIBLE);
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nextAnimator.start();
                    }
                }, delayTime - 100);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }

    /**
     * Shows the list without a dismiss listener.
     */
    public static void showListDialog(final Activity activity, String[] items,
            final AdapterView.OnItemClickListener listener) {
        showListDialog(activity, items, listener, null);
    }

    /**
     * Shows the items in a ListView through DialogAdapter. A tap dismisses the dialog first and
     * then forwards parent, view, position and id to listener, which may be null. Dismissing the
     * dialog by any means triggers onDismissListener when one is given.
     */
    public static void showListDialog(final Activity activity, String[] items,
            final AdapterView.OnItemClickListener listener, DialogInterface.OnDismissListener onDismissListener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_listview, null);
        ListView listView = (ListView) view.findViewById(R.id.dialog_listview);
        listView.setBackgroundColor(ResourceUtils.getColor(R.color.window_color));
        listView.setSelector(ResourceUtils.getDrawable(R.drawable.listview_item_selector));
        DialogAdapter dialogAdapter = new DialogAdapter(activity, items);
        listView.setAdapter(dialogAdapter);
        final AlertDialog dialog = (new AlertDialog.Builder(activity)).setView(view).create();
        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }
        if (activity != null) {
            dialog.show();
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    /**
     * Uses the submit string as the confirm label and delegates to the variant below.
     */
    public static void showConfirmDialog(final Activity activity, String title,
            String message, View.OnClickListener submitListener, final View.OnClickListener cancelListener) {
        showConfirmDialog(activity, title, message, activity.getString(R.string.submit),
                submitListener, cancelListener);
    }

    /**
     * Passes null cancel text, so the layout's own cancel label stays. It also lets a touch
     * outside cancel the dialog and does not reveal the third button.
     */
    public static void showConfirmDialog(final Activity activity, String title, String message,
            String confirm, View.OnClickListener submitListener,
            View.OnClickListener cancelListener) {
        showConfirmDialog(activity, title, message, confirm, null, submitListener, cancelListener, true, false);
    }

    /**
     * Same as above, except that the caller chooses whether a touch outside cancels the dialog.
     */
    public static void showConfirmDialog(final Activity activity, String title, String message,
            String confirm, View.OnClickListener submitListener,
            View.OnClickListener cancelListener, boolean cancelOnTouchOutside) {
        showConfirmDialog(activity, title, message, confirm, null, submitListener, cancelListener, cancelOnTouchOutside, false);
    }

    /**
     * Fills basic_dialog with the title and message. Submit and cancel each dismiss the dialog and
     * then call their listener if it is non-null. Null or empty cancel text leaves the layout's
     * label untouched. When requested, the third button is made visible with an action that only
     * dismisses the dialog. Closing the dialog with back or an outside touch calls neither
     * listener.
     */
    public static void showConfirmDialog(final Activity activity, String title, String message,
            String confirm, String cancel, final View.OnClickListener submitListener,
            final View.OnClickListener cancelListener, boolean cancelOnTouchOutside, boolean hasThirdButton) {
        View view = LayoutInflater.from(activity).inflate(R.layout.basic_dialog, null);
        view.setBackgroundColor(ResourceUtils.getColor(R.color.window_color));
        final AlertDialog dialog = (new AlertDialog.Builder(activity)).setView(view).create();
        TextView titleView = (TextView) view.findViewById(R.id.basic_dialog_title);
        titleView.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        titleView.setText(title);
        TextView contentView = (TextView) view.findViewById(R.id.basic_dialog_content);
        contentView.setTextColor(ResourceUtils.getColor(R.color.black_light));
        contentView.setText(message);
        TextView submitButton = (TextView) view.findViewById(R.id.btn_submit);
        submitButton.setText(confirm);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (submitListener != null) {
                    submitListener.onClick(view);
                }
            }
        });
        TextView cancelButton = (TextView) view.findViewById(R.id.btn_cancle);
        if (!TextUtils.isEmpty(cancel)) {
            cancelButton.setText(cancel);
        }
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(view);
                }
            }
        });
        TextView thirdButton = (TextView) view.findViewById(R.id.btn_third);
        if (hasThirdButton) {
            thirdButton.setVisibility(View.VISIBLE);
            thirdButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        }
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
    }

    /**
     * Submit dismisses the dialog. Only if the trimmed text is non-empty does it put the text into
     * the clicked view's tag and call submitListener with that view, so the listener reads the
     * input through view.getTag(). Blank input just closes the dialog with no callback. Cancel
     * dismisses and calls cancelListener if it is non-null.
     */
    public static void showInputDialog(final Activity activity, String title, String hint,
            final View.OnClickListener submitListener, final View.OnClickListener cancelListener) {
        View view = LayoutInflater.from(activity).inflate(R.layout.input_dialog, null);
        view.setBackgroundColor(ResourceUtils.getColor(R.color.window_color));
        final AlertDialog dialog = (new AlertDialog.Builder(activity)).setView(view).create();
        TextView titleView = (TextView) view.findViewById(R.id.basic_dialog_title);
        titleView.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        titleView.setText(title);
        final EditText editText = (EditText) view.findViewById(R.id.basic_dialog_content);
        editText.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.ic_edit_text_bg));
        editText.setHintTextColor(ResourceUtils.getColor(R.color.grey));
        editText.setHint(hint);
        editText.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
        TextView submitButton = (TextView) view.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                    // The tag carries the text as typed, including any leading or trailing spaces,
                    // even though only the trimmed text was checked.
                    view.setTag(editText.getText().toString());
                    submitListener.onClick(view);
                }
            }
        });
        TextView cancelButton = (TextView) view.findViewById(R.id.btn_cancle);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (cancelListener != null) {
                    cancelListener.onClick(view);
                }
            }
        });
        dialog.show();
    }

    /**
     * Lists the cached friend groups for multiple choice, and the user with this uid is added to
     * each chosen group. The neutral button opens a second dialog that creates a group by name.
     */
    public static void showGroupPickerDialog(final Activity activity, final String uid) {
        final List<FriendsGroup> groups = new ArrayList<>();
        List<CharSequence> groupsTitles = new ArrayList<>();
        // Null groups are skipped in both lists at once, so an index in which maps to the matching
        // entry in groups. For example, with a cache of [A, null, B] the titles are [A, B], and
        // index 1 picks B.
        for (FriendsGroup friendsGroup : StatusCache.getFriendsGroups()) {
            if (friendsGroup != null) {
                groups.add(friendsGroup);
                groupsTitles.add(friendsGroup.getTitle());
            }
        }
        new MaterialDialog.Builder(activity)
                .title(R.string.choose_group_title)
                .items(groupsTitles)
                .backgroundColor(ResourceUtils.getColor(R.color.window_color))
                .titleColor(ResourceUtils.getColor(R.color.text_color_black))
                .itemsColor(ResourceUtils.getColor(R.color.text_color_black))
                .itemsCallbackMultiChoice(null, new MaterialDialog.ListCallbackMultiChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
                        // The user is added to every selected group, one call per index.
                        for (int index : which) {
                            FriendsGroup group = groups.get(index);
                            if (group != null) {
                                Navigator.addToGroup(activity, group.getGid(), uid);
                            }
                        }
                        return true;
                    }
                })
                .negativeText(R.string.cancle)
                .positiveText(R.string.save)
                .neutralText(R.string.new_group)
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        new MaterialDialog.Builder(activity)
                                .title(R.string.new_group)
                                .inputType(InputType.TYPE_CLASS_TEXT)
                                .inputRange(1, 16)
                                .input(R.string.new_group, R.string.new_group_pre, new MaterialDialog.InputCallback() {
                                    @Override
                                    public void onInput(MaterialDialog dialog, CharSequence sequence) {
                                        Navigator.createGroup(activity, sequence.toString().trim());
                                    }
                                })
                                .negativeText(R.string.cancle)
                                .show();
                    }
                })
                .show();
    }

    /**
     * If Alipay is installed, opens its transfer screen directly. Otherwise it copies the donation
     * contact to the clipboard and shows a confirm dialog whose submit opens the web payment page
     * and logs an analytics event. That dialog has no cancel callback and ignores outside touches.
     */
    public static void showDonateDialog(final Activity activity) {
        if (AlipayUtils.isAlipayInstalled(activity)) {
            AlipayUtils.openAlipayTransfer(activity, "YOUR_ALIPAY_TRANSFER_CODE");
        } else {
            AppUtils.copyToClipboard(activity, "donate@mail.example", null);
            showConfirmDialog(activity, activity.getString(R.string.donate_title_common),
                    activity.getString(R.string.donate_des),
                    activity.getString(R.string.open_alipay),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppUtils.openLink(activity, "https://shenghuo.alipay.com/send/payment/fill.htm");
                            MobclickAgent.onEvent(activity, "12");
                        }
                    }, null, false);
        }
    }

    /**
     * Cancels the pending load on any SSL error, so a page whose certificate fails is never shown.
     */
    public static void proceedSslError(Activity context, SslErrorHandler sslErrorHandler) {
        sslErrorHandler.cancel();
    }

    /**
     * Same handling for the SslErrorHandler type from the com.tencent.smtt WebView.
     */
    public static void proceedSslError(Activity context,
                                       com.tencent.smtt.export.external.interfaces.SslErrorHandler sslErrorHandler) {
        sslErrorHandler.cancel();
    }
}
