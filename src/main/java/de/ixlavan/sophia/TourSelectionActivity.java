/*
 * Hosts the tour list. A picked tour starts TourActivity with this document's identifier and the
 * tour's id.
 */
package de.ixlavan.sophia;

import android.app.Fragment;

import de.ixlavan.sophia.document.DocumentIdentifier;
import de.ixlavan.sophia.fragment.TourFragment;
import de.ixlavan.sophia.fragment.TourSelectionFragment;
import de.ixlavan.sophia.model.SACOContainer;

/** Lists the document's tours; a tour opens its exhibit list. */
public class TourSelectionActivity extends DocumentActivity
        implements TourSelectionFragment.TourSelectionListener {
    @Override
    protected Fragment createFragment() {
        return new TourSelectionFragment();
    }

    @Override
    public void onTourSelected(DocumentIdentifier documentIdentifier, SACOContainer tour) {
        // DocumentActivity copies these extras into TourFragment's arguments, where TOUR_ID is
        // read with getInt.
        startActivity(intentFor(this, TourActivity.class, documentIdentifier)
                .putExtra(TourFragment.TOUR_ID, tour.getId()));
    }
}
