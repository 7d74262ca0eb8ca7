/*
 * Card row with the email icon whose click opens an ACTION_SENDTO intent with a mailto: URI for
 * the shown address. When no mail app can handle it, the ActivityNotFoundException is swallowed
 * silently.
 */
package com.alsadex.common.cards;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

import com.alsadex.common.actions.ClickAction;
import com.alsadex.jfhod.R;

public class EmailItem extends CardItem {


    public EmailItem(final Context context, final String email) {
        super(ContextCompat.getDrawable(context, R.drawable.ic_action_email_holo_light), email, new ClickAction() {
            @Override
            public void execute() {


                Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
                try {
                    context.startActivity(i);

                } catch (ActivityNotFoundException ex) {
                }


            }

        });
    }


}
