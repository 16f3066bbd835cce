/*
 * List adapter that fills each styled row with an entity's display name, short description and
 * image. Images are loaded from the entity's document folder with Picasso.
 */
package de.ixlavan.sophia.widget.adapter;

import android.content.Context;
import android.view.View;

import com.squareup.picasso.Picasso;

import de.ixlavan.sophia.model.SACOAStandardImage;
import de.ixlavan.sophia.model.SACOEntity;
import de.ixlavan.sophia.widget.ListItem;

import java.util.List;

/** Rows showing an entity's display name, short description and image. */
public class EntityAdapter<T extends SACOEntity> extends StyledListAdapter<T> {
    public EntityAdapter(Context context, List<T> entities) {
        super(context, entities);
    }

    @Override
    protected void bindItem(ListItem item, T entity) {
        // A null or empty short description hides the details line.
        item.setTexts(entity.getDisplayName(), entity.getShortDescriptionText());
        SACOAStandardImage image = entity.getImage();
        // Rows are recycled, so a load still pending for this icon from an earlier entity is
        // cancelled before the icon is hidden; otherwise it could fill the hidden icon later.
        if (image == null) {
            Picasso.with(getContext()).cancelRequest(item.getIcon());
            item.getIcon().setVisibility(View.GONE);
        } else {
            item.getIcon().setVisibility(View.VISIBLE);
            // The file path comes from the entity's own document, and Picasso loads it into the
            // icon asynchronously.
            Picasso.with(getContext()).load(entity.getDocument().getPath(image)).into(item.getIcon());
        }
    }
}
