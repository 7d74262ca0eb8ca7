/*
 * Logs a user in for one event using the event id, badge and driver passed by startLogin, then
 * calls EventsRequester.login and turns the reply into the user's own Encounter card. Each failure
 * hands a LoginErrorEvent with a message and a numeric code to EventBus.a().c and stops. An
 * EventIdHolder is handed on before the request is sent. On success the card is saved through
 * SocialCardManager and an EncounterLoaded is handed on.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.eventinit.AccountManager2;
import com.alsadex.lns.data.SocialCardManager;
import com.alsadex.jfhod.R;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.Encounter;
import com.alsadex.requesters.v3.V3Service;
import com.alsadex.requesters.v3.requests.EventsRequester;
import com.alsadex.utils.JsonUtils;
import com.alsadex.utils.NetworkUtils;
import com.alsadex.utils.StreamUtils;

import com.alsadex.logging.Logger;

import java.io.InputStream;
import java.util.Date;

public class V3LoginService extends IntentService {

	public V3LoginService(){
		super( V3Service.class.getName() );
	}
	/**
	 * These extra keys must match the ones read in onHandleIntent.
	 */
	public static void startLogin( Context context, long eventId, String badge, String driver ){
		final Intent i = new Intent( context, V3LoginService.class );
		i.putExtra( "extra_event_id", eventId );
		i.putExtra( "extra_badge", badge );
		i.putExtra( "extra_driver", driver );
		context.startService( i );
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A missing event id reads as 0.
		final long eventId = intent.getLongExtra( "extra_event_id", 0 );
		final String badge = intent.getStringExtra( "extra_badge" );
		final String driver = intent.getStringExtra( "extra_driver" );

		if( !NetworkUtils.isNetworkAvailable() ){
			// Code 1 is used only for this no-network case.
			EventBus.a().c( new LoginErrorEvent( eventId, getString( R.string.err_no_connection ), 1 ) );
			return;
		}

		EventBus.a().c( new EventIdHolder( eventId ) );

		InputStream is = null;
		try {
			is = new EventsRequester().login( eventId, driver, null, null, badge );
		} catch( Exception e ){
			Logger.error( e, "Error occured while login in" );
			EventBus.a().c( new LoginErrorEvent( eventId, getString( com.alsadex.jfhod.R.string.error_unknown_try_later ), 2 ) );
			return;
		}
		// A null stream ends the call without any error or result being handed on.
		if( is == null )
			return;

		final String data = StreamUtils.readToString( is );
		// A body of exactly "ko" gets the error_auth text with code 0. Any other body must parse
		// as LoginResult JSON, or it gets code 2, the same as a failed request.
		if( "ko".equals( data ) ){
			EventBus.a().c( new LoginErrorEvent( eventId, getString( com.alsadex.jfhod.R.string.error_auth ), 0 ) );
			return;
		}

		final ObjectMapper om = JsonUtils.getObjectMapper();
		final V3Service.LoginResult loginResult;
		try {
			loginResult = om.readValue( data, V3Service.LoginResult.class );
		} catch( Exception e ){
			Logger.error( e, "Exception parsing %s into V3Service.LoginResult class", data );
			EventBus.a().c( new LoginErrorEvent( eventId, getString( com.alsadex.jfhod.R.string.error_unknown_try_later ), 2 ) );
			return;
		}

		// Only the badgev driver stores the account, under account_code_visit with the badge and
		// nulls in the third and fourth arguments.
		if( "badgev".equals( driver ) ){
			AccountManager2.getInstance().saveAccount( "account_code_visit", driver, null, null, badge );
		}

		// Reuses the stored own card when there is one, so fields not overwritten below keep their
		// values. Otherwise a new Encounter is created and flagged with setMyCarte(true).
		Encounter encounter = SocialCardManager.getInstance().getMyCard();
		if( encounter == null ){
			encounter = new Encounter();
			encounter.setMyCarte( true );
		}
		encounter.setBadge( loginResult.getEbadge() );
		encounter.setCompany( loginResult.getCompany() );
		// Date(long) reads the value as epoch milliseconds. A timestamp of 0 or below keeps the
		// card's existing date.
		if( loginResult.getTimestamp() > 0 )
			encounter.setDate( new Date( loginResult.getTimestamp() ) );
		encounter.setFirstname( loginResult.getFirstname() );
		encounter.setLastname( loginResult.getLastname() );
		encounter.setFunction( loginResult.getPosition() );
		encounter.setMail( loginResult.getEmail() );
		encounter.setPhone( loginResult.getTel() );
		encounter.setSite( loginResult.getUrl() );
		SocialCardManager.getInstance().saveMyCard( encounter, true );
		// bookmarks are not handled
		if( loginResult.getBookmarks() != null ){
		}
		// Built only after saveMyCard has been called with the updated card.
		EventBus.a().c( new EncounterLoaded( eventId, encounter ) );
	}

}
