/*
 * Sends a user's details for the current event to the API and keeps a mail key for each event in
 * shared preferences. getInstance returns one instance and rebuilds it when isStale finds it was
 * created for another event id. fetchEntity maps the JSON reply to a ResultMessage and turns each
 * failure into an ApiRequestException that carries a localized message. saveMailKey and getMailKey
 * use the same preference key, built from the current event id.
 */
package com.alsadex.eventinit;

import android.content.SharedPreferences;

import com.alsadex.Application;
import com.alsadex.entities.ResultMessage;
import com.alsadex.errors.ApiRequestException;
import com.alsadex.jfhod.R;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.base.JsonMapper;
import com.alsadex.mappers.base.MapperFactory;
import com.alsadex.mappers.base.MapperType;
import com.alsadex.requesters.exception.NetworkException;
import com.alsadex.requesters.exception.RequesterException;
import com.alsadex.requesters.v3.impl.UserRequester;

import java.io.InputStream;

/**
 * An mail manager.
 *
 */
public class MailManager extends CachedSingleton {
    private static MailManager instance;

    /**
     * Instanciates the mail manager singleton.
     *
     * @return The mail manager instance.
     */
    public static MailManager getInstance() {
        // Checked again inside the lock, so two threads that both see a stale instance build only
        // one replacement.
        if (isStale(instance)) {
            synchronized (MailManager.class) {
                if (isStale(instance)) {
                    instance = new MailManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sends the given user details for the current event and maps the response.
     *
     * @return the mapped result, or null when the response is empty
     * @throws ApiRequestException when the request or the mapping fails
     */
    public ResultMessage fetchEntity(long subjectId, String email, String firstname, String lastname, String company) throws ApiRequestException {
        ResultMessage result = null;
        UserRequester requester = new UserRequester();
        try {
            // The event id is read at call time, not taken from the id captured when this instance
            // was created.
            InputStream in = requester.request(Application.getInstance().getCurrentEventId(), subjectId, email, firstname, lastname, company);
            // A null stream leaves result null, which is returned as is.
            if (in != null) {
                JsonMapper mapper = (JsonMapper) new MapperFactory().createMapper("json", MapperType.RES_SUCCESS_ERROR, 0);
                result = mapper.parseResult(in);
            }
        } catch (RequesterException ex) {
            // Requester and mapper failures share the try-later message with code 1; network
            // failures use the shorter network message with code 0.
            throw new ApiRequestException(null, Application.getInstance().getString(R.string.error_unknown_try_later), ex, 1);
        } catch (ApiRequestException ex) {
            // Rethrown unchanged so its own message and code are kept.
            throw ex;
        } catch (NetworkException ex) {
            throw new ApiRequestException(null, Application.getInstance().getString(R.string.error_network_small), ex, 0);
        } catch (MapperException ex) {
            throw new ApiRequestException(null, Application.getInstance().getString(R.string.error_unknown_try_later), ex, 1);
        }
        return result;
    }

    public void saveMailKey(String key) {
        long eventId = Application.getInstance().getCurrentEventId();
        SharedPreferences prefs = Application.getInstance().getPrefs();
        // The key embeds the event id, so event 42 stores under "fKeyMail_42"; apply writes to
        // disk asynchronously.
        prefs.edit().putString(String.format("fKeyMail_%d", eventId), key).apply();
    }

    public String getMailKey() {
        long eventId = Application.getInstance().getCurrentEventId();
        SharedPreferences prefs = Application.getInstance().getPrefs();
        // Returns null when no key was saved for the current event.
        return prefs.getString(String.format("fKeyMail_%d", eventId), null);
    }

}
