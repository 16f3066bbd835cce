package de.ixlavan.sophia;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the admin sign-in, which is not part of this build: it opens and says what it is.
 */
public class AdminAuthenticationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The text view alone is the whole content view; no layout resource is inflated.
        TextView text = new TextView(this);
        text.setText(R.string.admin_authentication_stand_in);
        setContentView(text);
    }
}
