/*
 * Lists the tour containers of the current document whose parent-container id is null, sorted with
 * ModelUtil.TOUR_COMPARATOR. A tapped tour is forwarded, together with the document identifier, to
 * the host activity's TourSelectionListener. That listener is held from onAttach until onDestroy.
 * setupViewData fills the list either from onCreateView, when the ContentService is already
 * available, or from onServiceConnected while the view is alive.
 */
package de.ixlavan.sophia.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.ixlavan.sophia.document.Document;
import de.ixlavan.sophia.document.DocumentIdentifier;
import de.ixlavan.sophia.model.Filter;
import de.ixlavan.sophia.model.SACOAStandardImage;
import de.ixlavan.sophia.model.SACOContainer;
import de.ixlavan.sophia.service.ContentService;
import de.ixlavan.sophia.util.ModelUtil;
import de.ixlavan.sophia.widget.ListView;
import de.ixlavan.sophia.widget.adapter.EntityAdapter;
import de.ixlavan.sophia.widget.adapter.StyledListAdapter;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class TourSelectionFragment extends BaseDocumentFragment {

    public static interface TourSelectionListener {
        public void onTourSelected(DocumentIdentifier documentIdentifier, SACOContainer tour);
    }

    private ListView<SACOContainer> list;

    private TourSelectionListener selectionListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        checkActivityInterface(activity, TourSelectionListener.class);
        selectionListener = (TourSelectionListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The click listener is set at creation, so it does not depend on when the data arrives.
        list = new ListView<>(getActivity());
        list.setMinimumVisibleRows(ListView.DEFAULT_MIN_VISIBLE_ROWS);
        list.setOnItemClickListener(item -> selectionListener.onTourSelected(getDocumentIdentifier(), item));
        if (isContentServiceAvailable())
            setupViewData(getContentService());

        return list;
    }

    /**
     * A null list means the view was destroyed, and there is nothing to fill.
     */
    @Override
    public void onServiceConnected(ContentService service) {
        super.onServiceConnected(service);

        if (list != null)
            setupViewData(service);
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

    private void setupViewData(ContentService service) {
        Document document = service.getDocument(getDocumentIdentifier());
        // Filtering on a null parent-container id keeps only containers without a parent.
        List<SACOContainer> tours = document.find(SACOContainer.class, new Filter("sacocontainer_parentcontainer_id", null));
        Collections.sort(tours, ModelUtil.TOUR_COMPARATOR);

        // Row styling and the banner identifier come from the document's own UI strings.
        Map<String, String> uiStrings = document.getUIStrings();
        StyledListAdapter.ListItemTemplate listItemTemplate = ModelUtil.createListItemTemplate(uiStrings);

        Activity activity = getActivity();
        EntityAdapter<SACOContainer> adapter = new EntityAdapter<>(activity, tours);
        adapter.setListItemTemplate(listItemTemplate);
        list.setAdapter(adapter);

        // Without a configured identifier, the fixed identifier "tourSelectionBanner" is looked
        // up. If no image matches, the list is shown without a banner.
        String bannerIdentifier = uiStrings.get(ModelUtil.ATTR_BANNER_IMAGE_ID);
        if (bannerIdentifier == null)
            bannerIdentifier = "tourSelectionBanner";

        SACOAStandardImage bannerImage = document.findFirst(SACOAStandardImage.class, "identifier", bannerIdentifier);
        if (bannerImage != null)
            list.setImageBanner(Uri.fromFile(document.getPath(bannerImage)));
    }
}
