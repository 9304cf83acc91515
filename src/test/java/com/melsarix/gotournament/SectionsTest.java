/*
 * Tests that MainActivity, opened with CHOOSE 0 to 3, shows each group's title, tab count and
 * pages. It also tests that TabsPagerAdapter returns null items and titles past a group's pages or
 * for an unknown group.
 */
package com.melsarix.gotournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melsarix.gotournament.ui.main.TabsPagerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SectionsTest {
    @Test
    public void eachSectionHasItsTitleTabsAndPages() throws Exception {
        // The index is CHOOSE; for example, CHOOSE 2 is "Spinjitzu" with 7 tabs.
        String[] titles = {"Game Play", "Characteres", "Spinjitzu", "Draw"};
        int[] counts = {1, 5, 7, 1};
        for (int choose = 0; choose < 4; choose++) {
            MainActivity section = Screens.section(choose);
            assertEquals(titles[choose], section.getTitle().toString());
            TabLayout tabs = section.findViewById(R.id.tabs);
            ViewPager pager = section.findViewById(R.id.view_pager);
            assertEquals(counts[choose], tabs.getTabCount());
            for (int i = 0; i < counts[choose]; i++) {
                // Selecting a tab and running the looper moves the pager to the same position.
                tabs.getTabAt(i).select();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(i, pager.getCurrentItem());
                // The page at i shows the same text as its tab's title.
                Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
                assertEquals(tabs.getTabAt(i).getText(), ((TextView) page.getView()).getText());
            }
        }
    }

    @Test
    public void adapterGroupsAndUnknownGroup() {
        MainActivity section = Screens.section(3);
        // Group 3 has one page, so position 1 gives no fragment.
        TabsPagerAdapter draw = new TabsPagerAdapter(section, section.getSupportFragmentManager(), 3);
        assertEquals("Draw", draw.getPageTitle(0));
        assertEquals("TabDraw", draw.getItem(0).getClass().getSimpleName());
        assertNull(draw.getItem(1));

        // Group 4 is unknown: it has no pages, and both its item and its title are null.
        TabsPagerAdapter unknown = new TabsPagerAdapter(section, section.getSupportFragmentManager(), 4);
        assertEquals(0, unknown.getCount());
        assertNull(unknown.getItem(0));
        assertNull(unknown.getPageTitle(0));
    }
}
