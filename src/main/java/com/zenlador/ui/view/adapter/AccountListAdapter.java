/*
 * Supplies the rows of an account picker list, with one extra trailing row that offers to add an
 * account. getView either inflates a row and stores a new Holder as its tag, or takes the Holder
 * from a recycled row's tag. It then fills that Holder from the account at the position. An
 * account with a non-empty uid gets its name, its avatar, a divider and, when its uid equals
 * currentUid, a check mark. Every other position is drawn as the add-account row.
 */
package com.zenlador.ui.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenlador.ui.R;
import com.zenlador.ui.WeLikeApp;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.network.model.entities.AccountInfo;
import com.zenlador.ui.util.AppUtils;
import com.zenlador.ui.widget.AvatarView;

import java.util.List;

public class AccountListAdapter extends BaseAdapter{
    private List<AccountInfo> accounts;
    private Holder currentHolder;
    private String addAccountText;
    private String currentUid;
    private LayoutInflater inflater;

    public AccountListAdapter(Context context, List<AccountInfo> accounts, String currentUid){
        this.accounts = accounts;
        // The inflater comes from the application instance, so the passed context is used only to
        // read the add-account string.
        inflater = LayoutInflater.from(WeLikeApp.getInstance());
        addAccountText = context.getResources().getString(R.string.add_account);
        this.currentUid = currentUid;
    }

    // one extra row for "add account"
    @Override
    public int getCount() {
        // For example, 3 accounts give 4 rows, and position 3 is the add-account row. A null list
        // gives a single add-account row.
        return accounts != null ? accounts.size() + 1 : 1;
    }

    @Override
    public Object getItem(int position) {
        return getAccount(position);
    }

    public AccountInfo getAccount(int position){
        // Gives null for position == size and for any position when the list is null; getView
        // draws such a position as the add-account row.
        return (accounts != null && position < accounts.size()) ? accounts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order, not account identity.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if(view == null){
            view = inflater.inflate(R.layout.account_manager_layout, viewGroup, false);
            // currentHolder is overwritten on every call, so it only ever refers to the holder of
            // the row bound last.
            currentHolder = new Holder(view);
            view.setTag(currentHolder);
        }else {
            currentHolder = (Holder) view.getTag();
        }

        AccountInfo account = getAccount(position);

        // An account whose uid is empty also falls through to the add-account branch.
        if(account != null && !TextUtils.isEmpty(account.uid)) {
            currentHolder.divider.setVisibility(View.VISIBLE);
            currentHolder.name.setText(account.screen_name);
            AppUtils.loadAvatar(currentHolder.avatar, account.avatar_url);
            // When currentUid is null, equals returns false and the mark stays hidden.
            if(account.uid.equals(currentUid)) {
                currentHolder.currentAccount.setVisibility(View.VISIBLE);
            }else {
                // Visibility is set on both branches because a recycled row keeps whatever the
                // previous position left in it.
                currentHolder.currentAccount.setVisibility(View.GONE);
            }
        }else {
            // All four views are reset here so that a recycled account row shows none of its
            // former divider, name, avatar or mark.
            currentHolder.divider.setVisibility(View.GONE);
            currentHolder.name.setText(addAccountText);
            currentHolder.avatar.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_add_account));
            currentHolder.currentAccount.setVisibility(View.GONE);
        }
        return view;
    }

    class Holder{

        public Holder(View view){
            // The binding must run first: the fields styled below are null until ButterKnife fills
            // them.
            ButterKnife.bind(this, view);
            view.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.listview_item_selector));
            currentAccount.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_account_seletc));
            name.setTextColor(ResourceUtils.getColor(R.color.text_color_black));
            divider.setBackgroundColor(ResourceUtils.getColor(R.color.full_black_15));
        }

        @BindView(R.id.account_avatar)  AvatarView avatar;
        @BindView(R.id.account_name)    TextView name;
        @BindView(R.id.current_account) ImageView currentAccount;
        @BindView(R.id.divider)
        View divider;
    }
}
