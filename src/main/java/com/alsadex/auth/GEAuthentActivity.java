/*
 * Hosts GEAuthentDialog on an empty layout, passing it the key_event_id extra and the login and
 * password hint extras; the dialog later finishes this activity with its result.
 */
package com.alsadex.auth;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.alsadex.common.FragmentAccountAuthenticatorActivity;

import com.alsadex.logging.Logger;

public class GEAuthentActivity extends FragmentAccountAuthenticatorActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));

        final long eventId = getIntent().getLongExtra("key_event_id", 0);

        if (eventId == 0) {
            Logger.error("EventID must be passed");
            finish();
        }

        // A dialog restored after recreation keeps its tag, so a second one is not stacked on top
        // of it.
        if (getSupportFragmentManager().findFragmentByTag("dialog_authent") == null) {
            GEAuthentDialog.newInstance(false, eventId, getIntent().getStringExtra("arg_login_hint"),
                    getIntent().getStringExtra("arg_password_hint")).show(
                    getSupportFragmentManager(), "dialog_authent");
        }
    }
}
