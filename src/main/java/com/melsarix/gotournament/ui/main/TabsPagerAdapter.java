/*
 * Supplies the fragments and tab titles for one tab group, chosen by the pos value given at
 * construction. Group 0 has one tab, group 1 has five, group 2 has seven and group 3 has one; any
 * other value yields no pages. getCount, getItem and getPageTitle each branch on pos, so the count
 * from getCount bounds the positions the pager passes to the other two. getItem builds a new
 * fragment through each tab class's newInstance; FragmentPagerAdapter calls it only when no
 * fragment exists yet for that position.
 */
package com.melsarix.gotournament.ui.main;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melsarix.gotournament.R;
import com.melsarix.gotournament.ui.main.position0.Tab1;
import com.melsarix.gotournament.ui.main.position1.Tab11;
import com.melsarix.gotournament.ui.main.position1.Tab22;
import com.melsarix.gotournament.ui.main.position1.Tab33;
import com.melsarix.gotournament.ui.main.position1.Tab44;
import com.melsarix.gotournament.ui.main.position1.Tab55;
import com.melsarix.gotournament.ui.main.position2.Tab111;
import com.melsarix.gotournament.ui.main.position2.Tab222;
import com.melsarix.gotournament.ui.main.position2.Tab333;
import com.melsarix.gotournament.ui.main.position2.Tab444;
import com.melsarix.gotournament.ui.main.position2.Tab555;
import com.melsarix.gotournament.ui.main.position2.Tab666;
import com.melsarix.gotournament.ui.main.position2.Tab777;
import com.melsarix.gotournament.ui.main.position3.TabDraw;

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class TabsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Each array is indexed by tab position within its group, and its length matches that group's
     * count in getCount and the cases in getItem.
     */
    @StringRes
    private static final int[] TAB_TITLES_0 = new int[]{R.string.tab_text0_1};
    @StringRes
    private static final int[] TAB_TITLES_1 = new int[]{R.string.tab_text1_1, R.string.tab_text1_2, R.string.tab_text1_3, R.string.tab_text1_4, R.string.tab_text1_5};
    @StringRes
    private static final int[] TAB_TITLES_2 = new int[]{R.string.tab_text2_1, R.string.tab_text2_2, R.string.tab_text2_3, R.string.tab_text2_4, R.string.tab_text2_5, R.string.tab_text2_6, R.string.tab_text2_7};
    @StringRes
    private static final int[] TAB_TITLES_3 = new int[]{R.string.tab_text3_1};
    @StringRes
    private static final int[] TAB_TITLES_4 = new int[]{R.string.tab_text1_1, R.string.tab_text1_2, R.string.tab_text1_3, R.string.tab_text1_4};
    private final Context mContext;

    /**
     * Fixed tab group for this adapter; since it is final, one adapter never switches groups.
     */
    private final int pos;

    public TabsPagerAdapter(Context context, FragmentManager fm, int pos) {
        super(fm);
        mContext = context;
        this.pos = pos;
    }

    @Override
    public Fragment getItem(int position) {
        // Example: with pos 2 and position 4, the second switch returns Tab555.
        if (pos == 0) {
            if (position == 0) {
                return Tab1.newInstance();
            }
        } else if (pos == 1) {
            switch (position) {
                case 0:
                    return Tab11.newInstance();
                case 1:
                    return Tab22.newInstance();
                case 2:
                    return Tab33.newInstance();
                case 3:
                    return Tab44.newInstance();
                case 4:
                    return Tab55.newInstance();
            }
        } else if (pos == 2) {
            switch (position) {
                case 0:
                    return Tab111.newInstance();
                case 1:
                    return Tab222.newInstance();
                case 2:
                    return Tab333.newInstance();
                case 3:
                    return Tab444.newInstance();
                case 4:
                    return Tab555.newInstance();
                case 5:
                    return Tab666.newInstance();
                case 6:
                    return Tab777.newInstance();
            }
        } else if (pos == 3) {
            if (position == 0) {
                return TabDraw.newInstance();
            }
        } else {
            // unknown page group
            return null;
        }
        // Any position without a matching case in its group falls through to null.
        return null;
    }

    @Nullable
    @Override

    // take title text from the array of the current page group
    public CharSequence getPageTitle(int position) {
        // Example: with pos 1 and position 2, the title is the string tab_text1_3. A position past
        // the end of the array throws ArrayIndexOutOfBoundsException, so callers stay within
        // getCount.
        if (pos == 0)
            return mContext.getResources().getString(TAB_TITLES_0[position]);
        else if (pos == 1)
            return mContext.getResources().getString(TAB_TITLES_1[position]);
        else if (pos == 2)
            return mContext.getResources().getString(TAB_TITLES_2[position]);
        else if (pos == 3)
            return mContext.getResources().getString(TAB_TITLES_3[position]);
        else
            return null;
    }

    @Override
    public int getCount() {
        // An unknown pos leaves size at 0, so the pager has no pages for that group.
        int size = 0;
        if (pos == 0)
            size = 1;
        else if (pos == 1)
            size = 5;
        else if (pos == 2)
            size = 7;
        else if (pos == 3)
            size = 1;
        return size;
    }
}
