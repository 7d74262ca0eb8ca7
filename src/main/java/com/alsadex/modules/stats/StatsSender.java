package com.alsadex.modules.stats;

import com.alsadex.Application;
import com.alsadex.models.Stat;
import com.alsadex.requesters.v3.stats.StatsRequester;
import com.alsadex.utils.NetworkUtils;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;

import com.alsadex.logging.Logger;

/**
 * One-shot thread that uploads all stored Stat rows for one event and deletes them only after the
 * upload succeeds.
 */
public class StatsSender extends Thread {

	private long idEvent;
	
	public StatsSender(long idx) {
		idEvent = idx;
	}
	
	@Override
	public void run() {

		// With no connection, rows stay stored for a later attempt.
		if(!NetworkUtils.isConnected())
			return;
		
		// Every row gets this single send time in seconds, not the time it was recorded.
		final Timestamp now = new Timestamp(Calendar.getInstance()
				.getTime().getTime());

		boolean statSent = false;
		Logger.info("Envoi des stats V3");
		//On envoie les stats tenus en base
		List<Stat> stats = Application.getInstance().getSession(idEvent).getStatDao()
				.loadAll();
		// Rows are encoded as "code:X,date:T[,data:D];". For example, code "MAP" with no data
		// gives "code:MAP,date:1700000000;". Empty or null data leaves out both the comma and the
		// data field. With no rows the string is empty and is still sent.
		String statsParams = "";
		for (Stat stat : stats) {
			statsParams += "code:" + stat.getCode() + ",";
			statsParams += "date:" + Long.toString(now.getTime() / 1000)
					+ (stat.getData() != null && stat.getData().length() > 0 ? "," : "");
			if (stat.getData() != null && stat.getData().length() > 0) {
				statsParams += "data:" + stat.getData();
			}
			statsParams += ";";
		}
		try {
			// The upload uses the idEvent whose rows were loaded.
			new StatsRequester().send(idEvent, statsParams);
			statSent = true;
		} catch (Exception e) {
			// Any failure keeps the rows, so they are sent again on the next run.
			Logger.error(e, e.getMessage());
		}

		// Si l'envoi s'est bien déroulé, suppression des stats en base. Sinon
		// l'envoi est reporté.
		if (statSent) {
			// Suppression des stats en base.
			Application.getInstance().getSession(idEvent).getStatDao().deleteInTx(stats);
		}

	}

}
