package com.melsarix.gotournament.ui.main.position1;

import androidx.fragment.app.Fragment;

import com.melsarix.gotournament.R;

/**
 * The page of the tab titled by tab_text1_4.
 */
public class Tab44 extends Fragment {
    /**
     * Public and argument-free so the fragment manager can recreate this page.
     */
    public Tab44() {
        super(R.layout.tab44);
    }

    public static Tab44 newInstance() {
        return new Tab44();
    }
}
