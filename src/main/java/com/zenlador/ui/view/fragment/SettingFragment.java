/*
 * Shows the settings screen as a ListView with one row per entry of the setting_title_array
 * resource and a logout footer below the rows, and reacts to taps on both. onCreateView inflates
 * and binds the list. onViewCreated then builds the rows and their adapter, adds the footer and
 * only then attaches the adapter. A tap on a row is routed by its position to a child fragment
 * stacked into setting_fragment_container, a dialog, AccountUtils.openAppSettings, an upgrade
 * check or an image cache clear. The settingAdapter field is also used by the cache clear and the
 * browser choice listener, which redraw it after changing a value.
 */
package com.zenlador.ui.view.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zenlador.ui.R;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.event.QuitEvent;
import com.zenlador.ui.network.model.bus.BusProvider;
import com.zenlador.ui.network.model.entities.Setting;
import com.zenlador.ui.util.AccountUtils;
import com.zenlador.ui.util.DialogUtils;
import com.zenlador.ui.util.SettingsManager;
import com.zenlador.ui.util.ToastUtils;
import com.zenlador.ui.view.adapter.SettingListAdapter;
import com.tencent.bugly.beta.Beta;

import java.util.LinkedList;

public class SettingFragment extends MyFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    @BindView(R.id.setting_list)
    ListView settingList;

    SettingListAdapter settingAdapter;
    /**
     * Rows of the list in the order of setting_title_array; passed to the adapter when
     * loadSettings creates it.
     */
    LinkedList<Setting> settingItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // Binding must come before the next lines, because settingList stays null until
        // ButterKnife sets it.
        ButterKnife.bind(this, view);
        settingList.setOnItemClickListener(this);
        settingList.setBackgroundColor(ResourceUtils.getColor(R.color.window_color));
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // loadSettings must run first, because addLogoutFooter hands the adapter it creates to the
        // list.
        loadSettings();
        addLogoutFooter();
    }

    private void loadSettings() {
        settingItems = new LinkedList<>();
        String[] settings = getActivity().getResources()
                .getStringArray(R.array.setting_title_array);
        // Each row starts with only a title and a null summary, one row per array entry.
        for (int i = 0, size = settings.length; i < size; i++) {
            Setting item = new Setting();
            item.setSetting_tilte(settings[i]);
            item.setSetting_summary(null);
            settingItems.add(item);
        }
        settingAdapter = new SettingListAdapter(getActivity(),
                getActivity().getLayoutInflater(), settingItems);
    }

    private void addLogoutFooter() {
        // Inflated with the list as parent but not attached (false), so the footer gets the list's
        // layout params and joins the list only through addFooterView.
        View footer = getActivity().getLayoutInflater().inflate(R.layout.setting_footer_layout, settingList,
                false);
        TextView exitBtn = (TextView) footer.findViewById(R.id.exist_account_button);
        exitBtn.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.blue_selector));
        exitBtn.setTextColor(ResourceUtils.getColor(R.color.white));
        exitBtn.setText(getString(R.string.exist_account));
        // The whole footer takes the click, not only the button, and onClick shows the logout
        // confirmation.
        footer.setOnClickListener(this);
        // The footer is added before setAdapter, the order that ListView requires for footers on
        // older platform versions.
        settingList.addFooterView(footer);
        settingList.setAdapter(settingAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count from the first row. Positions 0, 2 and 8 have no case and do nothing.
        // For example, a tap on the eleventh row (position 10) opens a progress dialog and clears
        // the image cache.
        switch (position) {
            case 1:
                // Child screens are added on top of this one instead of replacing it, and
                // addToBackStack lets Back remove them. commitAllowingStateLoss lets the commit
                // run even after state has been saved.
                getFragmentManager().beginTransaction().add(R.id.setting_fragment_container, new AccountManagerFragment())
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                break;
            case 4:
                getFragmentManager().beginTransaction().add(R.id.setting_fragment_container, new DraftFragment())
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                break;
            case 5:
                openAppSettings(getActivity());
                break;
            case 7:
                getFragmentManager().beginTransaction().add(R.id.setting_fragment_container, new NoticeFragment())
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                break;
            case 9:
                DialogUtils.showDonateDialog(getActivity());
                break;
            case 10:
                // The progress dialog is created first and handed to clearCache, which dismisses
                // it on the UI thread when the clear ends.
                clearCache(DialogUtils.showProgressDialog(getActivity()));
                break;
            case 11:
                checkUpgrade();
                break;
            case 12:
                getFragmentManager().beginTransaction().add(R.id.setting_fragment_container, new AboutFragment())
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                break;
            case 6:
                // The chosen index is saved by browserChoiceListener below.
                DialogUtils.showListDialog(getActivity(), getResources().getStringArray(R.array.browser_array), browserChoiceListener);
                break;
            case 3:
                getFragmentManager().beginTransaction().add(R.id.setting_fragment_container, new DisplayFragment())
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
                break;
        }
    }

    private void openAppSettings(Activity activity) {
        AccountUtils.openAppSettings(activity);
    }

    private void checkUpgrade() {
        Beta.checkUpgrade(true, false);
    }

    /**
     * Glide's clearDiskCache must not run on the main thread, so it runs on a new thread. The
     * toast, the size reset and the dismiss are posted back to the UI thread, the first two through
     * the activity held when the clear began. If the fragment is detached by then, the dismiss is
     * not posted.
     */
    private void clearCache(final AlertDialog dialog) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If no activity is attached when the thread starts, the disk cache is not cleared
                // and no toast is shown.
                Activity activity = getActivity();
                if (activity != null) {
                    Glide.get(activity).clearDiskCache();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showToast(R.string.clear_cache_success);
                            if (settingAdapter != null) {
                                // The shown cache size is set to the fixed text "0M" instead of
                                // being measured again.
                                settingAdapter.setCacheSize("0M");
                                settingAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onClick(View v) {
        DialogUtils.showConfirmDialog(getActivity(),
                getString(R.string.dialog_title_common),
                getString(R.string.quick_account), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logout runs first. A Handler on the UI thread's looper posts the
                        // QuitEvent 400 ms later, while finish is called at once, so subscribers
                        // get the event after the activity has been asked to finish.
                        AccountUtils.logout();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                BusProvider.getBus().post(new QuitEvent());
                            }
                        }, 400L);

                        getActivity().finish();
                    }
                }, null);
    }



    /**
     * Maps the dialog position straight to the stored choice: positions 0 to 2 are saved as the
     * same number and any other position saves nothing. The list is redrawn in every case.
     */
    AdapterView.OnItemClickListener browserChoiceListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    SettingsManager.getInstance().setBrowserChoice(0);
                    break;
                case 1:
                    SettingsManager.getInstance().setBrowserChoice(1);
                    break;
                case 2:
                    SettingsManager.getInstance().setBrowserChoice(2);
                    break;
            }
            settingAdapter.notifyDataSetChanged();
        }
    };
}
