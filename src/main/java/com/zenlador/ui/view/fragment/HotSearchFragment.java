/*
 * Shows hot search words in a RecyclerView of HotSearchAdapter rows, with this fragment as their
 * click listener. newInstance flattens the HotSearch objects into two parallel string lists in the
 * arguments. onCreateView rebuilds HotSearch objects from those lists, so the page can be
 * recreated from its arguments alone. A click passes the row's tag, as a word, to the search
 * method of the hosting SearchActivity.
 */
package com.zenlador.ui.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlador.ui.R;
import com.zenlador.ui.network.model.entities.HotSearch;
import com.zenlador.ui.theme.ResourceUtils;
import com.zenlador.ui.view.SearchActivity;
import com.zenlador.ui.view.adapter.HotSearchAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * All the hot search words; tapping one searches it.
 */
public class HotSearchFragment extends MyFragment implements View.OnClickListener {
    private static final String KEY_TITLES = "key_titles";
    private static final String KEY_NUMBERS = "key_numbers";

    public static HotSearchFragment newInstance(ArrayList<HotSearch> hotSearches) {
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> numbers = new ArrayList<>();
        // A null list gives empty lists, so the page shows no rows rather than failing.
        if (hotSearches != null) {
            for (HotSearch hotSearch : hotSearches) {
                titles.add(hotSearch.getTitle());
                numbers.add(hotSearch.getNumber());
            }
        }
        Bundle args = new Bundle();
        args.putStringArrayList(KEY_TITLES, titles);
        args.putStringArrayList(KEY_NUMBERS, numbers);
        HotSearchFragment fragment = new HotSearchFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        List<String> titles = getArguments().getStringArrayList(KEY_TITLES);
        List<String> numbers = getArguments().getStringArrayList(KEY_NUMBERS);
        List<HotSearch> hotSearches = new ArrayList<>();
        // Index i of both lists came from the same HotSearch, so titles and numbers stay paired;
        // the titles list sets the count.
        for (int i = 0; i < titles.size(); i++) {
            HotSearch hotSearch = new HotSearch();
            hotSearch.setTitle(titles.get(i));
            hotSearch.setNumber(numbers.get(i));
            hotSearches.add(hotSearch);
        }
        RecyclerView list = new RecyclerView(getActivity());
        list.setBackgroundColor(ResourceUtils.getColor(R.color.window_color));
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The rows report clicks to this fragment, whose onClick casts the host to SearchActivity,
        // so the page is meant only for that activity.
        list.setAdapter(new HotSearchAdapter(getActivity(), hotSearches, this));
        return list;
    }

    /** A row, tagged with its word. */
    @Override
    public void onClick(View v) {
        ((SearchActivity) getActivity()).search((String) v.getTag());
    }
}
