package com.milavia.tv.host;

// The host's device under Robolectric (not the app's code): MediaPlayer's decoder, which reads each data source,
// and the installed QQ app.

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HostDevice {

    public static void setUp(Application app) {
        ShadowMediaPlayer.setMediaInfoProvider(HostDevice::decode);
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(app.getPackageManager()).installPackage(qq);
    }

    /**
     * Reads the source as the decoder would; it plays 1 ms per byte. A missing file fails setDataSource (as on a device);
     * a stream that cannot be read gives MEDIA_ERROR_IO once playing starts.
     */
    static MediaInfo decode(DataSource source) {
        String uri = ReflectionHelpers.getField(source, "dataSource");
        if (!uri.startsWith("http")) {
            File file = new File(uri.replaceFirst("^file://", ""));
            if (!file.isFile()) {
                throw new UncheckedIOException(new FileNotFoundException(uri));
            }
            return new MediaInfo((int) file.length(), 0);
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(uri).openConnection();
            int bytes = 0;
            byte[] buf = new byte[8192];
            try (InputStream in = c.getInputStream()) {
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes += n;
                }
            }
            return new MediaInfo(bytes, 0);
        } catch (IOException e) {
            MediaInfo broken = new MediaInfo(0, 0);
            broken.scheduleErrorAtOffset(0, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            return broken;
        }
    }
}
