package de.ixlavan.sophia;

import android.app.Fragment;

import de.ixlavan.sophia.fragment.ExhibitFragment;

/** Lists the presentations of one exhibit. */
public class ExhibitActivity extends DocumentActivity {
    @Override
    protected Fragment createFragment() {
        // The exhibit id and identifier reach the fragment as arguments copied from the intent.
        return new ExhibitFragment();
    }
}
