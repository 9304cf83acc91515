package com.melsarix.gotournament.ui.main.position3;

import androidx.fragment.app.Fragment;

import com.melsarix.gotournament.R;

/**
 * The page of the tab titled by tab_text3_1.
 */
public class TabDraw extends Fragment {
    /**
     * Public and argument-free so the fragment manager can recreate this page.
     */
    public TabDraw() {
        super(R.layout.tab_draw);
    }

    public static TabDraw newInstance() {
        return new TabDraw();
    }
}
