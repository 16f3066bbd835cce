/*
 * Shows a document's imprint as HTML inside a scrolling text view. The screen hosts an
 * ImprintFragment that receives the intent's extras as arguments. The fragment fills its text once
 * both the view and the content service exist: in onCreateView if the service is already bound,
 * otherwise in onServiceConnected.
 */
package de.ixlavan.sophia;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import de.ixlavan.sophia.document.Document;
import de.ixlavan.sophia.fragment.BaseDocumentFragment;
import de.ixlavan.sophia.service.ContentService;
import de.ixlavan.sophia.util.LayoutUtil;

/** Shows the document's imprint ({@value #IMPRINT}) in the language passed in the intent. */
public class ImprintActivity extends DocumentActivity {
    public static final String IMPRINT = "imprint.content.html";

    @Override
    protected Fragment createFragment() {
        return new ImprintFragment();
    }

    /** The imprint text, set once the content service is bound. */
    public static class ImprintFragment extends BaseDocumentFragment {
        private TextView text;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            text = new TextView(getActivity());
            int padding = LayoutUtil.toPixel(16, text);
            text.setPadding(padding, padding, padding, padding);
            ScrollView scroll = new ScrollView(getActivity());
            scroll.addView(text);
            // The service may bind before or after the view is created, so this covers the case
            // where it was bound first.
            if (isContentServiceAvailable()) {
                showImprint(getContentService());
            }
            return scroll;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Dropping the view reference makes a later service connection skip the text instead
            // of writing into a discarded view.
            text = null;
        }

        @Override
        public void onServiceConnected(ContentService service) {
            super.onServiceConnected(service);
            // A null text means the view does not exist yet, and onCreateView will show the
            // imprint itself.
            if (text != null) {
                showImprint(service);
            }
        }

        private void showImprint(ContentService service) {
            Document document = service.getDocument(getDocumentIdentifier());
            // The language comes from the DOCUMENT_LANGUAGE extra. A missing or unknown code
            // leaves no language active, so getUIStrings is empty and the text ends up blank.
            document.activateLanguageByCode(getArguments().getString(DOCUMENT_LANGUAGE));
            String html = document.getUIStrings().get(IMPRINT);
            text.setText(html == null ? "" : Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        }
    }
}
