/*
 * Seeds the "article" preference with a JSON list of three catalogs, each a name and a URL, and
 * checks that the hot screen builds one pager page and one tab per catalog. Each page's web view
 * loads its catalog URL with a lang query parameter, which is scc while language 1 is set. The
 * loaded helper gathers the last URL of every page the pager currently holds as a child.
 */
package com.syritra.reader.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;

import com.syritra.reader.R;
import com.syritra.reader.layout.CongView;
import com.syritra.reader.layout.HorizontalViewPage;
import com.telrenex.xlib.util.BaseApp;
import com.telrenex.xlib.util.LanguageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class HotActivityTest {

    @Test
    public void showsOnePagePerCatalogAndLoadsTheSelectedOne() {
        LanguageUtils.setLanguage(1);
        BaseApp.prefs.putString("article", "[{\"name\":\"News\",\"url\":\"https://a.example/news\"},"
                + "{\"name\":\"Talk\",\"url\":\"https://a.example/talk\"},{\"name\":\"Lists\",\"url\":\"https://a.example/lists\"}]");

        HotActivity activity = Robolectric.buildActivity(HotActivity.class).setup().get();
        HorizontalViewPage pager = activity.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabCount());
        // Only pages the pager has already created are checked, so the first catalog's page must
        // be among them right after setup.
        assertTrue(loaded(pager).contains("https://a.example/news?lang=scc"));

        // Index 2 is the third catalog, Lists; moving there makes its page load, so its URL then
        // shows up in the set.
        pager.setCurrentItem(2);
        assertTrue(loaded(pager).contains("https://a.example/lists?lang=scc"));
    }

    /** The URLs the pages in the pager loaded last. */
    private static Set<String> loaded(HorizontalViewPage pager) {
        // A set, so the order of the children does not matter and repeated URLs count once.
        Set<String> urls = new HashSet<>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Every child is cast to CongView; a child of any other type would throw
            // ClassCastException.
            urls.add(shadowOf(((CongView) pager.getChildAt(i)).getWebView()).getLastLoadedUrl());
        }
        return urls;
    }
}
