package com.melsarix.gotournament.ui.main.position2;

import androidx.fragment.app.Fragment;

import com.melsarix.gotournament.R;

/**
 * The page of the tab titled by tab_text2_2.
 */
public class Tab222 extends Fragment {
    /**
     * Public and argument-free so the fragment manager can recreate this page.
     */
    public Tab222() {
        super(R.layout.tab222);
    }

    public static Tab222 newInstance() {
        return new Tab222();
    }
}
