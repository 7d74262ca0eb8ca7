/*
 * Runs a three-state machine on a lazily created singleton. release() moves NORMAL to UP, and
 * startHandling() moves UP to HANDLING and arms a 2000 ms timer back to NORMAL. A release() while
 * HANDLING cancels that timer and returns true. In any other state neither call changes anything,
 * and release() returns false.
 */
package com.alsadex.common.connection;

import com.alsadex.logging.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class ConnectionMonitor {

	private static ConnectionMonitor instance;
	
	public static ConnectionMonitor getInstance() {
		if(instance == null) {
			synchronized(Logger.class) {
				if(instance == null) {
					instance = new ConnectionMonitor();
				}
			}
		}
		return instance;
	}
	
	private ConnectionMonitor(){}
	
	ConnectionState state = ConnectionState.STATE_NORMAL;
	
	private TimerTask resetTask = new TimerTask() {

		@Override
		public void run() {
			state = ConnectionState.STATE_NORMAL;
		}
	};
	
	private Timer timer = new Timer();

	public synchronized void startHandling() {
		if (state == ConnectionState.STATE_UP) {
			state = ConnectionState.STATE_HANDLING;
			resetTask.cancel();
			timer.purge();
			// Timer will not schedule a TimerTask that was already scheduled or cancelled, so each
			// arming needs a new task.
			resetTask = new TimerTask() {

				@Override
				public void run() {
					state = ConnectionState.STATE_NORMAL;
				}
			};
			timer.schedule(resetTask, 2000);
		}
	}

	public synchronized boolean release() {
		if (state == ConnectionState.STATE_NORMAL) {
			state = ConnectionState.STATE_UP;
		} else if (state == ConnectionState.STATE_HANDLING) {
			state = ConnectionState.STATE_NORMAL;
			resetTask.cancel();
			return true;
		}
		return false;
	}
}
