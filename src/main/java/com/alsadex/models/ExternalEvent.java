package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.entities.AuthHints;

import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExternalEvent extends ExternalEventBase implements AuthHints {

    public ExternalEvent() {
    }

    /**
     * Creates an event holding only its identifier; other fields stay unset.
     */
    public ExternalEvent(Long id) {
        super(id);

    }

    /**
     * Full constructor; arguments are passed to the base class in the same order.
     */
    public ExternalEvent(Long id, Long evt_id, String name, String subtitle,
                         String place, String city, Date startdate, Date enddate,
                         String country, String latlgt, Boolean levelzero, Boolean levelone,
                         String logo, String banner, String color, String privacy,
                         List<String> locale, String password) {
        super(id, evt_id, name, subtitle, place, city, startdate, enddate,
                country, latlgt, levelzero, levelone, logo, banner, color,
                privacy, locale, password);
    }
}
