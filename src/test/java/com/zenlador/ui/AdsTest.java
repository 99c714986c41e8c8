/*
 * Robolectric tests for downloading and installing an advertised app, paying to remove ads, and
 * the ads page when no ad arrives. The download test swaps in the Downloads shadow so the finished
 * file reports the media type its request set, then checks the intent that opens the installer.
 * The payment test builds the answer message the SDK would send after payment, lets the SDK start
 * the app's pay entry screen and runs that screen. Each test drains the main looper so broadcasts
 * and posted work run before the assertions.
 */
package com.zenlador.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zenlador.ui.util.AppUtils;
import com.zenlador.ui.util.SettingsManager;
import com.zenlador.ui.view.NativeExpressRecyclerViewActivity;
import com.zenlador.ui.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

/** The two ends of the ads: installing an advertised app, and buying VIP to be rid of ads. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The application object of the test environment, shared by all three tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    @Config(shadows = AdsTest.Downloads.class)
    public void aFinishedDownloadOpensTheInstallerForTheSameFile() {
        // The third argument becomes the downloaded file's name, so the destination is expected to
        // end in "game-2.1.apk".
        AppUtils.downloadApk(app, "http://127.0.0.1/game.apk", "game-2.1");
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri file = shadowOf(shadowOf(downloads).getRequest(0)).getDestination();
        assertEquals("game-2.1.apk", file.getLastPathSegment());

        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L)); // the first download
        // The completion broadcast is delivered through the main looper, so it must be idled
        // before the receiver's install intent appears.
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content Uri under this authority rather than the file path itself,
        // so the check is on the authority and on the path ending with the downloaded file's path.
        assertEquals("com.zenlador.ui.install", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith(file.getPath()));
    }

    /** WeChat answers a paid order the way its SDK does; the app counts me as VIP, without ads. */
    @Test
    public void aWeChatPaySuccessMakesMeAVipWithoutAds() {
        // Guards the precondition: without it, a state already marked ad-free would let the final
        // assertion pass without the payment doing anything.
        assertFalse(SettingsManager.getInstance().isAdFree());
        Bundle paid = new Bundle();
        new PayResp().toBundle(paid); // errCode 0: paid
        paid.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = app.getPackageName();
        answer.targetClassName = WXPayEntryActivity.class.getName();
        answer.bundle = paid;
        MMessageActV2.send(app, answer);
        // The SDK's send only starts an activity; the test builds and runs the started screen
        // itself so that its handling of the response takes place.
        WXPayEntryActivity pay = Robolectric.buildActivity(WXPayEntryActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(SettingsManager.getInstance().isAdFree());
        // The pay entry screen closes itself once it has handled the response.
        assertTrue(pay.isFinishing());
    }

    /** The ads page (Support us) stops its loading wheel when no ad comes. */
    @Test
    public void theAdsPageStopsLoadingWhenNoAdComes() {
        NativeExpressRecyclerViewActivity page =
                Robolectric.buildActivity(NativeExpressRecyclerViewActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page.findViewById(R.id.loading_progress).getVisibility());
    }

    /** Robolectric's downloads have no media type column: a download's type is its request's. */
    @Implements(DownloadManager.class)
    public static class Downloads extends ShadowDownloadManager {
        @Implementation
        protected String getMimeTypeForDownloadedFile(long id) {
            // Robolectric has no downloaded file to inspect, so the type comes from the request;
            // String.valueOf turns a missing type into the text "null" instead of returning null.
            return String.valueOf(shadowOf(getRequest(id)).getMimeType());
        }
    }
}
