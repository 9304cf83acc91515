package com.melsarix.gotournament.ui.main.position2;

import androidx.fragment.app.Fragment;

import com.melsarix.gotournament.R;

/**
 * The page of the tab titled by tab_text2_1.
 */
public class Tab111 extends Fragment {
    /**
     * Public and argument-free so the fragment manager can recreate this page.
     */
    public Tab111() {
        super(R.layout.tab111);
    }

    public static Tab111 newInstance() {
        return new Tab111();
    }
}
