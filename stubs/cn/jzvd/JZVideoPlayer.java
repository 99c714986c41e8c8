// Stand-in for JiaoZi's JZVideoPlayer: holds the video's source and hands playback to the system's player when tapped.
package cn.jzvd;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class JZVideoPlayer extends FrameLayout implements View.OnClickListener {
    public static final int SCREEN_WINDOW_NORMAL = 0;
    public static final int SCREEN_WINDOW_LIST = 1;
    public static final int SCREEN_WINDOW_FULLSCREEN = 2;

    // Whether the "not on Wi-Fi" tip was shown; the stand-in shows no tip.
    public static boolean WIFI_TIP_DIALOG_SHOWED = false;

    // The data source (the url) first, then the extra objects given to setUp.
    public Object[] dataSourceObjects;
    public int currentScreen = SCREEN_WINDOW_NORMAL;

    public JZVideoPlayer(Context context) {
        super(context);
        setOnClickListener(this);
    }

    public JZVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setUp(String url, int screen, Object... objects) {
        dataSourceObjects = new Object[objects.length + 1];
        dataSourceObjects[0] = url;
        System.arraycopy(objects, 0, dataSourceObjects, 1, objects.length);
        currentScreen = screen;
    }

    @Override
    public void onClick(View v) {
        startVideo();
    }

    /** Makes this the current player and opens its url in the system's video player. */
    public void startVideo() {
        if (dataSourceObjects == null) {
            return;
        }
        JZVideoPlayerManager.setCurrentJzvd(this);
        JZMediaManager.currentDataSource = dataSourceObjects[0];
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.parse(String.valueOf(dataSourceObjects[0])), "video/*")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            releaseAllVideos();
        }
    }

    /** Nothing is ever shown full screen here, so there is nothing for back to undo. */
    public static boolean backPress() {
        return false;
    }

    public static void releaseAllVideos() {
        JZVideoPlayerManager.setCurrentJzvd(null);
        JZMediaManager.currentDataSource = null;
    }
}
