package com.melsarix.gotournament.ui.main.position0;

import androidx.fragment.app.Fragment;

import com.melsarix.gotournament.R;

/**
 * The page of the tab titled by tab_text0_1.
 */
public class Tab1 extends Fragment {
    /**
     * Public and argument-free so the fragment manager can recreate this page.
     */
    public Tab1() {
        super(R.layout.tab1);
    }

    public static Tab1 newInstance() {
        return new Tab1();
    }
}
