/*
 * Card row with the globe icon whose click opens its URL in a browser through an ACTION_VIEW
 * intent.
 */
package com.alsadex.common.cards;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

import com.alsadex.common.actions.ClickAction;
import com.alsadex.jfhod.R;

public class WebsiteItem extends CardItem {


    public WebsiteItem(final Context context, final String url) {
        super(ContextCompat.getDrawable(context, R.drawable.ic_action_globe_holo_light), url, new ClickAction() {
            @Override
            public void execute() {

                try {

                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url.startsWith("http") ? url : "http://" + url)
                    );

                    // Any exception here is caught and its stack trace printed, not only a missing
                    // activity.
                    context.startActivity(intent);
                } catch (Exception e) {

                    e.printStackTrace();

                }
            }

        });
    }


}
