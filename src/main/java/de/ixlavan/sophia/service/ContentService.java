/*
 * Bound service that hands out one shared Document per identifier. Each Document is opened on
 * first request and cached. All of them are closed when the service is destroyed.
 */
package de.ixlavan.sophia.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import de.ixlavan.sophia.document.Document;
import de.ixlavan.sophia.document.DocumentIdentifier;

import java.util.HashMap;
import java.util.Map;

/** Bound service that opens documents and keeps them open while it runs. */
public class ContentService extends Service {
    /** The binder hands out the service itself. */
    public class LocalBinder extends Binder {
        public ContentService getService() {
            return ContentService.this;
        }
    }

    private final IBinder binder = new LocalBinder();

    private final Map<DocumentIdentifier, Document> documents = new HashMap<>();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Opens the document folder only on the first request; later calls with an equal identifier
     * return the same instance, so DocumentIdentifier's equals and hashCode decide sharing.
     */
    public synchronized Document getDocument(DocumentIdentifier identifier) {
        Document document = documents.get(identifier);
        if (document == null) {
            document = new Document(identifier.getFolder());
            documents.put(identifier, document);
        }
        return document;
    }

    @Override
    public synchronized void onDestroy() {
        // Every cached document is closed here, so documents obtained earlier must not be used
        // after the service is destroyed.
        for (Document document : documents.values()) {
            document.close();
        }
        documents.clear();
        super.onDestroy();
    }
}
