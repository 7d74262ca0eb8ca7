/*
 * Looks up one photobooth record for a given event under the module key "photomaton". The event id
 * and photobooth id are fixed by the constructor and reused on every lookup.
 */
package com.alsadex.lns.data;

import com.alsadex.Application;
import com.alsadex.models.Photobooth;

public class PhotoboothStore extends ModuleBase {
    private long eventId;
    private String photoboothId;

    public PhotoboothStore(long eventId, String photoboothId) {
        super();
        this.eventId = eventId;
        this.photoboothId = photoboothId;
    }

    public static String getKey() {
        return "photomaton";
    }

    @Override
    public String getModuleKey() {
        return PhotoboothStore.getKey();
    }

    /**
     * Gets the module photobooth.
     *
     * @return Photobooth.
     */
    public Photobooth getPhotobooth() {
        // Uses the session of the event given to the constructor, not the current one, and loads
        // the row keyed by photoboothId on each call.
        return Application.getInstance().getSession(this.eventId).getPhotoboothDao().load(photoboothId);
    }
}
