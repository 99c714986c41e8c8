/*
 * Sets up the @-user picker: a themed toolbar, an AtUserFragment in the container, a search field
 * whose search action hands its text to the fragment, and a Done button that asks the fragment to
 * confirm the names picked.
 */
package com.zenlador.ui.view;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlador.ui.R;
import com.zenlador.ui.view.fragment.AtUserFragment;

/**
 * The @-user picker: a search box over AtUserFragment, and Done, which answers the names picked
 * as "key_at_user" ("@a @b ").
 */
public class AtUserActivity extends BaseActivity {
    private AtUserFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_at_user);
        initToolbar();
        setupColors();
        setToolbarTitle(R.string.at_user_title);
        // On first creation the fragment is added. After a restart the fragment manager has
        // already restored it, so it is looked up instead, and no second copy goes into the
        // container.
        if (savedInstanceState == null) {
            fragment = new AtUserFragment();
            getFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        } else {
            fragment = (AtUserFragment) getFragmentManager().findFragmentById(R.id.container);
        }
        final EditText search = (EditText) findViewById(R.id.at_user_search);
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other actions return false, so the field's own handling of them still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Trimmed first: " ab " searches for "ab", and blank input searches for "".
                    fragment.search(search.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.at_user_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.confirmSelection();
            }
        });
    }
}
