/*
 * Runs the Download service against the local Sites HTTP server and checks what it stores in the
 * Database and what it notifies. Each test publishes items on the ministry's and Ankara's news and
 * notice feeds, starts the service, then polls the database while idling the main looper, until an
 * expected title appears or time runs out. setUp follows both feeds and routes plain HTTP to the
 * server through the JVM proxy properties. tearDown clears those properties and stops the server,
 * so each test gets a new server and port. The tests cover content cleanup, link resolution,
 * repeat passes, items without a page, timer shutdown and no network.
 */
package com.renrenia.meb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import tr.gov.meb.Sites;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    /**
     * Any host other than Sites.MINISTRY gets the center feed paths, so this host serves Ankara's
     * news and notice feeds.
     */
    static final String ANKARA = "ankara.meb.gov.tr";
    Application app = RuntimeEnvironment.getApplication();
    /**
     * Read by stored() to see the rows the service has saved.
     */
    Database db = new Database(app);
    Sites sites;
    /**
     * Fixed publish time, written into every feed's pubDate and compared back in the database's
     * text form.
     */
    Date date = new Date(1765360800000L);

    @Before
    public void setUp() throws Exception {
        sites = new Sites();
        // The sites' fixed addresses reach the stand-in through the JVM's proxy setting
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The server binds port 0, so the system picks a free port, which is read back here for
        // the proxy setting.
        System.setProperty("http.proxyPort", String.valueOf(sites.getPort()));
        // Following these two names is what makes the service fetch their feeds; the stored items
        // carry these names as their town.
        db.setFeed("Bakanlık");
        db.setFeed("Ankara");
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        // stop(0) shuts the server down at once, without waiting for open exchanges.
        sites.stop();
    }

    // Starts the service as the app does and lets its timer run until the title is stored
    private Map<String, News> download(String title, long millis) throws InterruptedException {
        // startCommand(0, 1) passes no flags and start id 1, as a single start from the app would.
        Robolectric.buildService(Download.class).create().startCommand(0, 1);
        return stored(title, millis);
    }

    private Map<String, News> stored(String title, long millis) throws InterruptedException {
        Map<String, News> stored = new HashMap<String, News>();
        // The loop ends at the deadline or as soon as the title is present. The map is rebuilt
        // each round so it mirrors the table as it is now.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end && !stored.containsKey(title); ) {
            // Runs the tasks posted to the main looper, which Robolectric holds until idled; the
            // sleep gives work off that thread time to progress between rounds.
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            stored.clear();
            for (News news : db.getNewsList()) {
                stored.put(news.getTitle(), news);
            }
        }
        return stored;
    }

    @Test
    public void followedSitesAreStoredOnceAndNotified() throws Exception {
        String ministryLink = sites.publish(Sites.MINISTRY, true, "Bakan okulları ziyaret etti", "Bakan bugün okulları gezdi.", date,
            "<p>Ziyaret <b>sürüyor</b>.</p><script>alert(1)</script>");
        sites.publish(Sites.MINISTRY, false, "Sınav takvimi", "Takvim açıklandı.", date, "<ul><li>Haziran</li></ul>");
        String ankaraLink = sites.publish(ANKARA, true, "Bilim fuarı açıldı", "Fuar öğrencilere açık.", date,
            "<p>Ayrıntılar <a href=\"/dosya.pdf\">ekte</a>.</p>");
        sites.publish(ANKARA, false, "Nöbet çizelgesi", "Çizelge yayımlandı.", date, "<p>Çizelge</p>");

        // The 20-second limit only bounds the wait; the loop returns as soon as this title is
        // stored.
        Map<String, News> stored = download("Nöbet çizelgesi", 20000);
        assertEquals(4, stored.size());
        // SimpleDateFormat uses the JVM default zone, matching how the stored date text is
        // expected to be written.
        String when = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);

        News ministry = stored.get("Bakan okulları ziyaret etti");
        assertEquals("Bakanlık", ministry.getTown());
        assertEquals(ministryLink, ministry.getLink());
        assertEquals(when, ministry.getDate());
        assertTrue(ministry.getDescription(), ministry.getDescription().startsWith("Bakan bugün okulları gezdi."));
        assertTrue(ministry.getDescription(), ministry.getDescription().contains("<p>Ziyaret <b>sürüyor</b>.</p>"));
        // The page's script element must be stripped from the stored description while the inline
        // markup above it stays.
        assertFalse(ministry.getDescription(), ministry.getDescription().contains("script"));
        assertTrue(stored.get("Sınav takvimi").getDescription().contains("<li>Haziran</li>"));

        News ankara = stored.get("Bilim fuarı açıldı");
        assertEquals("Ankara", ankara.getTown());
        assertEquals(ankaraLink, ankara.getLink());
        assertEquals(when, ankara.getDate());
        assertTrue(ankara.getDescription(), ankara.getDescription().startsWith("Fuar öğrencilere açık."));
        // The relative href /dosya.pdf must be resolved against the center's home address.
        assertTrue(ankara.getDescription(), ankara.getDescription().contains("<a href=\"http://ankara.meb.gov.tr/dosya.pdf\">ekte</a>"));

        List<Notification> notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Four new items in one pass still give a single notification.
        assertEquals(1, notifications.size());
        // Tapping the notification must open Main.
        assertEquals(Main.class.getName(), shadowOf(notifications.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

        // A second pass stores only what is new
        sites.publish(ANKARA, false, "Veli toplantısı", "Toplantı cuma günü.", date, "<p>Saat 14.00</p>");
        // The second pass must add only the new item: 4 earlier plus 1 gives 5, both in the title
        // map and in the raw list, so no earlier title is stored twice.
        stored = download("Veli toplantısı", 20000);
        assertEquals(5, stored.size());
        assertEquals(5, db.getNewsList().size());
    }

    @Test
    public void missingPagesAndAbsoluteLinksLoseNothing() throws Exception {
        // With null content Sites answers 404 for this page, so the feed's summary is all the
        // service can keep.
        sites.publish(Sites.MINISTRY, true, "Sayfasız haber", "Haber özeti.", date, null);
        sites.publish(Sites.MINISTRY, true, "Bakan okulları ziyaret etti", "Bakan bugün okulları gezdi.", date, "<p>Ziyaret</p>");
        sites.publish(Sites.MINISTRY, false, "Sayfasız duyuru", "Duyuru özeti.", date, null);
        sites.publish(ANKARA, true, "Sayfasız il haberi", "Özet.", date, null);
        sites.publish(ANKARA, true, "Afiş yarışması", "Yarışma açıldı.", date,
            "<p><img src=\"/afis.jpg\">Şartname <a href=\"http://www.meb.gov.tr/sartname\">bakanlıkta</a>.</p>");
        sites.publish(ANKARA, false, "Nöbet çizelgesi", "Çizelge yayımlandı.", date, "<p>Çizelge</p>");

        Map<String, News> stored = download("Nöbet çizelgesi", 20000);
        assertEquals(6, stored.size());
        assertEquals("Haber özeti.", stored.get("Sayfasız haber").getDescription());
        assertEquals("Duyuru özeti.", stored.get("Sayfasız duyuru").getDescription());
        // Expected: the summary, then the page content with the img element dropped and the
        // absolute link kept as is. Newlines are removed before comparing.
        assertEquals("Yarışma açıldı.<p>Şartname <a href=\"http://www.meb.gov.tr/sartname\">bakanlıkta</a>.</p>",
            stored.get("Afiş yarışması").getDescription().replace("\n", ""));
    }

    // A second start keeps one timer pass, and a destroyed service fetches no more
    @Test
    public void timerPassesEndWithTheService() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, the timer pass fetches nothing, so the only effect left to
        // observe is what it posts to the main looper.
        shadowOf(cm).setActiveNetworkInfo(null);
        ServiceController<Download> service = Robolectric.buildService(Download.class).create().startCommand(0, 1).startCommand(0, 2);
        // The sleep lets the timer fire before its posted work is run.
        Thread.sleep(1500);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        main.runOneTask();
        // After running one task the looper must be idle, which shows the second start did not
        // queue a second pass.
        assertTrue(main.isIdle());

        shadowOf(cm).setActiveNetworkInfo(network);
        sites.publish(Sites.MINISTRY, true, "Bakan okulları ziyaret etti", "Bakan bugün okulları gezdi.", date, "<p>Ziyaret</p>");
        // Both the first service and a freshly started one are destroyed. With the network back
        // and an item published, nothing may be stored within 3 seconds, so their timers must have
        // stopped.
        service.destroy();
        Robolectric.buildService(Download.class).create().startCommand(0, 1).destroy();
        assertTrue(stored("Bakan okulları ziyaret etti", 3000).isEmpty());
    }

    @Test
    public void nothingIsFetchedWithoutNetwork() throws Exception {
        // A null active network is what the service must treat as offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        sites.publish(Sites.MINISTRY, true, "Bakan okulları ziyaret etti", "Bakan bugün okulları gezdi.", date, "<p>Ziyaret</p>");
        assertTrue(download("Bakan okulları ziyaret etti", 3000).isEmpty());
    }
}
