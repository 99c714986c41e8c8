/*
 * Lists the drafts held in StatusCache. Tapping a row opens that draft, and a long press shows an
 * options dialog whose first entry deletes the draft from the cache and from the shown list. When
 * hosted by SettingActivity, it also sets the toolbar title and pushes the view down by the
 * toolbar height.
 */
package com.zenlador.ui.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenlador.ui.R;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.util.DialogUtils;
import com.zenlador.ui.util.Navigator;
import com.zenlador.ui.util.StatusCache;
import com.zenlador.ui.network.model.entities.Draft;
import com.zenlador.ui.view.SettingActivity;
import com.zenlador.ui.view.adapter.DraftAdapter;

import java.util.List;

public class DraftFragment extends MyFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    @BindView(R.id.draft_listview)
    ListView mDraftListView;

    private DraftAdapter draftAdapter;

    /**
     * The same list is given to the adapter and edited by the delete action, which then tells the
     * adapter that its data changed.
     */
    private List<Draft> drafts;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_draft,container,false);
        view.setBackgroundColor(ResourceUtils.getColor(R.color.window_color));
        // Binding must come before the listeners are set, because mDraftListView stays null until
        // ButterKnife fills it.
        ButterKnife.bind(this,view);
        mDraftListView.setOnItemClickListener(this);
        mDraftListView.setOnItemLongClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() instanceof SettingActivity){
            ((SettingActivity)getActivity()).setSettingToolbarTitle(R.string.draft);
            // Assumes the parent is a FrameLayout; the cast fails under any other container type.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.topMargin = getResources().getDimensionPixelSize(R.dimen.toolbar_height);
        }
        // Drafts are read from the cache each time the view is created, so a recreated view shows
        // the current cache contents.
        drafts = StatusCache.getDrafts();
        draftAdapter = new DraftAdapter(getActivity(),drafts);
        mDraftListView.setAdapter(draftAdapter);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int draftPosition, long id) {
        DialogUtils.showListDialog(getActivity(), getResources().getStringArray(R.array.draft_option_array), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only option index 0 (delete) has an action; choosing any other entry closes the
                // dialog with no effect.
                switch (position){
                    case 0:
                        Draft draft = draftAdapter.getDraft(draftPosition);
                        if (draft != null){
                            // The cache entry is deleted by the draft's content, but the list
                            // entry is removed by position, so both rely on the adapter position
                            // matching the list index.
                            StatusCache.deleteDraft(draft.content);
                            drafts.remove(draftPosition);
                            draftAdapter.notifyDataSetChanged();
                        }
                        break;
                }
            }
        });
        // Returning true consumes the long press, so onItemClick is not also fired for the same
        // touch.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A null draft at this position means nothing is opened.
        Draft draft = draftAdapter.getDraft(position);
        if (draft != null){
            Navigator.openDraft(getActivity(),draft);
        }
    }

}
