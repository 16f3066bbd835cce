/*
 * Shows the presentations of one exhibit as a list, with an optional image banner; the exhibit is
 * the one whose "id" equals the integer argument stored under EXHIBIT_ID. onCreateView builds the
 * list, but setupView fills it only once a ContentService is available. That happens at once if
 * the service is already connected, or later from onServiceConnected. Tapping a row hands the
 * document identifier and the presentation to RoutingUtils.
 */
package de.ixlavan.sophia.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.ixlavan.sophia.document.Document;
import de.ixlavan.sophia.model.SACOAStandardImage;
import de.ixlavan.sophia.model.SACOExhibit;
import de.ixlavan.sophia.model.SACOStandardPresentation;
import de.ixlavan.sophia.service.ContentService;
import de.ixlavan.sophia.util.ColorPair;
import de.ixlavan.sophia.util.ModelUtil;
import de.ixlavan.sophia.util.RoutingUtils;
import de.ixlavan.sophia.widget.ListView;
import de.ixlavan.sophia.widget.adapter.EntityAdapter;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ExhibitFragment extends BaseDocumentFragment {
    public static final String EXHIBIT_ID = "ExhibitFragment.exhibitId";
    private ListView<SACOStandardPresentation> listView;

    /**
     * Row clicks are wired here, before any data exists, so they work whichever path later calls
     * setupView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView<>(getActivity());
        listView.setOnItemClickListener(item -> RoutingUtils.displayPresentation(getActivity(), getDocumentIdentifier(), item));
        if (isContentServiceAvailable()) {
            setupView(getContentService());
        }
        return listView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listView = null;
    }

    /**
     * If the view is already destroyed, listView is null and filling is skipped until a new view
     * is created.
     */
    @Override
    public void onServiceConnected(ContentService service) {
        super.onServiceConnected(service);
        if (listView != null) {
            setupView(service);
        }
    }

    private void setupView(final ContentService service) {
        int exhibitId = getArguments().getInt(EXHIBIT_ID);
        Document document = service.getDocument(getDocumentIdentifier());
        SACOExhibit exhibit = document.findFirst(SACOExhibit.class, "id", exhibitId);
        Activity activity = getActivity();
        activity.setTitle(exhibit.getDisplayName());

        // The presentations are placed in a new list so that sorting and dropping an entry work on
        // that list.
        List<SACOStandardPresentation> presentations = new LinkedList<>(exhibit.getPresentations());
        Collections.sort(presentations, ModelUtil.DEFAULT_ENTITY_COMPARATOR);
        // When the exhibit auto-starts its first presentation and the model asks to hide it, that
        // presentation is dropped from the list. The entry removed is the first one after sorting.
        if (exhibit.getAutoStartFirstPresentation() && ModelUtil.getHideFirstPresentation(exhibit))
            presentations.remove(0);

        EntityAdapter<SACOStandardPresentation> adapter = new EntityAdapter<>(activity, presentations);
        adapter.setListItemTemplate(ModelUtil.getListItemTemplate(exhibit));
        // The exhibit may set its own minimum row count; otherwise
        // ListView.DEFAULT_MIN_VISIBLE_ROWS is used.
        int visibleRows = ModelUtil.getMinimumListRows(exhibit, ListView.DEFAULT_MIN_VISIBLE_ROWS);

        SACOAStandardImage bannerImage;
        String bannerImageId = ModelUtil.getBannerImageIdentifier(exhibit);
        // With no banner identifier, the exhibit's own image is used. Otherwise the image with
        // that identifier is looked up in the exhibit's document.
        if (bannerImageId == null)
            bannerImage = exhibit.getImage();
        else
            bannerImage = exhibit.getDocument().findFirst(SACOAStandardImage.class, "identifier", bannerImageId);
        // Banner colours, title and details are applied only when an image was found.
        if (bannerImage != null) {
            File bannerPath = bannerImage.getDocument().getPath(bannerImage);
            listView.setImageBanner(Uri.fromFile(bannerPath));
            ColorPair colors = ModelUtil.getTextColors(exhibit);
            listView.setBannerTitleColors(colors.first, colors.second);

            // The title uses the long display name, falling back to the display name. The details
            // use the artist name, falling back to the short description. Each is set only if
            // non-null.
            String detailText = ModelUtil.getLongDisplayName(exhibit);
            if (detailText == null)
                detailText = exhibit.getDisplayName();
            if (detailText != null)
                listView.setBannerTitle(detailText);

            detailText = ModelUtil.getArtistName(exhibit);
            if (detailText == null)
                detailText = exhibit.getShortDescriptionText();
            if (detailText != null)
                listView.setBannerDetails(detailText);
        }

        listView.setMinimumVisibleRows(visibleRows);
        listView.setAdapter(adapter);
    }
}
