/*
 * Builds the main window against a server filled by server.demo(), signed in as demo, and writes
 * its picture once the timeline shows more than two rows. The picture is drawn from the window's
 * decor view into an ARGB bitmap, and native graphics mode makes that drawing produce real pixels.
 */
package com.zenlador.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenlador.ui.view.MainActivity;

import microblog.server.MicroblogServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (not part of the test run): the stand-in server, one signed-in account, the
 * app from its launcher activity, and a screenshot of the main window in target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        MicroblogServer server = Server.start();
        server.demo();
        Server.signIn(server, "demo");
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Server.waitFor(new Server.Condition() {
            @Override
            public boolean done() {
                RecyclerView list = (RecyclerView) activity.findViewById(R.id.base_listview);
                // More than two laid-out children means real posts are on screen before the
                // picture is taken, not an empty or loading list.
                return list != null && list.getChildCount() > 2;
            }
        });
        View decor = activity.getWindow().getDecorView();
        // The decor view's width and height are only nonzero because setup() has already laid it
        // out.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Runs only if everything above succeeded; a timeout or a write error leaves the server
        // running.
        server.stop();
    }
}
