/*
 * Describes an external event record that adds only constructors to ExternalEventBase, passing
 * each argument unchanged to the base. It declares the AuthHints interface, and Jackson ignores
 * unknown JSON properties when binding it.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.entities.AuthHints;

import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExternalEvent extends ExternalEventBase implements AuthHints {

    public ExternalEvent() {
    }

    public ExternalEvent(Long id) {
        super(id);

    }

    public ExternalEvent(Long id, Long eventId, String name, String type, String icon, String splash, Date start, Date end, String timezone, List<String> langs, String plang, String apiVersion, String place, Boolean authRequired, String authLoginHint, String authPasswordHint, Boolean manuallyAdded, String moduleId) {
        super(id, eventId, name, type, icon, splash, start, end, timezone, langs, plang, apiVersion, place, authRequired, authLoginHint, authPasswordHint, manuallyAdded, moduleId);
    }
}
