package de.ixlavan.sophia;

import android.app.Fragment;

import de.ixlavan.sophia.fragment.PresentationFragment;

/** Plays one presentation under the player overlay. */
public class PresentationActivity extends DocumentActivity {
    @Override
    protected Fragment createFragment() {
        // The presentation id reaches the fragment as an argument copied from the intent.
        return new PresentationFragment();
    }
}
