/*
 * Base adapter over a fixed list of model rows. It supplies the count, the items and row ids from
 * that list, and subclasses add how rows are drawn and their common size.
 */
package de.ixlavan.sophia.widget.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import de.ixlavan.sophia.model.ModelProxy;
import de.ixlavan.sophia.widget.ListItemSize;

import java.util.List;

/** An adapter over a list of model rows whose cells share one size. */
public abstract class ModelAdapter<T extends ModelProxy> extends BaseAdapter {
    private final Context context;

    /**
     * The caller's list is kept as is; the count follows its current size.
     */
    private final List<T> items;

    protected ModelAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    protected Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's "id" column, or 0 when it is missing.
        return items.get(position).getId();
    }

    /**
     * One size for all cells of the adapter.
     */
    public abstract ListItemSize getItemSize();
}
