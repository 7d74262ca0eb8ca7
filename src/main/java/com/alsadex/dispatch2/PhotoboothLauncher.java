/*
 * Dispatcher that opens a photobooth in GEMainActivity. dispatch turns a non-null id into a string
 * and hands it to dispatchOrFallback from BaseDispatcher. dispatchValue then loads the photobooth
 * from the session of this launcher's event and launches it, or returns false when no record is
 * found. dispatchDefault opens the photobooth module itself and passes the stored data as the
 * module id.
 */
package com.alsadex.dispatch2;

import android.content.Context;
import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.lns.data.PhotoboothStore;
import com.alsadex.models.Photobooth;
import com.alsadex.modules.basic.GEMainActivity;

public class PhotoboothLauncher extends BaseDispatcher {


    public static final String moduleName = PhotoboothStore.getKey();


    @Override
    protected boolean dispatchValue(Object data) {
        // The cast holds for values that come from dispatch, which converts ids to strings first.
        return launchPhotobooth((String) data);
    }

    public PhotoboothLauncher(Context context, long eventId) {
        super(context, eventId);
        // Fallback is switched on here.
        setFallbackEnabled(true);
    }

    @Override
    protected boolean dispatchDefault() {
        Intent intent = new Intent(context, GEMainActivity.class);
        intent.setAction("key_dispatch_module");

        intent.putExtra("key_dispatch_module", PhotoboothStore.getKey());
        intent.putExtra("key_dispatch_module_id", getData());

        launch(intent);
        return true;
    }

    protected boolean launchPhotobooth(String id) {

        // The lookup uses the session of the event id given to the constructor; a missing record
        // returns false without launching anything.
        Photobooth photobooth = Application.getInstance().getSession(getEventId()).getPhotoboothDao().load(id);

        if (photobooth == null) {
            return false;
        }

        Intent intent = new Intent(context, GEMainActivity.class);
        // Only the loaded record's id is sent, under ARGS_MODULE_ID, along with the
        // key_dispatch_photobooth action.
        intent.setAction("key_dispatch_photobooth");
        intent.putExtra("key_dispatch_module", PhotoboothStore.getKey());

        intent.putExtra("ARGS_MODULE_ID", photobooth.getId());
        launch(intent);
        return true;

    }

    @Override
    public boolean dispatch(Object uuid) {

        // A null id is passed on as null instead of calling toString on it; any other id, such as
        // a UUID, is sent in its string form.
        if (uuid == null) {
            return dispatchOrFallback((String) null);
        } else {
            return dispatchOrFallback((Object) uuid.toString());
        }

    }
}
