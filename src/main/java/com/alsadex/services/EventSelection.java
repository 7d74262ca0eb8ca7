/*
 * Carries a public event id; building one first hands an EmptyMarker to EventBus.a().c.
 */
package com.alsadex.services;

import com.alsadex.common.events.markers.EmptyMarker;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;

public class EventSelection {

    public EventSelection( long eventId){
        EventBus.a().c( new EmptyMarker() );

        this.eventId = eventId;
    }

    public long eventId;


}
