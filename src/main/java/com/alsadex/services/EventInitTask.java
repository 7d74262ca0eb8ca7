/*
 * Runnable that either builds an event's local data from scratch or downloads and applies an
 * update for it, depending on the init flag given at construction. The init path resets the event,
 * calls initDatabase and then loadOnLaunch. It turns network errors into a go-on-or-stop decision
 * based on the HTTP status, and it sends the outcome out as a DatabaseUpdateEvent. The update path
 * first marks the event as not update-ready, then downloads and applies the update, and only on
 * success marks it ready again and hands on a TimeValue. Both paths finish by calling the owning
 * service's removeRunning with this event id.
 */
package com.alsadex.services;

import com.alsadex.Application;
import com.alsadex.auth.ProfileAccountHelper;
import com.alsadex.common.values.DatabaseUpdateEvent;
import com.alsadex.common.values.ProgressEvent;
import com.alsadex.common.values.TimeValue;
import com.alsadex.errors.ApiRequestException;
import com.alsadex.errors.ExpiredTokenException;
import com.alsadex.errors.MissingTokenException;
import com.alsadex.errors.UnknownEventException;
import com.alsadex.eventinit.EventDataLoader;
import com.alsadex.eventinit.UpdateManager;
import com.alsadex.jfhod.R;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.requesters.exception.NetworkException;

import com.alsadex.logging.Logger;

import retrofit.RetrofitError;

class EventInitTask implements Runnable {

    public EventInitTask(MultipleInitUpdateIntentService service, long eventId, boolean isInitTask )
    {
        this.service = service;
        this.eventId = eventId;
        this.init = isInitTask;
    }

    /**
     * The owning service, used for text lookups, postInitEvent and removeRunning. init chooses the
     * build path when true and the update path when false.
     */
    final MultipleInitUpdateIntentService service;
    private long eventId;
    private boolean init;

