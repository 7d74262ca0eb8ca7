/*
 * Routes an NFC tag payload to a screen of the app. dispatch stores the raw payload and its type
 * in fields, then for a URI payload dispatchUri takes the event id from the first path segment and
 * the module and data from the gemodule and gedata query parameters. If that event's data is
 * already loaded locally, a registry dispatcher for the module handles the data, or a "confi" vote
 * record opens the main activity. Otherwise the splash activity is started and carries the stored
 * payload, type and event id with it.
 */
package com.alsadex.dispatch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alsadex.Application;
import com.alsadex.dispatch2.BaseDispatcher;
import com.alsadex.dispatch2.DispatcherRegistry;
import com.alsadex.entities.DelimitedRecord;
import com.alsadex.eventinit.EventDataLoader;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.start.splash.SplashActivity;

import timber.log.Timber;

public class NfcDispatcher {

	private Context context;
	
	/**
	 * dispatch sets these before calling dispatchUri, whose splash branch reads them, so the
	 * assignment must come first.
	 */
	private String payload;
	private NfcDataType payloadType;
	
	public NfcDispatcher(Context context) {
		this.context = context;
	}

	/**
	 * Returns true only when a screen or dispatcher took the payload; any exception thrown while
	 * handling a URI is logged and the result stays false.
	 */
	public boolean dispatch(String data, NfcDataType type) {
		boolean retValue = false;

		payload = data;
		payloadType = type;
		
		if (type == NfcDataType.TYPE_URI) {
			Uri uri = Uri.parse(data);

			if (uri != null) {
				try {
					retValue = dispatchUri(uri); 
				} catch(Exception e) {
					Timber.e(e, "Error while dispatching NFC with uri %s", data);
				}
			}
		} else if (type == NfcDataType.TYPE_VCARD) {
			retValue = parseVCard(data);
		} else {
			// Any other type, such as TYPE_MECARD, clears the stored payload and returns false.
			payload = null;
		}
		
		return retValue;
	}

	private boolean parseVCard(String data) {
		return false;
	}

	private boolean dispatchUri(Uri uri) {
		String module = uri.getQueryParameter("gemodule");
		String data = uri.getQueryParameter("gedata");

		// The first path segment must be a decimal event id, e.g. path "/1234" gives 1234; a
		// missing segment or non-numeric text throws, which dispatch catches and logs.
		long eventId = Long.parseLong(uri.getPathSegments().get(0));

		// The check uses the event id taken from the URI.
		if (EventDataLoader.getInstance().hasLocalData(eventId)) {
			BaseDispatcher dispatch = DispatcherRegistry.createDispatcher(context, module, eventId);
			if (dispatch != null) {
				// Both flags are set before dispatch so the dispatcher sees them when it runs.
				dispatch.setFallbackEnabled(true);
				dispatch.setNfc(true);
				return dispatch.dispatch(data);
			} else if ("confi".equals(module)) {
				DelimitedRecord d = null;
				try {
					d = new DelimitedRecord(data);
				} catch (IllegalArgumentException e) {
				}
				if (d != null && "vote".equals(d.getFirst())) {
					Intent intent = new Intent(context, GEMainActivity.class);
					// SINGLE_TOP together with CLEAR_TOP reuses a running GEMainActivity instead
					// of stacking a new one on top of it.
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.setAction("key_action_vote");
					intent.putExtra("key_vote", d);
					context.startActivity(intent);
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			// Event data not loaded yet: go through the splash screen with the NFC payload
			Intent intent = new Intent(context, SplashActivity.class);
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);	
			// The splash screen receives the event id together with the payload fields stored by
			// dispatch.
			intent.putExtra("key_event_id", eventId);
			intent.putExtra("key_nfc_data", payload);
			intent.putExtra("key_nfc_type", payloadType);
			intent.putExtra("key_nfc", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(intent);
			return true;
		}
	}
}
