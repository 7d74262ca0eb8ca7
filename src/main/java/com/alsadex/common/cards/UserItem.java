/*
 * Card row with the user icon and the given text; its click action is empty, so a click does
 * nothing.
 */
package com.alsadex.common.cards;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.alsadex.common.actions.ClickAction;
import com.alsadex.jfhod.R;

public class UserItem extends CardItem {


    public UserItem(final Context context, final String text) {
        super(ContextCompat.getDrawable(context, R.drawable.ic_action_user_holo_light), text, new ClickAction() {
            @Override
            public void execute() {

            }

        });
    }

}
