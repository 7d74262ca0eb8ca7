/*
 * Card row with the directions icon whose click opens a Google Maps search for its text through an
 * ACTION_VIEW intent. If no activity can handle the intent, the stack trace is printed and nothing
 * else happens.
 */
package com.alsadex.common.cards;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

import com.alsadex.common.actions.ClickAction;
import com.alsadex.jfhod.R;

public class DirectionsCardItem extends CardItem {


    public DirectionsCardItem(final Context context, final String text) {
        super(ContextCompat.getDrawable(context, R.drawable.ic_action_directions_holo_light), text, new ClickAction() {
            @Override
            public void execute() {
                try {
                    // Spaces become plus signs in the query, so "1 Main St" gives q=1+Main+St; no
                    // other character is encoded.
                    String options = text.replace(' ', '+');
                    final String uri = "http://maps.google.com/maps?q=" + options;
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(uri)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }

        });
    }


}
