package com.milavia.tv.vsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.milavia.tv.host.AppServers;
import com.milavia.tv.host.AppStart;
import com.milavia.tv.vsmart.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startReachesMainScreenWithThemeTabsAndFirstChannelVideos() {
        MainActivity main = AppStart.main();

        JsonObject catalog = AppServers.catalog();
        List<String> themes = new ArrayList<>();
        for (JsonElement t : catalog.getAsJsonArray("themes")) {
            themes.add(t.getAsJsonObject().get("name").getAsString());
        }
        // The tab strip is the first child of the indicator. Its texts must equal the theme names
        // in catalogue order.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(0);
        List<String> tabTexts = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabTexts.add(((TextView) tabs.getChildAt(i)).getText().toString());
        }
        assertEquals(themes, tabTexts);

        // Videos are matched to the first theme by their "theme" field against this id.
        String firstTheme = catalog.getAsJsonArray("themes").get(0).getAsJsonObject().get("id").getAsString();
        List<String> titles = new ArrayList<>();
        for (JsonElement v : catalog.getAsJsonArray("videos")) {
            if (firstTheme.equals(v.getAsJsonObject().get("theme").getAsString())) {
                titles.add(v.getAsJsonObject().get("title").getAsString());
            }
        }
        ViewGroup list = (ViewGroup) main.findViewById(R.id.com_fragment_rv);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View title = list.getChildAt(i).findViewById(R.id.radio_title);
            // Rows without a radio_title are skipped.
            if (title != null) {
                shown.add(((TextView) title).getText().toString());
            }
        }
        assertFalse(shown.isEmpty());
        // Only the rows laid out are compared, as a prefix of the first theme's titles. More rows
        // than titles would make subList throw.
        assertEquals(titles.subList(0, shown.size()), shown);
    }
}
