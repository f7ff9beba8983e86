/*
 * Checks the About screen opened from Main's options menu. The test builds About from the intent
 * Main recorded and asserts that the web view shows the app name and version and that the sound is
 * playing and looping. It also checks that the back button finishes the screen and that the full
 * lifecycle leaves the player released.
 */
package com.renrenia.meb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void aboutShowsVersionAndPlaysSound() {
        // The host's media player knows the sound's data source
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Main main = MainTest.start();
        MainTest.select(main, "Hakkında");
        // Robolectric only records the intent Main starts, so About is built from that intent
        // here; setup() runs create, start and resume.
        ActivityController<About> controller = Robolectric.buildActivity(About.class, shadowOf(main).getNextStartedActivity()).setup();
        About about = controller.get();

        String page = shadowOf(about.webAbout).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<h2>M.E.B. Haberci</h2>"));
        assertTrue(page, page.contains("<b>Sürüm</b><br/>1.0<br/>"));
        assertTrue(about.mPlayer.isPlaying());
        assertTrue(about.mPlayer.isLooping());

        about.btnBack.performClick();
        assertTrue(about.isFinishing());
        controller.pause().stop().destroy();
        // END is the state MediaPlayer.release() leaves, so this checks that the lifecycle run
        // above releases the screen's player.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(about.mPlayer).getState());
    }
}
