package com.melsarix.gotournament.ui.main.position1;

import androidx.fragment.app.Fragment;

import com.melsarix.gotournament.R;

/**
 * The page of the tab titled by tab_text1_3.
 */
public class Tab33 extends Fragment {
    /**
     * Public and argument-free so the fragment manager can recreate this page.
     */
    public Tab33() {
        super(R.layout.tab33);
    }

    public static Tab33 newInstance() {
        return new Tab33();
    }
}
