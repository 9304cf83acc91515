package com.melsarix.gotournament.ui.main.position2;

import androidx.fragment.app.Fragment;

import com.melsarix.gotournament.R;

/**
 * The page of the tab titled by tab_text2_3.
 */
public class Tab333 extends Fragment {
    /**
     * Public and argument-free so the fragment manager can recreate this page.
     */
    public Tab333() {
        super(R.layout.tab333);
    }

    public static Tab333 newInstance() {
        return new Tab333();
    }
}
