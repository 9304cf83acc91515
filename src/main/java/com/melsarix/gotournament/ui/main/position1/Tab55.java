package com.melsarix.gotournament.ui.main.position1;

import androidx.fragment.app.Fragment;

import com.melsarix.gotournament.R;

/**
 * The page of the tab titled by tab_text1_5.
 */
public class Tab55 extends Fragment {
    /**
     * Public and argument-free so the fragment manager can recreate this page.
     */
    public Tab55() {
        super(R.layout.tab55);
    }

    public static Tab55 newInstance() {
        return new Tab55();
    }
}
