/*
 * List adapter that shows each language's display name and makes its decoration clickable. The
 * language code is stored as the decoration's tag, so one shared click listener can tell from the
 * clicked view which language was meant.
 */
package de.ixlavan.sophia.widget.adapter;

import android.content.Context;
import android.view.View;

import de.ixlavan.sophia.model.SACOLanguage;
import de.ixlavan.sophia.widget.ListItem;

import java.util.List;

/** Rows showing a language's name; the decoration carries the language code as its tag. */
public class LanguageAdapter extends StyledListAdapter<SACOLanguage> {
    private View.OnClickListener decorationClickListener;

    public LanguageAdapter(Context context, List<SACOLanguage> languages) {
        super(context, languages);
    }

    public void setDecorationClickListener(View.OnClickListener listener) {
        decorationClickListener = listener;
        // Rebinds the shown rows so they pick up the new listener.
        notifyDataSetChanged();
    }

    @Override
    protected void bindItem(ListItem item, SACOLanguage language) {
        // Null details leave the details text empty, so the row shows only the name.
        item.setTexts(language.getDisplayName(), null);
        // Set on every bind because a recycled row may still carry the previous language's code.
        item.getDecoration().setTag(language.getLangCode());
        item.getDecoration().setOnClickListener(decorationClickListener);
    }
}
