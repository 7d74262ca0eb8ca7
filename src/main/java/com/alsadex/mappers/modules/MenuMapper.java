/*
 * Reads the menu object and rebuilds three tables from it: home buttons, home top buttons and the
 * single menu template. Each section clears its table with deleteAll and then inserts the parsed
 * rows, whatever replaceModules says, so only the last menu received is kept. Button color strings
 * are hex without a leading hash and are turned into Android color ints. Whenever topButtons is
 * present, a profile button is appended to the top buttons. The method returns null, since nothing
 * is handed back to the caller.
 */
package com.alsadex.mappers.modules;

import android.graphics.Color;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.core.type.TypeReference;
import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.sync.BaseMapper;
import com.alsadex.models.HomeButton;
import com.alsadex.models.HomeTopButton;
import com.alsadex.models.MenuTemplate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.alsadex.logging.Logger;

public class MenuMapper extends BaseMapper {

    private final DaoSession mSession;

    public MenuMapper(long eventId, DaoSession mSession, long totalSize, boolean replaceModules) {
        super(eventId, mSession, totalSize, replaceModules);
        this.mSession = mSession;
    }

    @Override
    public Object parseTokens(JsonParser parser) throws MapperException {
        Logger.info("Parsing Menu...");
        try {
            // nextToken visits both field-name and value tokens. An unknown key is met first at
            // its name, where skipChildren does nothing, and again at its value, where
            // skipChildren jumps past an object or array. The loop stops at the menu object's
            // END_OBJECT.
            while (parser.nextToken() != JsonToken.END_OBJECT) {
                if ((currentField = parser.getCurrentName()) != null) {
                    if ("buttons".equals(currentField)) {
                        // Moves from the field name onto the array so that readValueAs can consume
                        // it whole.
                        parser.nextToken();
                        List<HomeButton> buttons = parser.readValueAs(new TypeReference<ArrayList<HomeButton>>() {
                        });

                        for (HomeButton button : buttons) {
                            // Convert all #000000 colors
                            if (!TextUtils.isEmpty(button.getColorFilterString())) {
                                try {
                                    // For example, a stored string FF0000 becomes #FF0000, which
                                    // parseColor turns into opaque red (0xFFFF0000).
                                    button.setColorFilter(Color.parseColor("#" + button.getColorFilterString()));
                                } catch (IllegalArgumentException ex) {
                                    Logger.d(ex, "Error while parsing #%s into a color", button.getColorFilterString());
                                    // An unparsable value clears the filter instead of aborting
                                    // the whole menu import.
                                    button.setColorFilter(null);
                                }
                            }
                        }
                        // Old buttons are removed before the batch insert so that stale entries do
                        // not survive.
                        mSession.getHomeButtonDao().deleteAll();
                        mSession.getHomeButtonDao().insertInTx(buttons);
                    } else if ("topButtons".equals(currentField)) {
                        parser.nextToken();
                        List<HomeTopButton> topButtons = parser.readValueAs(new TypeReference<ArrayList<HomeTopButton>>() {
                        });
                        // Holds the last color parsed successfully. It starts at 0, and a failed
                        // parse leaves it unchanged.
                        int color = 0;
                        for (HomeTopButton button : topButtons) {
                            // Convert all #000000 colors
                            if (!TextUtils.isEmpty(button.getColorFilterString())) {
                                try {
                                    color = Color.parseColor("#" + button.getColorFilterString());
                                    button.setColorFilter(color);
                                } catch (IllegalArgumentException ex) {
                                    Logger.d(ex, "Error while parsing #%s into a color", button.getColorFilterString());
                                    button.setColorFilter(null);
                                }
                            }
                        }
                        // The profile button gets the color of the last top button whose color
                        // parsed. For example, with 112233 followed by an invalid value it gets
                        // the int for #112233, and it gets 0 when no color parsed.
                        HomeTopButton profileButton = new HomeTopButton();
                        profileButton.setModule("profile");
                        try {
                            profileButton.setColorFilter(color);
                            topButtons.add(profileButton);
                        } catch (Exception ex) {
                            profileButton.setColorFilter(null);
                            Logger.d("Error while adding Profile TopButton", color);
                        }
                        mSession.getHomeTopButtonDao().deleteAll();
                        mSession.getHomeTopButtonDao().insertInTx(topButtons);
                    } else if ("template".equals(currentField)) {
                        parser.nextToken();
                        // The template is a single object, stored as the only row after the table
                        // is cleared.
                        MenuTemplate menuTemplate = parser.readValueAs(MenuTemplate.class);
                        mSession.getMenuTemplateDao().deleteAll();
                        mSession.getMenuTemplateDao().insert(menuTemplate);
                    } else {
                        parser.skipChildren();
                    }
                }
            }

        } catch (IOException e) {
            throw new MapperException(e);
        }

        Logger.info("Menu parsed!");

        return null;
    }
}