    @Override
    public void run() {

        boolean result;
        // Stays null unless a server message or the network-error text is picked up below.
        String customMessage = null;

        // Next, the auth token is read before any request, so this same token can be passed to
        // invalidateProfileToken if a later call throws ExpiredTokenException.
        Logger.log("Init for event " + this.eventId + " running");

        // save token in case we have an invalid token
        final String token = ProfileAccountHelper.getProfileAuthToken( this.service, this.eventId );

        if( this.init )
        {
            // A ProgressEvent with false and 0 is handed to EventBus.a().c before any work starts.
            EventBus.a().c(new ProgressEvent(this.eventId, false, 0));

            // Start task
            result = false;
            // result only turns true through loadOnLaunch. shallLoad stays true after errors the
            // inner catches absorb, such as V4ServerException or an expired token, so loading is
            // still tried in those cases.
            boolean shallLoad = true;
            // Exceptions thrown inside the inner catch blocks, for example by a retried
            // initDatabase, fall through to the outer catches below.
            try {
                // Prepare
                EventDataLoader.getInstance().resetEvent( this.eventId );

                try {
                    // Init data
                    EventDataLoader.getInstance().initDatabase( this.eventId );

                } catch (V4ServerException | UnknownEventException e) {
                    // error during database initialization
                } catch (RetrofitError e) {
                    // NETWORK
                    try {
                        // only a client error (4xx) goes on to loading
                        if( e.getResponse() == null || e.getResponse().getStatus() < 400
                                || e.getResponse().getStatus() >= 500 ){
                            // Worked cases: status 404 keeps shallLoad true, while status 503,
                            // status 302 or no response at all sets it to false.
                            shallLoad = false;
                        }
                        // no response at all: retry once
                        if( e.isNetworkError() && e.getResponse() == null ){
                            // On a network error with no response, the retry decides the outcome:
                            // shallLoad becomes whatever the second initDatabase call returns.
                            shallLoad = EventDataLoader.getInstance().initDatabase(this.eventId);
                        }
                    } catch (V4ServerException | UnknownEventException retryException) {
                        // error during database initialization
                    } catch (RetrofitError retryError) {
                        if( retryError.getResponse() == null || retryError.getResponse().getStatus() < 400
                                || retryError.getResponse().getStatus() >= 500 ){
                            // If the retry also fails without a 4xx status, a third initDatabase
                            // call sets shallLoad. A 4xx status on the retry leaves it false, as
                            // set above.
                            shallLoad = EventDataLoader.getInstance().initDatabase(this.eventId);
                        }
                        // customMessage is replaced, not added to: it becomes the
                        // error_network_small text only when the retry got no response at all, and
                        // null otherwise.
                        customMessage = retryError.isNetworkError() && retryError.getResponse() == null
                                ? this.service.getString( R.string.error_network_small ) : null;
                    } catch (MissingTokenException retryException) {
                        // abort global time
                        this.service.postInitEvent( this.eventId, this.init );
                        // A missing token ends the task at once, so no DatabaseUpdateEvent is sent
                        // and the event is not reset; only postInitEvent and removeRunning run.
                        this.service.removeRunning( this.eventId );
                        return;
                    } catch (ExpiredTokenException retryException) {
                        // invalidate current token
                        ProfileAccountHelper.invalidateProfileToken( service, token );
                        // The result of this retried initDatabase is ignored, and shallLoad keeps
                        // the false value it got on this no-response path, so loadOnLaunch is
                        // skipped.
                        EventDataLoader.getInstance().initDatabase(this.eventId);
                    }

                } catch (MissingTokenException e) {
                    // error during database initialization

                    // abort global time
                    this.service.postInitEvent( this.eventId, this.init );
                    // Same early exit as the missing-token case in the retry block.
                    this.service.removeRunning( this.eventId );
                    return;

                } catch (ExpiredTokenException e) {
                    // error during database initialization

                    // invalidate current token
                    ProfileAccountHelper.invalidateProfileToken( service, token );

                    // The saved token is invalidated and initDatabase runs once more, with its
                    // result ignored. shallLoad stays true, so loadOnLaunch still follows.
                    EventDataLoader.getInstance().initDatabase(this.eventId);

                }

                if( shallLoad ){
                    // Build database
                    result = EventDataLoader.getInstance().loadOnLaunch(this.eventId);
                }

            } catch(final ApiRequestException exp ){
                // server response error
                // display message
                customMessage = exp.getMessage();
            } catch( NetworkException exp ){
                // init failed
                customMessage = this.service.getString( R.string.error_network_small );
            } catch( Exception exp ){
                // ignored
            }

            // Reset event when init fails
            if (!result) {
                // Any false result, including one left after an exception that was caught and
                // ignored, resets the event again before the outcome is sent.
                EventDataLoader.getInstance().resetEvent(this.eventId);
            }

            // POST
            EventBus.a().c(new DatabaseUpdateEvent( this.eventId, result, customMessage, false ));
            
        } else {
            // UPDATE
            result = false;
            try {
                // indicate that app data is getting updated
                Application.getInstance().setUpdateReady(this.eventId, false);

                // Prepare download
                Application.getInstance().prepareUpdateFile(this.eventId);

                // shallApply starts true, so a V4ServerException or UnknownEventException from the
                // download still leads to applyUpdate.
                boolean shallApply = true;
                try {
                    // Download
                    UpdateManager.getInstance( this.eventId ).downloadUpdate( this.eventId );
                    shallApply = true;

                } catch (V4ServerException | UnknownEventException e) {
                    // error during update download

                } catch (RetrofitError e) {
                    // NETWORK
                    shallApply = e.getResponse() != null && e.getResponse().getStatus() >= 400
                            && e.getResponse().getStatus() < 500;

                    // The status test just above keeps shallApply only for a 4xx response: 404
                    // applies, while 500 or no response skips. A network error with no response
                    // also stores the error_network_small text.
                    if( e.isNetworkError() && e.getResponse() == null )
                        customMessage = this.service.getString( R.string.error_network_small );

                } catch (MissingTokenException e) {
                    // error during update download

                    // abort global time
                    this.service.postInitEvent( this.eventId, this.init );
                    // As in the init path, a missing token exits early after postInitEvent and
                    // removeRunning, and the update-ready flag stays false.
                    this.service.removeRunning( this.eventId );
                    return;

                } catch (ExpiredTokenException e) {
                    // error during update download

                    // invalid token
                    // remove token
                    ProfileAccountHelper.invalidateProfileToken(service, token);

                    // init database
                    EventDataLoader.getInstance().initDatabase(this.eventId);
                    // With the old token invalidated and initDatabase run again, applyUpdate is
                    // still attempted.
                    shallApply = true;

                }

                if( shallApply ) {
                    // Apply it
                    result = UpdateManager.getInstance( this.eventId ).applyUpdate(this.eventId);
                }

            } catch(final ApiRequestException exp ){
                // server response error
                customMessage = exp.getMessage();
            } catch( NetworkException exp ){
                // update failed
                customMessage = this.service.getString( R.string.error_network_small );
            } catch( Exception exp ){
                // ignored
            }

            // On failure the update-ready flag stays false and no TimeValue is handed to
            // EventBus.a().c.
            if (result) {
                // indicate that app data is no longer getting updated
                Application.getInstance().setUpdateReady(this.eventId, true);
                EventBus.a().c(new TimeValue( this.eventId ));
            }

        }

        // For example, a failed update of event 12 logs "Update FAILED with id 12".
        Logger.log((this.init ? "Init " : "Update ") + (result ? "SUCCEEDED" : "FAILED") + " with id " + this.eventId);

        // Reached by every path that neither returns early nor throws; each early return makes
        // this same call first.
        this.service.removeRunning( this.eventId );
    }
}
