/*
 * Lists the languages of the current document and reports the chosen one to the host activity
 * through LanguageSelectionListener. The listener is taken from the activity in onAttach and
 * released in onDestroy. As in the other document fragments, setupViewData runs from onCreateView
 * when the ContentService is ready, or from onServiceConnected while a view exists. With no
 * languages the activity just finishes. With one language it is selected automatically and the
 * activity finishes. With several, a sorted list with a banner is shown. In museum mode, rows can
 * open a per-language imprint, and double-tapping the banner opens admin authentication.
 */
package de.ixlavan.sophia.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.ixlavan.sophia.AdminAuthenticationActivity;
import de.ixlavan.sophia.DocumentActivity;
import de.ixlavan.sophia.ImprintActivity;
import de.ixlavan.sophia.R;
import de.ixlavan.sophia.app.AppState;
import de.ixlavan.sophia.document.Document;
import de.ixlavan.sophia.model.SACOAStandardImage;
import de.ixlavan.sophia.model.SACOLanguage;
import de.ixlavan.sophia.service.ContentService;
import de.ixlavan.sophia.util.ModelUtil;
import de.ixlavan.sophia.widget.DoubleTapListener;
import de.ixlavan.sophia.widget.ListItemStyle;
import de.ixlavan.sophia.widget.ListView;
import de.ixlavan.sophia.widget.adapter.LanguageAdapter;
import de.ixlavan.sophia.widget.adapter.StyledListAdapter;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class LanguageSelectionFragment extends BaseDocumentFragment {

    public static interface LanguageSelectionListener {
        public void onLanguageSelected(Document document, SACOLanguage language);
    }

    private ListView<SACOLanguage> list;
    private LanguageSelectionListener selectionListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The activity is checked against the listener interface before the cast on the next line.
        checkActivityInterface(activity, LanguageSelectionListener.class);
        selectionListener = (LanguageSelectionListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();

        list = new ListView<>(activity);
        list.setMinimumVisibleRows(ListView.DEFAULT_MIN_VISIBLE_ROWS);
        if (isContentServiceAvailable())
            setupViewData(getContentService());

        return list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        list = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        selectionListener = null;
    }

    @Override
    public void onServiceConnected(ContentService service) {
        super.onServiceConnected(service);

        if (list != null)
            setupViewData(service);
    }

    private void setupViewData(ContentService service) {
        Activity activity = getActivity();
        Document currentDoc = service.getDocument(getDocumentIdentifier());
        List<SACOLanguage> languages = currentDoc.getLanguages();
        // The language count picks the behaviour. For example, a document with one language never
        // shows the list: the listener gets languages.get(0), and then the activity finishes.
        if (languages.isEmpty()) {
            activity.finish();
        } else if (languages.size() == 1) {
            selectionListener.onLanguageSelected(currentDoc, languages.get(0));
            activity.finish();
        } else {
            // After sorting, the first language's UI strings decide the row template and the
            // banner identifier for the whole list.
            Collections.sort(languages, ModelUtil.LANGUAGE_COMPARATOR);
            Map<String, String> uiStrings = ModelUtil.getUIStrings(languages.get(0));
            StyledListAdapter.ListItemTemplate listItemTemplate = ModelUtil.createListItemTemplate(uiStrings);

            LanguageAdapter adapter = new LanguageAdapter(activity, languages);
            if (AppState.inMuseumMode(activity)) {
                // The info decoration is added only in museum mode, and only for the CLASSIC row
                // style.
                if (listItemTemplate.style == ListItemStyle.CLASSIC) {
                    listItemTemplate.enableDecoration = true;
                    listItemTemplate.decorationResourceID = R.drawable.list_item_decoration_info;
                    // The tag of the tapped decoration view is read as the language code for
                    // displayLanguageImprint.
                    adapter.setDecorationClickListener(view -> displayLanguageImprint((String) view.getTag()));
                }
            }

            adapter.setListItemTemplate(listItemTemplate);
            list.setAdapter(adapter);
            // Selecting a row passes the document and the tapped language, and leaves finishing
            // the activity to the listener.
            list.setOnItemClickListener(item -> selectionListener.onLanguageSelected(currentDoc, item));

            // Without a banner identifier in the UI strings, the fixed identifier
            // "languageSelectionBanner" is looked up.
            String bannerIdentifier = uiStrings.get(ModelUtil.ATTR_BANNER_IMAGE_ID);
            if (bannerIdentifier == null)
                bannerIdentifier = "languageSelectionBanner";

            SACOAStandardImage bannerImage = currentDoc.findFirst(SACOAStandardImage.class, "identifier", bannerIdentifier);
            // The admin double-tap gesture hangs off the banner, so it exists only when a banner
            // image is found.
            if (bannerImage != null) {
                list.setImageBanner(Uri.fromFile(currentDoc.getPath(bannerImage)));
                if (AppState.inMuseumMode(activity)) {
                    list.setBannerDoubleTapListener(new DoubleTapListener(activity) {
                        public boolean onDoubleTap() {
                            startActivity(new Intent(activity, AdminAuthenticationActivity.class));
                            return true;
                        }
                    });
                }
            }
        }
    }

    /**
     * The language is activated on the document first, so that hasString checks the imprint in
     * that language. The imprint screen opens only if that string exists, and receives the
     * document identifier bundle and the language code.
     */
    void displayLanguageImprint(String langCode) {
        Document doc = getContentService().getDocument(getDocumentIdentifier());
        doc.activateLanguageByCode(langCode);
        if (doc.hasString(ImprintActivity.IMPRINT)) {
            startActivity(new Intent(getActivity(), ImprintActivity.class)
                    .putExtra(DocumentActivity.DOCUMENT_IDENTIFIER, getDocumentIdentifier().getBundle())
                    .putExtra(DocumentActivity.DOCUMENT_LANGUAGE, langCode)
            );
        }
    }
}
