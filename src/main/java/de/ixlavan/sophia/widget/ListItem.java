/*
 * Builds a horizontal list row from an icon, a two-line bold title above a one-line details text,
 * and a trailing decoration image. applyTemplate sets the height, the icon side, the state
 * backgrounds, the colours and the icon frame from a StyledListAdapter template. setTexts fills
 * the texts and updateTitleLayout then decides whether the details line is shown. A global-layout
 * listener is added while the row is attached to a window and removed when it is detached. Rows
 * can be recycled, so applyTemplate and setTexts are called again on each bind.
 */
package de.ixlavan.sophia.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.ixlavan.sophia.util.ImageFrameSettings;
import de.ixlavan.sophia.util.LayoutUtil;
import de.ixlavan.sophia.widget.adapter.StyledListAdapter;

/**
 * A list row: an icon, a title with details below it and an optional decoration, laid out and
 * coloured as a list item template says.
 */
public class ListItem extends LinearLayout {
    /** Padding and spacing (in dp) inside the row. */
    private static final int SPACING = 8;

    /** Corner radius and inset (in dp) of a segmented-button row. */
    private static final int SEGMENT_RADIUS = 10;

    private final ImageView icon;

    private final TextView title;

    private final TextView details;

    private final ImageView decoration;

    /**
     * Kept so that the very listener added on attach can be removed on detach.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public ListItem(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 8 dp, e.g. 16 px at density 2, is used both as the row's side padding and as the text
        // block's margins.
        int spacing = LayoutUtil.toPixel(SPACING, this);
        setPadding(spacing, 0, spacing, 0);

        icon = new ImageView(context);
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Makes the rounded frame set as background in applyTemplate also clip the image's
        // corners.
        icon.setClipToOutline(true);
        // The icon stays hidden until an adapter makes it visible.
        icon.setVisibility(GONE);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        title = new TextView(context);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextSize(18);
        title.setMaxLines(2);
        title.setEllipsize(TextUtils.TruncateAt.END);
        details = new TextView(context);
        details.setTextSize(14);
        details.setSingleLine();
        details.setEllipsize(TextUtils.TruncateAt.END);
        texts.addView(title);
        texts.addView(details);

        decoration = new ImageView(context);
        decoration.setVisibility(GONE);

        addView(icon);
        // Zero width with weight 1 gives the texts whatever width the icon and decoration leave
        // over.
        LayoutParams textParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        textParams.setMargins(spacing, 0, spacing, 0);
        addView(texts, textParams);
        addView(decoration);
    }

    /** Applies the template's size, style, backgrounds, text colours, icon frame and decoration. */
    public void applyTemplate(StyledListAdapter.ListItemTemplate template) {
        // E.g. NORMAL is 60 dp, which gives 120 px at density 2.
        int height = LayoutUtil.toPixel(template.size.cellHeight, this);
        setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));

        // The icon is square and fills the height less the spacing above and below: 120 - 2 * 16 =
        // 88 px in that example.
        int iconSize = height - 2 * LayoutUtil.toPixel(SPACING, this);
        // Removing the icon first avoids adding a view that already has a parent. Afterwards the
        // children are [texts, decoration], so index 0 puts the icon at the start, and index 1
        // puts it between the texts and the decoration for reverse styles.
        removeView(icon);
        addView(icon, template.style.isReverse ? 1 : 0, new LayoutParams(iconSize, iconSize));

        boolean segmented = template.style == ListItemStyle.SEGMENTED_BUTTON;
        // Segmented rows get 10 dp corners (20 px at density 2) and are inset by half that on
        // every side; other rows get square corners and no inset.
        int segmentRadius = segmented ? LayoutUtil.toPixel(SEGMENT_RADIUS, this) : 0;
        StateListDrawable background = new StateListDrawable();
        // A StateListDrawable uses the first state that matches, so the pressed state must come
        // before the wildcard, which matches every state.
        background.addState(new int[] {android.R.attr.state_pressed},
                template.pressedStyle.createDrawable(segmentRadius));
        background.addState(StateSet.WILD_CARD, template.enabledStyle.createDrawable(segmentRadius));
        setBackground(segmented ? new InsetDrawable(background, segmentRadius / 2) : background);
        title.setGravity(segmented ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        // Copies the title's gravity so both texts line up: centred for segmented buttons,
        // start-aligned for the others.
        details.setGravity(title.getGravity());

        title.setTextColor(template.textColorsEnabled.first);
        details.setTextColor(template.textColorsEnabled.second);

        ImageFrameSettings frameSettings = template.iconStyle;
        GradientDrawable frame = new GradientDrawable();
        int borderWidth = LayoutUtil.toPixel(frameSettings.borderWidth, this);
        frame.setStroke(borderWidth, frameSettings.borderColor);
        // The radius stays a float scaled by density, e.g. 4 dp becomes 8.0 px at density 2, while
        // the border width is rounded to whole pixels.
        frame.setCornerRadius(frameSettings.cornerRadius * getResources().getDisplayMetrics().density);
        icon.setBackground(frame);
        // Padding by the border width keeps the image inside the stroke instead of covering it.
        icon.setPadding(borderWidth, borderWidth, borderWidth, borderWidth);

        // A decoration needs both the flag and a nonzero resource; otherwise it is hidden again,
        // which matters for recycled rows.
        if (template.enableDecoration && template.decorationResourceID != 0) {
            decoration.setImageResource(template.decorationResourceID);
            decoration.setVisibility(VISIBLE);
        } else {
            decoration.setVisibility(GONE);
        }
    }

    public void setTexts(CharSequence titleText, CharSequence detailsText) {
        title.setText(titleText);
        details.setText(detailsText);
        // Must follow setText, because the check reads the new details length and the title's line
        // count.
        updateTitleLayout();
    }

    public ImageView getIcon() {
        return icon;
    }

    public ImageView getDecoration() {
        return decoration;
    }

    /**
     * Shows the details only when there are any and the title fits on one line; changes the view
     * only when that differs from what is shown.
     */
    void updateTitleLayout() {
        // Details show only when they have text and the title fits on one line: a two-line title
        // hides them, and so does empty or null details text. Before the first layout getLineCount
        // is 0, which counts as one line.
        int visibility = details.length() > 0 && title.getLineCount() <= 1 ? VISIBLE : GONE;
        if (details.getVisibility() != visibility) {
            details.setVisibility(visibility);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new listener is made on each attach and stored so detach removes that same one.
        layoutListener = ListItemLayoutListener.create(this);
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }
}
