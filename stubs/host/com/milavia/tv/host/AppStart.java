package com.milavia.tv.host;

// The app's start under Robolectric (the host's part; TestFSVPlusApp has set up the servers, media decoder and
// surfaces): Wi-Fi, the launcher's intent to StartActivity, the start screen's time passing, the activity it starts
// brought up. Run alone (`mvn -B -ntp test -Dtest=AppStart`) it prints the main screen's texts and writes
// target/app-start.png.

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milavia.tv.vsmart.activity.MainActivity;
import com.milavia.tv.vsmart.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws IOException {
        MainActivity main = main();
        for (String text : visibleTexts(main)) {
            System.out.println(text);
        }
        System.out.println("screenshot: " + screenshot(main, "app-start"));
    }

    /**
     * Starts the app as the launcher does and lets the start screen pass: gives MainActivity, its first
     * channel's videos on the screen.
     */
    public static MainActivity main() {
        return main(ConnectivityManager.TYPE_WIFI);
    }

    /** The same on the given network (ConnectivityManager.TYPE_WIFI or TYPE_MOBILE). */
    public static MainActivity main(int network) {
        Host.setNetwork(network);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), StartActivity.class);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launcher).setup().get();
        Intent[] next = new Intent[1];
        Host.awaitTicking(() -> (next[0] = shadowOf(start).getNextStartedActivity()) != null);
        MainActivity main = (MainActivity) Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        Host.awaitTicking(() -> !texts(main.findViewById(com.milavia.tv.vsmart.R.id.com_fragment_rv), new ArrayList<>()).isEmpty());
        return main;
    }

    /** The texts a user sees on the activity's screen, in view order. */
    public static List<String> visibleTexts(Activity activity) {
        return texts(activity.getWindow().getDecorView(), new ArrayList<>());
    }

    private static List<String> texts(View view, List<String> out) {
        if (view == null || !view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** Draws the activity's window into target/<name>.png. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
