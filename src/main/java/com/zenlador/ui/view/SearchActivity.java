/*
 * Hosts one fragment at a time in search_fragment_container, tagged TAG_SEARCH for the start
 * screen or TAG_RESULT for results, and the keyboard's search action feeds the typed word to
 * search(). search() trims the word, records it in the start screen's history when that fragment
 * is present, and then either hands the word to the result fragment already added or replaces the
 * container with a new SearchResultFragment on the back stack. onBackPressed pops that stack
 * first, so Back returns to the start screen before the activity is left.
 */
package com.zenlador.ui.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlador.ui.R;
import com.zenlador.ui.callback.SearchCallback;
import com.zenlador.ui.view.fragment.SearchFragment;
import com.zenlador.ui.view.fragment.SearchResultFragment;
import com.zenlador.ui.view.fragment.SearchUserFragment;

/**
 * Search: hot words and the history first (SearchFragment), then the results of a word
 * (SearchResultFragment). Started with KEY_TYPE, it searches users of that type (1002 everyone,
 * 1001 the followed) for KEY_Q at once.
 */
public class SearchActivity extends BaseActivity {
    public static final String KEY_Q = "key_q";
    public static final String KEY_TYPE = "key_search_type";
    private static final String TAG_SEARCH = "search";
    private static final String TAG_RESULT = "result";

    private EditText searchEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initToolbar();
        setupColors();
        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key is consumed; any other action returns false so
                // the editor keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
        // Fragments are added only on a fresh start; after recreation the fragment manager
        // restores them with their tags, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            String q = getIntent().getStringExtra(KEY_Q);
            int type = getIntent().getIntExtra(KEY_TYPE, 0);
            // A non-zero type skips the start screen: the user search is added straight under
            // TAG_RESULT with no back stack entry, so Back leaves the activity, and search() finds
            // no start screen to record history in.
            if (type != 0) {
                searchEdit.setText(q);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.search_fragment_container, SearchUserFragment.newInstance(q, type), TAG_RESULT)
                        .commit();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.search_fragment_container, new SearchFragment(), TAG_SEARCH)
                        .commit();
            }
        }
    }

    /** Back from the results or the hot word list comes to the search screen. */
    @Override
    public void onBackPressed() {
        // popBackStackImmediate returns false when nothing is stacked, as on the start screen or a
        // directly opened user search; only then does the activity finish.
        if (!getSupportFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    /** Shows the results of the word and keeps it in the history. */
    public void search(String q) {
        // Null becomes empty and blanks are trimmed, so null or "  " returns at the next check
        // without touching the screen.
        q = q == null ? "" : q.trim();
        if (TextUtils.isEmpty(q)) {
            return;
        }
        searchEdit.setText(q);
        // Puts the caret after the word, e.g. at 5 for "hello".
        searchEdit.setSelection(q.length());
        SearchFragment searchFragment = (SearchFragment) getSupportFragmentManager().findFragmentByTag(TAG_SEARCH);
        if (searchFragment != null) {
            searchFragment.addHistory(q);
        }
        android.app.Fragment result = getSupportFragmentManager().findFragmentByTag(TAG_RESULT);
        // isAdded guards against a tagged fragment that is no longer attached; in that case, or
        // when nothing carries the tag, a new result fragment replaces the container.
        if (result instanceof SearchResultFragment && result.isAdded()) {
            ((SearchResultFragment) result).updateKeyword(q);
        } else if (result instanceof SearchCallback && result.isAdded()) {
            ((SearchCallback) result).onKeywordChanged(q);
        } else {
            // addToBackStack lets Back undo this replace and bring the start screen back.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.search_fragment_container, SearchResultFragment.newInstance(q), TAG_RESULT)
                    .addToBackStack(null)
                    .commit();
        }
    }
}
