/*
 * Lists the AccountInfo rows read from the database with ActiveAndroid's Select, in an
 * AccountListAdapter that also gets the current uid. The list is rebuilt on every resume and after
 * a switch. A tap on a position for which the adapter returns no account starts OAuth sign-in. A
 * tap on an account other than the current one switches to it, and a tap on the current account
 * does nothing.
 */
package com.zenlador.ui.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.activeandroid.query.Select;
import com.zenlador.ui.R;
import com.zenlador.ui.network.model.entities.AccountInfo;
import com.zenlador.ui.util.AccountUtils;
import com.zenlador.ui.util.AppUtils;
import com.zenlador.ui.view.SettingActivity;
import com.zenlador.ui.view.adapter.AccountListAdapter;

import java.util.List;

/**
 * The signed-in accounts with the current one checked: a tap switches to another account, the
 * last row signs in one more.
 */
public class AccountManagerFragment extends MyFragment implements AdapterView.OnItemClickListener {
    private ListView listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = (ListView) inflater.inflate(R.layout.fragment_listview, container, false);
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() instanceof SettingActivity) {
            ((SettingActivity) getActivity()).setSettingToolbarTitle(R.string.account_manager);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Again after a sign-in, which comes back here.
        loadAccounts();
    }

    private void loadAccounts() {
        List<AccountInfo> accounts = new Select().from(AccountInfo.class).execute();
        // A new adapter each time, so the checked row follows the uid read at this moment.
        listView.setAdapter(new AccountListAdapter(getActivity(), accounts, AppUtils.getUid()));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AccountInfo account = ((AccountListAdapter) parent.getAdapter()).getAccount(position);
        // A null account means the sign-in row.
        if (account == null) {
            AccountUtils.startOauth(getActivity());
        } else if (!account.uid.equals(AppUtils.getUid())) {
            AccountUtils.switchAccount(getActivity(), account);
            // Reloads so the adapter gets the uid as it stands after the switch.
            loadAccounts();
        }
    }
}
