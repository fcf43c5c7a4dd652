package com.ixvono.gesicamobile.ui.otdetail.intervention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.ixvono.gesicamobile.AppStart;
import com.ixvono.gesicamobile.R;
import com.ixvono.gesicamobile.StandInBackEnd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** The Tests and Mobi tabs load their pages from the server's addresses. */
@RunWith(RobolectricTestRunner.class)
public class WebTabsTest {

    @Test
    public void testsAndMobiTabsLoadTheirPagesFromTheServer() throws Exception {
        StandInServer server = StandInBackEnd.start();
        InterventionScreen s = InterventionScreen.open(410003);
        ViewPager pager = s.tabs.findViewById(R.id.viewPager);

        // Tests (Tirage): the instance node's test page for this OT, remembered once loaded
        pager.setCurrentItem(5); // OT, TC, DIFI, CVD, CRI, TESTS, TOOLS
        WebView tests = InterventionScreen.find(s.tabs, TestingView.class).webview;
        s.until(() -> shadowOf(tests).getLastLoadedUrl() != null);
        String url = shadowOf(tests).getLastLoadedUrl();
        assertEquals("http://" + server.nodeAddress("nord-1") + "/TRAV_PIDI_interv_essais.php",
                url.substring(0, url.indexOf('?')));
        assertTrue(url, url.contains("imei=" + AppStart.IMEI) && url.contains("idOT=410003"));
        shadowOf(tests).getWebViewClient().onPageFinished(tests, url);
        assertEquals(url, s.queryHelper.getIntervention(410003).getLastTestUrl());

        // Mobi: the page the server names for the OT, then the helper script
        pager.setCurrentItem(6);
        WebView mobi = InterventionScreen.find(s.tabs, MobiView.class).webview;
        s.until(() -> shadowOf(mobi).getLastLoadedUrl() != null);
        assertEquals("https://mobi.vendor.example/accueil", shadowOf(mobi).getLastLoadedUrl());
        shadowOf(mobi).getWebViewClient().onPageFinished(mobi, "https://mobi.vendor.example/accueil");
        assertTrue(shadowOf(mobi).getLastLoadedUrl().startsWith("javascript:"));
        assertTrue(shadowOf(mobi).getLastLoadedUrl().contains("/piditools/js"));
    }
}
