package com.melsarix.gotournament.ui.main.position1;

import androidx.fragment.app.Fragment;

import com.melsarix.gotournament.R;

/**
 * The page of the tab titled by tab_text1_1.
 */
public class Tab11 extends Fragment {
    /**
     * Public and argument-free so the fragment manager can recreate this page.
     */
    public Tab11() {
        super(R.layout.tab11);
    }

    public static Tab11 newInstance() {
        return new Tab11();
    }
}
