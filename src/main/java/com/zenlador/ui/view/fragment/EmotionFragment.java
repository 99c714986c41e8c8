/*
 * Shows one page of an emotion grid. The GridView's adapter maps position p to index start + p in
 * parallel bitmap and name lists, and adds a final delete cell. Lists handed to newInstance are
 * held in fields; if the fragment is recreated without them, they are refilled from WeLikeApp.
 * Taps go to an EmotionCallback, searched in this order: the one set on the fragment, then the
 * parent fragment, then the activity. With none, taps are ignored.
 */
package com.zenlador.ui.view.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenlador.ui.R;
import com.zenlador.ui.WeLikeApp;
import com.zenlador.ui.theme.ResourceUtils;

import java.util.ArrayList;

/**
 * One page of the emotion panel: up to PAGE_SIZE emotions from the shared lists, starting at the
 * page's offset, followed by a delete key.
 */
public class EmotionFragment extends Fragment {

    public interface EmotionCallback {
        void onItemClicked(Bitmap bitmap, String emotion);

        void deleteEmotion();
    }

    private static final String KEY_START = "start";
    /**
     * The most emotion cells on one page; the delete cell comes on top, so a full grid has 29
     * cells.
     */
    private static final int PAGE_SIZE = 28;

    @BindView(R.id.emotion_gridview)
    GridView emotionGridView;

    private ArrayList<Bitmap> bitmaps;
    private ArrayList<String> names;
    private EmotionCallback callback;
    private Unbinder unbinder;

    public static EmotionFragment newInstance(ArrayList<Bitmap> bitmaps, ArrayList<String> names,
                                              int start) {
        EmotionFragment fragment = new EmotionFragment();
        // Only the offset goes into the arguments; the bitmaps are too big to be saved with them.
        Bundle args = new Bundle();
        args.putInt(KEY_START, start);
        fragment.setArguments(args);
        fragment.bitmaps = bitmaps;
        fragment.names = names;
        return fragment;
    }

    /**
     * Same effect as setEmotionCallback; both set the field that findCallback checks first.
     */
    public void setCallback(EmotionCallback callback) {
        this.callback = callback;
    }

    public void setEmotionCallback(EmotionCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_emotion, container, false);
        unbinder = ButterKnife.bind(this, view);
        if (bitmaps == null) {
            // Recreated by the fragment manager: take the lists from the app again.
            bitmaps = new ArrayList<>();
            names = new ArrayList<>();
            WeLikeApp.getInstance().getEmotions(bitmaps, names);
        }
        // Without arguments the page starts at index 0.
        final int start = getArguments() != null ? getArguments().getInt(KEY_START) : 0;
        // Cells are 9/5 of bound_size tall, e.g. 50px gives 90px; the padding below is a sixth of
        // that, 15px.
        final int cellSize = getResources().getDimensionPixelSize(R.dimen.bound_size) * 9 / 5;
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                // One cell more than the emotions, for the delete key, so an empty page still
                // shows it.
                return emotionCount(start) + 1;
            }

            @Override
            public Object getItem(int position) {
                // The delete cell has no item, so it returns null.
                return position < emotionCount(start) ? names.get(start + position) : null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Every cell is an ImageView, so a recycled view can be cast and reused; only new
                // ones get their size and padding.
                ImageView image = (ImageView) convertView;
                if (image == null) {
                    image = new ImageView(parent.getContext());
                    image.setLayoutParams(new AbsListView.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, cellSize));
                    image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    int pad = cellSize / 6;
                    image.setPadding(pad, pad, pad, pad);
                }
                if (position < emotionCount(start)) {
                    image.setImageBitmap(bitmaps.get(start + position));
                } else {
                    // the framework's key is white: grey shows on the day and the night panel
                    image.setImageDrawable(getResources().getDrawable(android.R.drawable.ic_input_delete).mutate());
                    // mutate() gives this cell its own drawable state, so the tint does not spread
                    // to other uses of the shared resource.
                    image.getDrawable().setTint(ResourceUtils.getColor(R.color.grey));
                }
                return image;
            }
        };
        emotionGridView.setAdapter(adapter);
        emotionGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The callback is looked up on each tap, so a host set after the view was built is
                // still reached.
                EmotionCallback target = findCallback();
                if (target == null) {
                    return;
                }
                if (position < emotionCount(start)) {
                    target.onItemClicked(bitmaps.get(start + position), names.get(start + position));
                } else {
                    target.deleteEmotion();
                }
            }
        });
        return view;
    }

    /** The emotions on this page; the lists may hold fewer than the pages expect. */
    private int emotionCount(int start) {
        // Bounded by the shorter list, so a name without a bitmap, or a bitmap without a name, is
        // never shown. For example, with 100 emotions and start 84, min(28, 16) gives 16; start
        // 112 gives max(0, -12) = 0.
        int size = Math.min(bitmaps.size(), names.size());
        return Math.max(0, Math.min(PAGE_SIZE, size - start));
    }

    /** The callback set by the host, else the parent fragment or activity that is one. */
    private EmotionCallback findCallback() {
        if (callback != null) {
            return callback;
        }
        if (getParentFragment() instanceof EmotionCallback) {
            return (EmotionCallback) getParentFragment();
        }
        if (getActivity() instanceof EmotionCallback) {
            return (EmotionCallback) getActivity();
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding of emotionGridView made in onCreateView.
        unbinder.unbind();
    }
}
