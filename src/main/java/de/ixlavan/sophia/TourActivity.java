package de.ixlavan.sophia;

import android.app.Fragment;

import de.ixlavan.sophia.fragment.TourFragment;

/** Lists the exhibits of one tour. */
public class TourActivity extends DocumentActivity {
    @Override
    protected Fragment createFragment() {
        // The tour id reaches the fragment as an argument copied from the intent.
        return new TourFragment();
    }
}
