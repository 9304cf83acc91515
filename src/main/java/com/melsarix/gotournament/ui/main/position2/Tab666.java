package com.melsarix.gotournament.ui.main.position2;

import androidx.fragment.app.Fragment;

import com.melsarix.gotournament.R;

/**
 * The page of the tab titled by tab_text2_6.
 */
public class Tab666 extends Fragment {
    /**
     * Public and argument-free so the fragment manager can recreate this page.
     */
    public Tab666() {
        super(R.layout.tab666);
    }

    public static Tab666 newInstance() {
        return new Tab666();
    }
}
