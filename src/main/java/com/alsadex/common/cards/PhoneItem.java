/*
 * Card row with the phone icon whose click sends an ACTION_VIEW intent with a tel: URI built from
 * the shown number. If no app can handle the intent, the error is ignored silently.
 */
package com.alsadex.common.cards;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

import com.alsadex.common.actions.ClickAction;
import com.alsadex.jfhod.R;

public class PhoneItem extends CardItem {


    public PhoneItem(final Context context, final String phoneNumber) {
        super(ContextCompat.getDrawable(context, R.drawable.ic_action_phone_start_holo_light), phoneNumber, new ClickAction() {
            @Override
            public void execute() {
                // ACTION_VIEW on a tel: URI opens the number in a dialer instead of placing the
                // call, with the number used exactly as given.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("tel:" + phoneNumber)
                );

                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            }

        });
    }


}
