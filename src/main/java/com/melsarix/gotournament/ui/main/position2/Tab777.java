package com.melsarix.gotournament.ui.main.position2;

import androidx.fragment.app.Fragment;

import com.melsarix.gotournament.R;

/**
 * The page of the tab titled by tab_text2_7.
 */
public class Tab777 extends Fragment {
    /**
     * Public and argument-free so the fragment manager can recreate this page.
     */
    public Tab777() {
        super(R.layout.tab777);
    }

    public static Tab777 newInstance() {
        return new Tab777();
    }
}
