package com.melsarix.gotournament.ui.main.position1;

import androidx.fragment.app.Fragment;

import com.melsarix.gotournament.R;

/**
 * The page of the tab titled by tab_text1_2.
 */
public class Tab22 extends Fragment {
    /**
     * Public and argument-free so the fragment manager can recreate this page.
     */
    public Tab22() {
        super(R.layout.tab22);
    }

    public static Tab22 newInstance() {
        return new Tab22();
    }
}
