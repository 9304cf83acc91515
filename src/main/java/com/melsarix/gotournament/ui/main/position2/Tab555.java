package com.melsarix.gotournament.ui.main.position2;

import androidx.fragment.app.Fragment;

import com.melsarix.gotournament.R;

/**
 * The page of the tab titled by tab_text2_5.
 */
public class Tab555 extends Fragment {
    /**
     * Public and argument-free so the fragment manager can recreate this page.
     */
    public Tab555() {
        super(R.layout.tab555);
    }

    public static Tab555 newInstance() {
        return new Tab555();
    }
}
