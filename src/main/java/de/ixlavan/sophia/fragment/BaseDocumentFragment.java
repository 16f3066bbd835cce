/*
 * Gives document fragments a bound content service and the document identifier from their
 * arguments. The service is bound in onCreate and unbound in onDestroy. When the binder arrives,
 * onServiceConnected stores the service. Subclasses override that method, calling super first, to
 * fill their views. They also check isContentServiceAvailable in onCreateView, since the service
 * may be bound before or after the view exists.
 */
package de.ixlavan.sophia.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import de.ixlavan.sophia.DocumentActivity;
import de.ixlavan.sophia.document.DocumentIdentifier;
import de.ixlavan.sophia.service.ContentService;

/**
 * A fragment showing part of the document named in its arguments. It binds the content service
 * while it exists and calls {@link #onServiceConnected(ContentService)} once bound.
 */
public abstract class BaseDocumentFragment extends Fragment {
    private ContentService contentService;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The binder is cast to the service's local binder, so the service must run in this
            // process.
            BaseDocumentFragment.this.onServiceConnected(((ContentService.LocalBinder) binder).getService());
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // This only clears the reference; the subclass is not told and its views stay as they
            // are.
            contentService = null;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        // BIND_AUTO_CREATE creates the service if needed. The binding is made on the hosting
        // activity, which must also be the one that unbinds.
        activity.bindService(new Intent(activity, ContentService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The unbind uses the same connection object that was bound in onCreate.
        getActivity().unbindService(connection);
        contentService = null;
    }

    /**
     * Overrides must call this first, or isContentServiceAvailable and getContentService keep
     * reporting no service.
     */
    public void onServiceConnected(ContentService service) {
        contentService = service;
    }

    public boolean isContentServiceAvailable() {
        return contentService != null;
    }

    public ContentService getContentService() {
        return contentService;
    }

    public DocumentIdentifier getDocumentIdentifier() {
        // Each call builds a new, equal identifier from the bundle that DocumentActivity puts into
        // the arguments.
        return DocumentIdentifier.fromBundle(getArguments().getBundle(DocumentActivity.DOCUMENT_IDENTIFIER));
    }

    /** Fails with a clear message when the activity does not implement the given listener type. */
    protected void checkActivityInterface(Activity activity, Class<?> type) {
        if (!type.isInstance(activity)) {
            throw new IllegalStateException(activity.getClass().getName() + " must implement "
                    + type.getName());
        }
    }
}
