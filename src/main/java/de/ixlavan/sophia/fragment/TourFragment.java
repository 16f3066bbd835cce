/*
 * Lists a tour's exhibits in sorted order. The click handler is set when the view is created,
 * while the adapter is filled in setupView. setupView runs from onCreateView or
 * onServiceConnected, whichever finds both the view and the service present. Tapping an exhibit
 * starts ExhibitActivity for it and may then open its first presentation as well.
 */
package de.ixlavan.sophia.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.ixlavan.sophia.DocumentActivity;
import de.ixlavan.sophia.ExhibitActivity;
import de.ixlavan.sophia.document.Document;
import de.ixlavan.sophia.model.Filter;
import de.ixlavan.sophia.model.SACOContainer;
import de.ixlavan.sophia.model.SACOExhibit;
import de.ixlavan.sophia.model.SACOStandardPresentation;
import de.ixlavan.sophia.service.ContentService;
import de.ixlavan.sophia.util.ModelUtil;
import de.ixlavan.sophia.util.RoutingUtils;
import de.ixlavan.sophia.widget.ListView;
import de.ixlavan.sophia.widget.adapter.EntityAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Lists the exhibits of one tour, whose id comes from the TOUR_ID argument; a tapped exhibit opens
 * its presentations, and plays its first one when the exhibit auto-starts it.
 */
public class TourFragment extends BaseDocumentFragment {
    /**
     * Read with getInt, so the extra must be an int.
     */
    public static final String TOUR_ID = "TourFragment.tourId";

    private ListView<SACOExhibit> listView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView<>(getActivity());
        listView.setOnItemClickListener(item -> {
            // DocumentActivity copies these extras, including EXHIBIT_ID, into the exhibit
            // fragment's arguments.
            startActivity(DocumentActivity.intentFor(getActivity(), ExhibitActivity.class, getDocumentIdentifier())
                    .putExtra(ExhibitFragment.EXHIBIT_ID, item.getId()));
            // An auto-started first presentation plays at once, on top of the exhibit's list.
            List<SACOStandardPresentation> presentations = item.getPresentations();
            if (item.getAutoStartFirstPresentation() && !presentations.isEmpty()) {
                // The first presentation is the minimum by the same comparator
                // PresentationFragment sorts with, so skipping from it moves on to the second.
                RoutingUtils.displayPresentation(getActivity(), getDocumentIdentifier(),
                        Collections.min(presentations, ModelUtil.DEFAULT_ENTITY_COMPARATOR));
            }
        });
        if (isContentServiceAvailable()) {
            setupView(getContentService());
        }
        return listView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference makes a service connection after the view is gone skip setup.
        listView = null;
    }

    @Override
    public void onServiceConnected(ContentService service) {
        super.onServiceConnected(service);
        if (listView != null) {
            setupView(service);
        }
    }

    private void setupView(ContentService service) {
        Document document = service.getDocument(getDocumentIdentifier());
        // The tour id must match a row; its display name becomes the screen title.
        SACOContainer tour = document.findFirst(SACOContainer.class, "id", getArguments().getInt(TOUR_ID));
        Activity activity = getActivity();
        activity.setTitle(tour.getDisplayName());

        // Exhibits are tied to their tour through sacoexhibit_container_id. find also limits them
        // to the active language when the table has a language column.
        List<SACOExhibit> exhibits = document.find(SACOExhibit.class, new Filter("sacoexhibit_container_id", tour.getId()));
        // find returns rows ordered by id; the entity comparator decides the order shown.
        Collections.sort(exhibits, ModelUtil.DEFAULT_ENTITY_COMPARATOR);

        EntityAdapter<SACOExhibit> adapter = new EntityAdapter<>(activity, exhibits);
        adapter.setListItemTemplate(ModelUtil.getListItemTemplate(tour));
        // ListView's default is passed as the fallback when the tour sets no minimum row count.
        listView.setMinimumVisibleRows(ModelUtil.getMinimumListRows(tour, ListView.DEFAULT_MIN_VISIBLE_ROWS));
        listView.setAdapter(adapter);
    }
}
