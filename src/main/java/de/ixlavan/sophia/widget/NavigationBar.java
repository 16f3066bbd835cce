/*
 * Builds a horizontal bar with a back button, a weighted block of title and detail text, and a
 * next button. Callers choose the visible buttons with a bit mask, attach click handlers through
 * the button getters, and set both texts. Button captions come from string resources, and the
 * title and detail text are single-line in white and light grey.
 */
package de.ixlavan.sophia.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.ixlavan.sophia.R;

/** A bar with a left and a right button around a title and a detail text. */
public class NavigationBar extends LinearLayout {
    /** Bit of {@link #setVisibleButtons(int)} for the left button. */
    public static final int BUTTON_LEFT = 1;

    /** Bit of {@link #setVisibleButtons(int)} for the right button. */
    public static final int BUTTON_RIGHT = 4;

    /**
     * Labelled with the navigation_back string.
     */
    private final Button leftButton;

    /**
     * Labelled with the navigation_next string.
     */
    private final Button rightButton;

    private final TextView title;

    private final TextView detailText;

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        leftButton = new Button(context);
        leftButton.setText(R.string.navigation_back);
        rightButton = new Button(context);
        rightButton.setText(R.string.navigation_next);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setSingleLine();
        detailText = new TextView(context);
        detailText.setTextColor(Color.LTGRAY);
        detailText.setSingleLine();
        texts.addView(title);
        texts.addView(detailText);

        addView(leftButton);
        // The texts take all width between the two buttons.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(rightButton);
    }

    /** Shows the buttons whose bits ({@link #BUTTON_LEFT}, {@link #BUTTON_RIGHT}) are set. */
    public void setVisibleButtons(int buttons) {
        // E.g. 5 shows both buttons, 1 only the left one, 0 neither. INVISIBLE keeps a hidden
        // button's space, so the texts do not shift when buttons come and go.
        leftButton.setVisibility((buttons & BUTTON_LEFT) != 0 ? VISIBLE : INVISIBLE);
        rightButton.setVisibility((buttons & BUTTON_RIGHT) != 0 ? VISIBLE : INVISIBLE);
    }

    /**
     * Returned as plain Views, for callers that only attach listeners.
     */
    public View getLeftButton() {
        return leftButton;
    }

    public View getRightButton() {
        return rightButton;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setDetailText(String text) {
        detailText.setText(text);
    }
}
