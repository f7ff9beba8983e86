/*
 * Checks Main: that the package's launch intent opens it, that it lists stored news newest first
 * with dates as dd.MM.yyyy, and that it starts the Download service. It also checks that a tapped
 * row opens Detail and that the menu can close it. The static start and select helpers are also
 * used by the other screen tests. select builds the options menu the way the window does and fails
 * the test when no item has the given title. News is seeded directly through Database.addNews, and
 * Detail is built from the intent Main recorded.
 */
package com.renrenia.meb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    Database db = new Database(RuntimeEnvironment.getApplication());

    // Builds the activity's options menu and picks an item, as the window does
    static void select(Activity activity, String title) {
        Menu menu = new MenuBuilder(activity);
        // Filling the menu through onCreatePanelMenu and picking through onMenuItemSelected uses
        // the window-level entry points, so the activity's own menu callbacks run.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getTitle().toString().equals(title)) {
                activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(i));
                return;
            }
        }
        // Reached only when no title matched, which turns a renamed item into a clear failure.
        fail("no menu item " + title);
    }

    // The app as the launcher starts it: the package's launch intent
    static Main start() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.renrenia.meb");
        // Confirms that the manifest declares Main as the launcher activity.
        assertEquals(Main.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(Main.class, launch).setup().get();
    }

    /**
     * Seeds two rows with different dates, so the list order shows the newest-first sort: the
     * later Çankaya row must come before the Ankara row.
     */
    private void addTwo() {
        db.addNews("Ankara", "Ankara", "http://ankara.meb.gov.tr", "Bilim fuarı açıldı", "<p>Fuar</p>", "http://ankara.meb.gov.tr/1", "2026-12-01 09:30:00", 0);
        db.addNews("Ankara", "Çankaya", "http://cankaya.meb.gov.tr", "Nöbet çizelgesi", "<p>Çizelge</p>", "http://cankaya.meb.gov.tr/2", "2026-12-10 14:00:00", 0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsStoredNewsNewestFirst() {
        addTwo();
        Main main = start();
        ListView list = (ListView) main.findViewById(R.id.lstNews);
        assertEquals(2, list.getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Çankaya", text(first, R.id.town));
        assertEquals("Nöbet çizelgesi", text(first, R.id.title));
        // The stored yyyy-MM-dd HH:mm:ss text is shown as dd.MM.yyyy.
        assertEquals("10.12.2026", text(first, R.id.date));
        assertEquals("01.12.2026", text(list.getAdapter().getView(1, null, list), R.id.date));
        // Opening Main must also start the Download service.
        assertEquals(Download.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
    }

    private Detail tap(Main main, int position) {
        // performItemClick goes through the list's item click listener, as a tap does.
        shadowOf((ListView) main.findViewById(R.id.lstNews)).performItemClick(position);
        return Robolectric.buildActivity(Detail.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void tapOpensDetailOfThatItem() {
        addTwo();
        Main main = start();

        // Position 1 is the older Ankara row, because of the newest-first order.
        Detail il = tap(main, 1);
        assertEquals("Ankara", il.txtTown.getText().toString());
        String page = shadowOf(il.webNews).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.startsWith("<h3>Bilim fuarı açıldı</h3><p>Fuar</p>"));
        // The Ankara row shows the İl wording, and the Çankaya row below shows the İlçe wording,
        // each followed by its date in parentheses.
        assertTrue(page, page.contains("Ankara İl Milli Eğitim Müdürlüğü<br/>(01.12.2026)"));

        Detail ilce = tap(main, 0);
        page = shadowOf(ilce.webNews).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Çankaya İlçe Milli Eğitim Müdürlüğü<br/>(10.12.2026)"));

        // This menu item must open the stored link of the row in an ACTION_VIEW intent.
        select(ilce, "Orjinal İçeriğe Git");
        Intent view = shadowOf(ilce).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://cankaya.meb.gov.tr/2", view.getDataString());

        ilce.btnBack.performClick();
        assertTrue(ilce.isFinishing());
    }

    @Test
    public void unreadableDateStillShows() {
        // An empty date string must not break display: the list shows an empty date and the footer
        // shows empty parentheses.
        db.addNews("Ankara", "Ankara", "http://ankara.meb.gov.tr", "Tarihsiz duyuru", "<p>Duyuru</p>", "http://ankara.meb.gov.tr/4", "", 0);
        Main main = start();
        ListView list = (ListView) main.findViewById(R.id.lstNews);
        assertEquals("", text(list.getAdapter().getView(0, null, list), R.id.date));
        String page = shadowOf(tap(main, 0).webNews).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Ankara İl Milli Eğitim Müdürlüğü<br/>()"));
    }

    @Test
    public void titleStoredOnce() {
        addTwo();
        // Same title with new content and link: this insert must be ignored. get(1), the older
        // Ankara row under newest-first order, keeps its first description.
        db.addNews("Ankara", "Ankara", "http://ankara.meb.gov.tr", "Bilim fuarı açıldı", "<p>Yine</p>", "http://ankara.meb.gov.tr/3", "2026-12-11 10:00:00", 0);
        assertEquals(2, db.getNewsList().size());
        assertEquals("<p>Fuar</p>", db.getNewsList().get(1).getDescription());
    }

    @Test
    public void exitClosesMain() {
        Main main = start();
        // Picking Çıkış must finish Main.
        select(main, "Çıkış");
        assertTrue(main.isFinishing());
    }
}
