/*
 * Robolectric tests that a picture opens in the viewer from a tap on a post and from a short link
 * to a picture page. Each test starts its own local microblog server and stops it in a finally
 * block. recordPictureLoads wraps the current BigImageViewConfig image loader, so every URI the
 * viewer asks for is recorded and still passed on. Because it only sees loads made after it is
 * called, it runs before the viewer activity is built. Each test then compares the recorded URIs
 * with the picture URL the server reports.
 */
package com.zenlador.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.zenlador.ui.biv.bigimageview.BigImageViewConfig;
import com.zenlador.ui.biv.bigimageview.loader.ImageLoader;
import com.zenlador.ui.network.model.api.SinaRest;
import com.zenlador.ui.network.model.api.WeicoService;
import com.zenlador.ui.network.model.entities.Status;
import com.zenlador.ui.view.ImageViewActivity;
import com.zenlador.ui.view.MainActivity;
import com.zenlador.ui.view.PhotoActivity;
import com.zenlador.ui.view.adapter.StatusListAdapter;

import microblog.server.MicroblogServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    @Test
    public void tappingAPostsPictureOpensTheViewerOnThatPictureAtFullSize() throws Exception {
        MicroblogServer server = Server.start();
        try {
            long me = server.addUser("demo");
            // Only a few picture bytes are uploaded; the tests check which URL is requested, not
            // the decoded image.
            server.postPicture(me, "a picture", new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0});
            Server.signIn(server, "demo");
            List<Uri> asked = recordPictureLoads();

            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            final RecyclerView list = (RecyclerView) main.findViewById(R.id.base_listview);
            Server.waitFor(new Server.Condition() {
                @Override
                public boolean done() {
                    return list.getAdapter() != null && !((StatusListAdapter) list.getAdapter()).statuses.isEmpty();
                }
            });
            // Idling the main looper runs pending layout work, so the row view holders exist
            // before findViewHolderForAdapterPosition is called.
            shadowOf(Looper.getMainLooper()).idle();
            StatusListAdapter adapter = (StatusListAdapter) list.getAdapter();
            Status status = (Status) adapter.statuses.get(0);
            // The first post sits after any header rows, so its adapter position is
            // getHeaderCount() while its index in statuses is 0.
            list.findViewHolderForAdapterPosition(adapter.getHeaderCount()).itemView
                    .findViewById(R.id.status_image).performClick();

            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(ImageViewActivity.class.getName(), intent.getComponent().getClassName());
            // Building the viewer from the captured intent and idling lets it request its image.
            // The single recorded URI must be the post's original_pic.
            Robolectric.buildActivity(ImageViewActivity.class, intent).setup();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("[" + status.original_pic + "]", asked.toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aShortLinkToAPicturesPageShowsThatPicture() throws Exception {
        MicroblogServer server = Server.start();
        try {
            long me = server.addUser("demo");
            long id = server.postPicture(me, "a picture", new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0});
            Server.signIn(server, "demo");
            WeicoService service = SinaRest.getInstance().getService();
            // Reading the picture post back gives its original_pic URL. The text after the last
            // '/' becomes the link's last segment; for example, "a/b/p1" gives "p1".
            String picture = service.getLongWeibo(id, 0, null).blockingFirst().original_pic;
            long link = server.post(me, "http://photos.example/" + picture.substring(picture.lastIndexOf('/') + 1));
            // Reading the link post back gives the text the app would display, which is then
            // passed to PhotoActivity as the short link.
            String shortLink = service.getLongWeibo(link, 0, null).blockingFirst().text;
            List<Uri> asked = recordPictureLoads();

            Robolectric.buildActivity(PhotoActivity.class, new Intent().putExtra("key_photo_url", shortLink)).setup();
            // A final alias lets the anonymous condition read the recording list.
            final List<Uri> loads = asked;
            Server.waitFor(new Server.Condition() {
                @Override
                public boolean done() {
                    // The main looper is idled on each poll, so load work posted to it can run
                    // while the test waits.
                    shadowOf(Looper.getMainLooper()).idle();
                    return !loads.isEmpty();
                }
            });
            assertEquals("[" + picture + "]", asked.toString());
        } finally {
            server.stop();
        }
    }

    /** The pictures the viewer asks for from now on. */
    private static List<Uri> recordPictureLoads() {
        // The current loader must be read before initialize replaces it; the wrapper forwards
        // every load and cancel to it and records only loads, never clearing the list.
        final List<Uri> asked = new ArrayList<>();
        final ImageLoader loader = BigImageViewConfig.getImageLoader();
        BigImageViewConfig.initialize(new ImageLoader() {
            @Override
            public void loadImage(int requestId, Uri uri, Callback callback) {
                asked.add(uri);
                loader.loadImage(requestId, uri, callback);
            }

            @Override
            public void cancelLoad(int requestId) {
                loader.cancelLoad(requestId);
            }
        });
        return asked;
    }
}
