package com.milavia.tv.fupdater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.milavia.tv.fscommon.appinfo.FSAppInfo;
import com.milavia.tv.fscommon.appinfo.FSUdid;
import com.milavia.tv.fscommon.config.FSPreference;
import com.milavia.tv.host.AppStart;
import com.milavia.tv.host.Host;
import com.milavia.tv.host.StandIn;
import com.milavia.tv.host.SystemDownloads;
import com.milavia.tv.host.UpdateServer;
import com.milavia.tv.vsmart.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdaterTest {

    private ActivityController<MainActivity> screen;

    @After
    public void close() {
        if (screen != null) { // 启动失败时只报启动的错
            screen.pause().stop().destroy();
            screen = null;
        }
    }

    /** Starts the app to its main screen, on the network, on a device whose installed app has the version. */
    private MainActivity launch(String installedVersion, int network) {
        // A second launch within one test closes the first screen before starting again.
        if (screen != null) {
            close();
        }
        // Set before AppStart.main, because the check made at start sends this version as the "v"
        // parameter.
        FSAppInfo.instance().version = installedVersion;
        screen = AppStart.main(network);
        return screen.get();
    }

    private static AlertDialog awaitTip(String title) {
        Host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(title, shadowOf(tip).getTitle().toString());
        return tip;
    }

    /** Presses a button of the dialog (its listener runs from the main looper). */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        Host.idle();
    }

    private static DownloadManager downloads() {
        return (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Test
    public void currentVersionShowsNothing() {
        // Preset to true, so the wait below can only end once the check with the current version
        // clears the flag.
        FSPreference.instance().putBoolean(FSPreference.PrefID.PREF_UPDATE_IS_HAVE, true);
        launch("1.0.0", ConnectivityManager.TYPE_MOBILE);
        Host.await(() -> !FSPreference.instance().getBoolean(FSPreference.PrefID.PREF_UPDATE_IS_HAVE));
        // One more idle after the flag flips, so a dialog that was going to show would already be
        // showing.
        Host.idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        List<StandIn.Call> calls = StandIn.get().calls("update.vendor.example", "/interface/");
        // The last update check recorded is the one this launch made.
        StandIn.Call check = calls.get(calls.size() - 1);
        assertEquals("41", check.param("object_id"));
        assertEquals("1.0.0", check.param("v"));
        assertEquals(FSUdid.getInstance().get(), check.param("id"));
        assertEquals("1.0.0", FSPreference.instance().getString(FSPreference.PrefID.PREF_UPDATE_VERSION_NAME));
    }

    @Test
    public void olderVersionAsksThenDownloadsAndInstalls() throws IOException {
        MainActivity act = launch("0.9.0", ConnectivityManager.TYPE_MOBILE);
        press(awaitTip("发现新版本 1.0.0"), DialogInterface.BUTTON_POSITIVE);
        // Finishing the system download is what leads to the install intent being started.
        SystemDownloads.complete();
        Intent install = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/update/vsmart_1.0.0.apk"));
    }

    @Test
    public void onWifiDownloadsAtOnceAndOffersTheApkUntilInstalled() throws IOException {
        MainActivity act = launch("0.9.0", ConnectivityManager.TYPE_WIFI);
        // On Wi-Fi the download starts without asking: exactly one request is made.
        Host.await(() -> shadowOf(downloads()).getRequestCount() == 1);
        SystemDownloads.complete();
        // Declining starts nothing, but the downloaded apk is kept for the next launch.
        press(awaitTip("新版本 1.0.0 已下载完成"), DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(act).getNextStartedActivity());

        act = launch("0.9.0", ConnectivityManager.TYPE_WIFI);
        press(awaitTip("新版本 1.0.0 已下载完成"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Intent.ACTION_VIEW, shadowOf(act).getNextStartedActivity().getAction());
        // The second launch installs from the apk already on disk: still one download request.
        assertEquals(1, shadowOf(downloads()).getRequestCount());
    }

    @Test
    public void apkNotMatchingItsMd5IsNotInstalled() throws IOException {
        MainActivity act = launch("0.9.0", ConnectivityManager.TYPE_MOBILE);
        AlertDialog tip = awaitTip("发现新版本 1.0.0");
        UpdateServer.rebuild(); // the apk on the server changes after the check
        press(tip, DialogInterface.BUTTON_POSITIVE);
        SystemDownloads.complete();
        assertNull(shadowOf(act).getNextStartedActivity());
        // The same dialog is still the latest, so no other dialog was shown and no install was
        // started.
        assertSame(tip, ShadowAlertDialog.getLatestAlertDialog());
    }
}
