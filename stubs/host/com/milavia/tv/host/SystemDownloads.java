package com.milavia.tv.host;

// The device's download service under Robolectric, whose DownloadManager only records requests.

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** The Downloads provider is installed at the app's start; {@link #complete} carries out the recorded downloads. */
public class SystemDownloads {

    public static void install(Context app) {
        PackageInfo provider = new PackageInfo();
        provider.packageName = "com.android.providers.downloads";
        shadowOf(app.getPackageManager()).installPackage(provider);
    }

    /** Fetches each pending download (through the stand-in server) to its destination, marks it successful, broadcasts DOWNLOAD_COMPLETE. */
    public static void complete() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor c = dm.query(new DownloadManager.Query());
        while (c.moveToNext()) {
            long id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
            ShadowDownloadManager.ShadowRequest r = shadowOf(shadowOf(dm).getRequest(id));
            if (r.getStatus() == DownloadManager.STATUS_SUCCESSFUL) {
                continue;
            }
            File dest = new File(r.getDestination().getPath());
            try (InputStream in = new URL(r.getUri().toString()).openStream()) {
                Files.copy(in, dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            r.setTotalSize(dest.length());
            r.setBytesSoFar(dest.length());
            r.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
        c.close();
        Host.idle();
    }
}
