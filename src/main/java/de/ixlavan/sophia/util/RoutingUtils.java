/*
 * Starts the activity that plays a presentation of the given document.
 */
package de.ixlavan.sophia.util;

import android.app.Activity;

import de.ixlavan.sophia.DocumentActivity;
import de.ixlavan.sophia.PresentationActivity;
import de.ixlavan.sophia.document.DocumentIdentifier;
import de.ixlavan.sophia.fragment.PresentationFragment;
import de.ixlavan.sophia.model.SACOStandardPresentation;

/** Opens the screens that show content. */
public final class RoutingUtils {
    private RoutingUtils() {
    }

    public static void displayPresentation(Activity activity, DocumentIdentifier documentIdentifier,
                                           SACOStandardPresentation presentation) {
        // Builds the intent from DocumentActivity.intentFor with the document identifier, then
        // adds just the presentation's row id under PresentationFragment.PRESENTATION_ID; the
        // model object itself is not put into the intent.
        activity.startActivity(DocumentActivity.intentFor(activity, PresentationActivity.class, documentIdentifier)
                .putExtra(PresentationFragment.PRESENTATION_ID, presentation.getId()));
    }
}
