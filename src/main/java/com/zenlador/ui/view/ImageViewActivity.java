package com.zenlador.ui.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.zenlador.ui.R;
import com.zenlador.ui.view.fragment.ImageViewFragment;

import java.util.ArrayList;

/** A pager of pictures, full screen; a tap closes it. */
public class ImageViewActivity extends BaseImageViewActivity {
    public static final String KEY_URLS = "key_urls";
    public static final String KEY_POSITION = "key_position";

    private ViewPager pager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> urls = getIntent().getStringArrayListExtra(KEY_URLS);
        pager = new ViewPager(this);
        // FragmentPagerAdapter names its fragments after the container's id, so the pager needs
        // one.
        pager.setId(R.id.fragment_container);
        pager.setBackgroundColor(Color.BLACK);
        setContentView(pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                String url = urls.get(position);
                return ImageViewFragment.newInstance(url, largeUrl(url), position, true);
            }

            @Override
            public int getCount() {
                return urls.size();
            }
        });
        // ViewPager clamps the position to the pages there are.
        pager.setCurrentItem(getIntent().getIntExtra(KEY_POSITION, 0));
    }

    /** The picture at full size, as PhotoActivity does it. */
    static String largeUrl(String url) {
        // Every occurrence of each size name is replaced, e.g. ".../bmiddle/a.jpg" becomes
        // ".../large/a.jpg".
        return url.replace("thumbnail", "large").replace("bmiddle", "large").replace("mw690", "large");
    }

    @Override
    public int getCurrentFragmentIndex() {
        return pager.getCurrentItem();
    }
}
