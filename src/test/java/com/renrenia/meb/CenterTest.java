/*
 * Checks the centers screen opened from Main's menu. With an empty search it shows 82 rows, and a
 * search narrows the list to one town. That row's check box adds the center to the database's
 * followed list and then removes it. Clearing the search brings back every row, and back finishes
 * the screen.
 */
package com.renrenia.meb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CenterTest {

    @Test
    public void centersAreSearchedAndFollowed() {
        Main main = MainTest.start();
        MainTest.select(main, "Merkezler");
        Center center = Robolectric.buildActivity(Center.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = center.getListView();
        assertEquals(82, list.getCount());

        // The count is read right after the text changes, so the filter must already be applied by
        // then.
        center.txtSearch.setText("Şanlıurfa");
        assertEquals(1, list.getCount());
        // The row is inflated from the adapter instead of taken from the list's laid-out children,
        // so it reflects the filtered data at position 0.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Şanlıurfa", ((TextView) row.findViewById(R.id.itemTown)).getText().toString());

        CheckBox box = (CheckBox) row.findViewById(R.id.itemCheck);
        assertTrue(!box.isChecked());
        box.performClick();
        // A fresh Database reads what the click stored, which shows that following is persisted
        // and not only held by the view.
        List<Centers> followed = new Database(center).getCenterList();
        assertEquals(1, followed.size());
        assertEquals("http://sanliurfa.meb.gov.tr", followed.get(0).getHome());
        // A second click on the same box must unfollow, leaving the list empty.
        box.performClick();
        assertEquals(0, new Database(center).getCenterList().size());

        // Clearing the search must restore all 82 rows, so filtering drops nothing for good.
        center.txtSearch.setText("");
        assertEquals(82, list.getCount());

        center.btnBack.performClick();
        assertTrue(center.isFinishing());
    }
}
