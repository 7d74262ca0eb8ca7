/*
 * Profile menu entry read by Jackson, which skips unknown JSON properties; the constants hold the
 * known values for an entry's type.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthProfileMenu extends AuthProfileMenuBase {

    public final static String TYPE_PROFILE = "profil";
    public final static String TYPE_MY_AGENDA = "myagenda";
    public final static String TYPE_SETTINGS = "settings";
    public final static String TYPE_MESSAGES = "messages";
    public final static String TYPE_BADGE = "badge";

    public AuthProfileMenu() {
    }

    public AuthProfileMenu(Long id, String type, String label, Integer position) {
        super(id, type, label, position);
    }
}
