/*
 * Adapter whose rows are ListItem views, all styled by one shared ListItemTemplate. getView reuses
 * a ListItem when one is offered, reapplies the template, then lets bindItem fill in the data.
 * Changing the template notifies the list so every row is styled again. Subclasses only implement
 * bindItem.
 */
package de.ixlavan.sophia.widget.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import de.ixlavan.sophia.drawable.GradientBackground;
import de.ixlavan.sophia.model.ModelProxy;
import de.ixlavan.sophia.util.ColorPair;
import de.ixlavan.sophia.util.ImageFrameSettings;
import de.ixlavan.sophia.widget.ListItem;
import de.ixlavan.sophia.widget.ListItemSize;
import de.ixlavan.sophia.widget.ListItemStyle;

import java.util.List;

/** An adapter whose rows are {@link ListItem}s styled by one list item template. */
public abstract class StyledListAdapter<T extends ModelProxy> extends ModelAdapter<T> {
    /** How the rows of a list look. */
    public static class ListItemTemplate {
        /**
         * Every field starts at a default, so a fresh template gives normal-height classic rows
         * with default colours.
         */
        public ListItemSize size = ListItemSize.NORMAL;

        public ListItemStyle style = ListItemStyle.CLASSIC;

        public GradientBackground enabledStyle = GradientBackground.DEFAULT_STYLE;

        public GradientBackground pressedStyle = GradientBackground.PRESSED_STYLE;

        public ColorPair textColorsEnabled = ColorPair.DEFAULT_TEXT_COLORS;

        public ImageFrameSettings iconStyle = ImageFrameSettings.DEFAULT_SETTINGS;

        /**
         * The decoration is shown only when this flag is true and decorationResourceID is nonzero.
         */
        public boolean enableDecoration = false;

        /** The decoration's drawable; none is shown while it is 0. */
        public int decorationResourceID = 0;
    }

    /**
     * Shared by all rows; a new template replaces the whole object, not single fields.
     */
    private ListItemTemplate template = new ListItemTemplate();

    protected StyledListAdapter(Context context, List<T> items) {
        super(context, items);
    }

    /**
     * Notifying makes the list rebuild its rows, so they take on the new template's size and look.
     */
    public void setListItemTemplate(ListItemTemplate template) {
        this.template = template;
        notifyDataSetChanged();
    }

    @Override
    public ListItemSize getItemSize() {
        return template.size;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a ListItem can be reused; any other recycled view is replaced by a new row.
        ListItem item = convertView instanceof ListItem ? (ListItem) convertView : new ListItem(getContext());
        // Applied on every call, since a recycled row may still carry an earlier template's look.
        item.applyTemplate(template);
        // Data is bound after styling, so bindItem can override what the template set, such as the
        // icon's visibility.
        bindItem(item, getItem(position));
        return item;
    }

    /** Shows the model's texts and images in the row. */
    protected abstract void bindItem(ListItem item, T model);
}
