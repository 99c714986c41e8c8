/*
 * Shows the user's friend groups from StatusCache in a ListView and lets the user open, create or
 * remove them. The list read from the cache is kept in friendsGroups and is the same list the
 * adapter shows, so edits made here appear after notifyDataSetChanged. Creating a group only
 * passes the name to Navigator. The list grows when a DeleteOrAddGroupEvent arrives on the bus,
 * and onGroupChanged applies that event to the same list.
 */
package com.zenlador.ui.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.otto.Subscribe;
import com.zenlador.ui.R;
import com.zenlador.ui.event.DeleteOrAddGroupEvent;
import com.zenlador.ui.network.model.bus.BusProvider;
import com.zenlador.ui.network.model.entities.FriendsGroup;
import com.zenlador.ui.util.AppUtils;
import com.zenlador.ui.util.DialogUtils;
import com.zenlador.ui.util.Navigator;
import com.zenlador.ui.util.StatusCache;
import com.zenlador.ui.view.adapter.FriendsGroupAdapter;

import java.util.List;

public class GroupManagerFragment extends MyFragment implements
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	@BindView(R.id.listview)
	ListView groupListView;

	private FriendsGroupAdapter adapter;
	private List<FriendsGroup> friendsGroups;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_listview, container, false);
		ButterKnife.bind(this, view);
		// Registering here, once the view exists, lets onGroupChanged receive group events while
		// the list can be updated.
		BusProvider.getInstance().register(this);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		groupListView.setOnItemClickListener(this);
		groupListView.setOnItemLongClickListener(this);

		// With no cached list the ListView gets no adapter, and onGroupChanged ignores later
		// events because friendsGroups stays null.
		loadFriendsGroups();
		if (friendsGroups != null) {
			adapter = new FriendsGroupAdapter(getActivity(), friendsGroups);
			groupListView.setAdapter(adapter);
		}

	}

	/**
	 * Stores the cached list in the field as well as returning it; onViewCreated reads the field.
	 */
	private List<FriendsGroup> loadFriendsGroups() {
		friendsGroups = StatusCache.getFriendsGroups();
		return friendsGroups;
	}

	public void showNewGroupDialog() {
		// The name must be 1 to 16 characters. The accepted input is trimmed before
		// Navigator.createGroup gets it, and the list is only changed later by the add event.
		new MaterialDialog.Builder(getActivity())
				.title(R.string.new_group)
				.inputType(InputType.TYPE_CLASS_TEXT)
				.inputRange(1, 16)
				.input(R.string.new_group, R.string.new_group_pre,
						new MaterialDialog.InputCallback() {
							@Override
							public void onInput(MaterialDialog dialog,
									CharSequence input) {
								Navigator.createGroup(getActivity(), input
										.toString().trim());
							}
						})
				.negativeText(R.string.cancle).show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		FriendsGroup group = adapter.getGroup(position);
		if (group != null) {
			Navigator.openGroup(getActivity(), group.gid,5,-1);
		}
	}

	@Subscribe
	public void onGroupChanged(DeleteOrAddGroupEvent event) {
		hideKeyboard();
		// Checking friendsGroups also covers the adapter, since the adapter is only created when
		// that list was non-null.
		if (getActivity() != null && friendsGroups != null) {
			if (event.isDelete) { // 删除分组
				int size = friendsGroups.size();
				for (int i = 0; i < size; i++) {
					FriendsGroup group = friendsGroups.get(i);
					if (group != null
							&& group.getGid().equals(event.getGid())) {
						friendsGroups.remove(i);
						// Stops at the first group with the matching gid. This also keeps the
						// loop, whose bound was read before the removal, from reading one past the
						// end of the list that just shrank.
						break;
					}
				}
			} else { // 新建分组
				// The new entry is built from the event's gid and title and the current user's
				// uid, and goes to the end of the list.
				FriendsGroup group = new FriendsGroup();
				group.gid = event.getGid();
				group.title = event.title;
				group.uid = AppUtils.getUid();
				friendsGroups.add(group);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			final int position, long id) {
		final FriendsGroup group = adapter.getGroup(position);
		if (group != null) {
			DialogUtils.showConfirmDialog(getActivity(),
					getString(R.string.dialog_title_common), String.format(
							getString(R.string.remove_group), group.title),
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The row is removed from the list first, and the removal request is
							// sent afterwards; the group is the one long pressed, wherever it
							// now sits.
							friendsGroups.remove(group);
							adapter.notifyDataSetChanged();
							Navigator.removeGroup(getActivity(), group);
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {

						}
					});

			// Returning true consumes the long press, so the ListView does not also handle it as a
			// click.
			return true;
		}
		return false;
	}

	/**
	 * Does nothing when the fragment is detached or has no view, since the window token comes from
	 * the fragment's view.
	 */
	private void hideKeyboard() {
		if (getActivity() != null) {
			InputMethodManager imm = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null && getView() != null) {
				imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
			}
		}

	}
}
