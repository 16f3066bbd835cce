/*
 * Opens on language selection. The picked language is activated on the document, and then tour
 * selection starts for the same document identifier.
 */
package de.ixlavan.sophia;

import android.app.Fragment;

import de.ixlavan.sophia.document.Document;
import de.ixlavan.sophia.fragment.LanguageSelectionFragment;
import de.ixlavan.sophia.model.SACOLanguage;

/** The app's start: language selection; the chosen language opens tour selection. */
public class StartActivity extends DocumentActivity
        implements LanguageSelectionFragment.LanguageSelectionListener {
    @Override
    protected Fragment createFragment() {
        return new LanguageSelectionFragment();
    }

    @Override
    public void onLanguageSelected(Document document, SACOLanguage language) {
        // Only the identifier travels to the next screen in the intent; the language is set on the
        // document object passed in by the fragment.
        document.activateLanguageByCode(language.getLangCode());
        startActivity(intentFor(this, TourSelectionActivity.class, getDocumentIdentifier()));
    }
}
