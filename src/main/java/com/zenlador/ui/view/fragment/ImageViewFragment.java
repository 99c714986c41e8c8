/*
 * Shows one picture as a full-size BigImageView built in code, from the arguments set by
 * newInstance: a thumbnail URI, which may be absent, the full picture URI, and a position passed
 * on to showImage. When closeOnTap is set, a tap calls finishActivity on the host, which must be a
 * BaseImageViewActivity. When the view is destroyed, the view's cancel is called before the
 * superclass's onDestroyView.
 */
package com.zenlador.ui.view.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlador.ui.biv.bigimageview.view.BigImageView;
import com.zenlador.ui.view.BaseImageViewActivity;

/** One picture of the viewer: its thumbnail at once, then the picture itself, zoomable. */
public class ImageViewFragment extends Fragment {
    private static final String THUMBNAIL = "thumbnail";
    private static final String URL = "url";
    private static final String POSITION = "position";
    private static final String CLOSE_ON_TAP = "close_on_tap";

    public static ImageViewFragment newInstance(String thumbnail, String url, int position,
                                                boolean closeOnTap) {
        Bundle args = new Bundle();
        args.putString(THUMBNAIL, thumbnail);
        args.putString(URL, url);
        args.putInt(POSITION, position);
        args.putBoolean(CLOSE_ON_TAP, closeOnTap);
        ImageViewFragment fragment = new ImageViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        BigImageView view = new BigImageView(getActivity());
        // The tap listener is added only when the flag is set; otherwise the view gets no click
        // listener from here.
        if (args.getBoolean(CLOSE_ON_TAP)) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseImageViewActivity) getActivity()).finishActivity();
                }
            });
        }
        String thumbnail = args.getString(THUMBNAIL);
        // A null thumbnail becomes a null URI; the URL must be set, since it goes to Uri.parse as
        // given.
        view.showImage(args.getInt(POSITION), thumbnail == null ? null : Uri.parse(thumbnail),
                Uri.parse(args.getString(URL)));
        return view;
    }

    @Override
    public void onDestroyView() {
        ((BigImageView) getView()).cancel();
        super.onDestroyView();
    }
}
