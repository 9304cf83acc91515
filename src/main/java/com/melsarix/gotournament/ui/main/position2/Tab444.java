package com.melsarix.gotournament.ui.main.position2;

import androidx.fragment.app.Fragment;

import com.melsarix.gotournament.R;

/**
 * The page of the tab titled by tab_text2_4.
 */
public class Tab444 extends Fragment {
    /**
     * Public and argument-free so the fragment manager can recreate this page.
     */
    public Tab444() {
        super(R.layout.tab444);
    }

    public static Tab444 newInstance() {
        return new Tab444();
    }
}
