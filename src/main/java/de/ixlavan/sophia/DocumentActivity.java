package de.ixlavan.sophia;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.ixlavan.sophia.document.DocumentIdentifier;

import java.io.File;

/**
 * A screen hosting one document fragment. The fragment gets the intent's extras as arguments,
 * with the document identifier of the intent, else the document installed in the files folder.
 */
public abstract class DocumentActivity extends Activity {
    public static final String DOCUMENT_IDENTIFIER = "SOPHiADocumentActivity.documentIdentifier";

    public static final String DOCUMENT_LANGUAGE = "SOPHiABaseActivity.documentLanguage";

    /** The folder, below the app's files folder, of the installed document. */
    public static final String INSTALLED_DOCUMENT = "document";

    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation. After a restore the fragment manager brings back the fragment
        // with its saved arguments, and adding another would stack a second one.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            if (getIntent().getExtras() != null) {
                arguments.putAll(getIntent().getExtras());
            }
            // Put after the copied extras, so the resolved identifier replaces any identifier in
            // them; an intent without one names the installed document.
            arguments.putBundle(DOCUMENT_IDENTIFIER, getDocumentIdentifier().getBundle());
            Fragment fragment = createFragment();
            fragment.setArguments(arguments);
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }

    protected DocumentIdentifier getDocumentIdentifier() {
        Bundle bundle = getIntent().getBundleExtra(DOCUMENT_IDENTIFIER);
        return bundle != null ? DocumentIdentifier.fromBundle(bundle)
                : new DocumentIdentifier(new File(getFilesDir(), INSTALLED_DOCUMENT));
    }

    /** An intent for another screen of this document. */
    public static Intent intentFor(Context context, Class<? extends Activity> screen,
                                   DocumentIdentifier documentIdentifier) {
        // Only the identifier is set here; callers add further extras, such as a tour id, to the
        // returned intent.
        return new Intent(context, screen).putExtra(DOCUMENT_IDENTIFIER, documentIdentifier.getBundle());
    }
}
