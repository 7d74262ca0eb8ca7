/*
 * Card row with the business icon and the given text; its click action has an empty body, so a
 * click has no effect.
 */
package com.alsadex.common.cards;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.alsadex.common.actions.ClickAction;
import com.alsadex.jfhod.R;

public class BusinessItem extends CardItem {


    public BusinessItem(final Context context, final String text) {
        super(ContextCompat.getDrawable(context, R.drawable.ic_action_business_holo_light), text, new ClickAction() {
            @Override
            public void execute() {

            }

        });
    }

}
