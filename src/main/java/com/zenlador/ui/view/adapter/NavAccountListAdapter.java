/*
 * Supplies the rows of an account list: one row per saved account, plus a final row offering to
 * add an account. getView reuses convertView when it is given one, keeping its Holder in the
 * view's tag. It then fills the name and avatar from the AccountInfo, or, for the extra row, from
 * the add-account label and icon.
 */
package com.zenlador.ui.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bilibili.magicasakura.utils.ThemeUtils;
import com.zenlador.ui.R;
import com.zenlador.ui.WeLikeApp;
import com.zenlador.ui.network.model.entities.AccountInfo;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.util.AppUtils;
import com.zenlador.ui.widget.AvatarView;

import java.util.List;

public class NavAccountListAdapter extends BaseAdapter {
    private List<AccountInfo> accounts;
    /**
     * Reassigned on every getView call, so it only refers to the row being filled at that moment.
     */
    private Holder holder;
    private LayoutInflater inflater;

    private String addAccountLabel;

    @Override
    public Object getItem(int position) {
        return getAccount(position);
    }

    public NavAccountListAdapter(Context context,List<AccountInfo> accounts) {
        this.accounts = accounts;
        // The inflater comes from the application instance, while the label below is read through
        // the passed context.
        this.inflater = LayoutInflater.from(WeLikeApp.getInstance());

        addAccountLabel = context.getResources().getString(R.string.add_account);
    }

    @Override
    public int getCount() {
        // One more than the number of accounts. With 2 accounts, positions 0 and 1 show accounts
        // and position 2 is the add row; a null list gives only that row.
        return accounts != null ? (accounts.size() + 1) : 1;
    }

    public AccountInfo getAccount(int position) {
        // Returns null for the add row, which is how getView chooses that branch.
        return accounts != null && position < accounts.size() ? accounts.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A Holder is built only when a view is inflated, and is kept in the view's tag for reuse.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.nav_account_manager_layout,parent,false);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        AccountInfo info = getAccount(position);
        if (info != null) {
            holder.name.setText(info.screen_name);

            AppUtils.loadAvatar(holder.avatar,info.avatar_url);
        } else {
            holder.name.setText(addAccountLabel);
            holder.avatar.setImageDrawable(ResourceUtils.getDrawable(R.drawable.ic_add_account));
        }

        return convertView;
    }

    class Holder {
        @BindView(R.id.account_avatar)
        AvatarView avatar;
        @BindView(R.id.account_name)
        TextView name;

        public Holder(View convertView) {
            ButterKnife.bind(this,convertView);

            convertView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.listview_item_selector));
            name.setTextColor(ThemeUtils.getColorById(WeLikeApp.getInstance(),R.color.text_color_black));
        }
    }
}
