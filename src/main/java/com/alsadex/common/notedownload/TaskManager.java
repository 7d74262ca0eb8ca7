/*
 * Keeps a FIFO queue of EventUploadTask objects, saved as JSON in shared preferences, and runs
 * them. Adds, moves and callback runs are posted to one background HandlerThread. processNext and
 * processNextReady run the head, or the first task not needing Wifi, on the caller's thread and
 * route its result code: 1 removes it, 2 counts a try and requeues it, 3 requeues it and sets a
 * one-hour alarm, and 4 drops it. Removals, requeues and addTask inserts end with save(). The
 * single instance is created lazily and loads the saved list once.
 */
package com.alsadex.common.notedownload;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.services.UploadTaskService;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.JsonUtils;

import timber.log.Timber;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class TaskManager {

	/**
	 * One background-priority looper thread shared by the singleton, started once when the class
	 * loads.
	 */
	private static final HandlerThread workerThread;

	static {
		workerThread = new HandlerThread("tasksManager", Process.THREAD_PRIORITY_BACKGROUND);
		workerThread.start();
	}

	private ObjectMapper mapper = JsonUtils.getObjectMapper();
	/**
	 * Volatile so that the double-checked locking in getInstance publishes a fully built instance.
	 */
	private static volatile TaskManager instance = null;

	private Handler handler;

	/**
	 * Replaced by load() with a synchronizedList. Iteration must hold the list's lock, as
	 * hasReadyTask does.
	 */
	List<EventUploadTask> tasks;

	private TaskManager() {
		tasks = null;
		handler = new Handler(workerThread.getLooper());
		// Runs on whichever thread first calls getInstance.
		load();
	}

	public static TaskManager getInstance() {
		if (instance == null) {
			synchronized(TaskManager.class) {
				if (instance == null) {
					instance = new TaskManager();
				}
			}
		}
		return instance;
	}

	/**
	 * A missing or empty saved string becomes "[]", and unreadable JSON is logged and replaced by
	 * an empty list, so tasks is non-null after load.
	 */
	private void load() {
		final String saved = Application.getInstance().getPrefs().getString("preferences_upload_tasks", null);
		if (tasks != null) {
			tasks.clear();
		}

		// Read saved tasks or use an empty array
		final String input = TextUtils.isEmpty(saved) ? "[]" : saved;
		try {
			List<EventUploadTask> items = mapper.readValue(input, mapper.getTypeFactory().constructCollectionType(LinkedList.class, EventUploadTask.class));
			tasks = Collections.synchronizedList(items == null ? new LinkedList<EventUploadTask>() : items);
		} catch (final Exception exc) {
			Timber.e(exc, "Cannot read %s into JSON", input);
            tasks = Collections.synchronizedList(new LinkedList<EventUploadTask>());
		}
	}

	final void save() {
		try {
			// The explicit List<EventUploadTask> writer type serializes elements by their declared
			// base type. apply() stores the string asynchronously.
			final String output = mapper.writerWithType(mapper.getTypeFactory().constructCollectionType(List.class, EventUploadTask.class)).writeValueAsString(tasks);
			Application.getInstance().getPrefs().edit().putString("preferences_upload_tasks", output).apply();
		} catch (final Exception exc) {
			Timber.e(exc, "Unable to write uploadTasks as JSON");
		}
	}

	public void moveToFront(final EventUploadTask task) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Loops until remove returns false, so every equal copy is removed before one goes
				// in at index 0.
				while (tasks.remove(task)) {}
				tasks.add(0, task);
			}
		});
	}

	public void addIfAbsent(final EventUploadTask task) {
		addTask(task, false);
	}

	public void addTask(final EventUploadTask task, final boolean forceReplace) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Timber.d("Adding task %s", task);
				if (tasks == null) {
					tasks = new LinkedList<EventUploadTask>();
				}
				// Duplicates are found with equals. With forceReplace, the old equal entry is
				// removed and the new object appended at the tail; otherwise nothing changes.
				if (!tasks.contains(task)) {
					tasks.add(task);
					save();
				} else if (forceReplace) {
					tasks.remove(task);
					tasks.add(task);
					save();
				}
			}
		});
	}

	public boolean processNext(final Context ctx) {
		return processQueue(ctx, false);
	}

	public boolean processNextReady(final Context ctx) {
		return processQueue(ctx, true);
	}

	/**
	 * Picks the head, or with onlyNotNeedingWifi the first task whose needsWifi is false, and
	 * returns true only for result 1. A picked task that cannot retry is moved to the tail or
	 * dropped without running. For example, if head A cannot retry but B can, hasReadyTask is
	 * true, A goes to the end and false is returned, so B runs on the next call.
	 */
	private boolean processQueue(final Context ctx, final boolean onlyNotNeedingWifi) {
		boolean successfullyElaborated = false;
		if (hasReadyTask()) {
			final EventUploadTask currentTask;
			if (onlyNotNeedingWifi) {
				// Find the first task that does not need Wifi
				EventUploadTask tmpTask = null;
				for (final EventUploadTask task : tasks) {
					if (!task.needsWifi()) {
						// Task found
						tmpTask = task;
						break;
					}
				}
				currentTask = tmpTask;
			} else {
				currentTask = tasks.get(0);
			}

			// Null only in the onlyNotNeedingWifi case, when every queued task needs Wifi.
			if (currentTask != null) {
				if (currentTask.canRetry()) {
					final int executionResult = currentTask.execute(ctx);
					// 1: done, 2: failed, 3: retry later, 4: drop the task
					switch (executionResult) {
						case 1:
							removeCompleted(currentTask);
							successfullyElaborated = true;
							break;
						case 2:
							resetAndRequeue(currentTask);
							break;
						case 3:
							scheduleRetry(ctx, currentTask);
							break;
						case 4:
							removeTask(currentTask);
							break;
						default:
							break;
					}
				} else {
					requeueOrDrop(currentTask);
				}
			}
		}
		return successfullyElaborated;
	}

	private void removeTask(final EventUploadTask task) {
		tasks.remove(task);
		save();
	}

	private void removeCompleted(final EventUploadTask task) {
		tasks.remove(task);
		save();
	}

	/**
	 * Counts a try before requeueing, so repeated 2 results eventually reach isMaxTriesReached and
	 * the task is dropped.
	 */
	private void resetAndRequeue(final EventUploadTask task) {
		task.incrementTries();
		requeueOrDrop(task);
	}

	/**
	 * Requeues without counting a try, then asks AlarmManager to start UploadTaskService about one
	 * hour of elapsed time later. ELAPSED_REALTIME does not wake a sleeping device.
	 */
	private void scheduleRetry(final Context ctx, final EventUploadTask task) {
		requeueOrDrop(task);
		scheduleAlarm(ctx);
	}

	private void scheduleAlarm(final Context ctx) {
		Timber.d("Setting alarm manager, launching Uploads in about one hour...");

		final Intent intent = UploadTaskService.createIntent(ctx);
		final PendingIntent pendingIntent =  PendingIntent.getService(ctx, 0, intent, PendingIntent.FLAG_ONE_SHOT);

		final AlarmManager manager = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
		manager.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HOUR, pendingIntent);
	}

	/**
	 * Moves the task to the tail, or drops it once isMaxTriesReached, and saves in both cases.
	 */
	private void requeueOrDrop(final EventUploadTask task) {
		tasks.remove(task);
		// Add the task again at the end unless max tries have been reached; otherwise drop it
		if (!task.isMaxTriesReached()) {
			tasks.add(task);
		} else {
			Timber.d("Failed to upload task %s, aborting", task.toString());
		}
		save();
	}

	/**
	 * Returns true if any queued task can retry, holding the list lock while iterating.
	 */
	public boolean hasReadyTask() {
		if(!CollectionUtils.isEmpty(tasks)) {
			synchronized (tasks) {
				for (EventUploadTask task : tasks) {
					if(task.canRetry()) {
						return true;
					}
				}
			}
		}
        return false;
	}

	public boolean isEmpty() {
		return CollectionUtils.isEmpty(tasks);
	}

	/**
	 * Returns true as soon as one queued task does not need Wifi. Returns false for an empty queue
	 * or one where every task needs Wifi.
	 */
	public boolean allTasksFinished() {
		if (!isEmpty()) {
			for (final EventUploadTask task : tasks) {
				if (!task.needsWifi()) {
					return true;
				}
			}
			return false;
		} else {
			return false;
		}
	}

	/**
	 * Appends, in order, each task not already present by equals.
	 */
	public void addMissingTasks(final List<? extends EventUploadTask> missingTasks) {
		for (final EventUploadTask task : missingTasks) {
			if (!tasks.contains(task)) {
				tasks.add(task);
			}
		}
	}

	/**
	 * Runs the task at the front of the worker thread's queue, ahead of pending adds, without
	 * putting it in tasks. The callbacks run on the worker thread, and any result other than 1
	 * goes to onFailure with its code. Capturing the application context keeps the posted runnable
	 * from holding the caller's context.
	 */
	public void processWithCallback(final Context context, final EventUploadTask task, final TaskCallback callback) {
		final Context applicationContext = context.getApplicationContext();
		handler.postAtFrontOfQueue(new Runnable() {
			@Override
			public void run() {
				callback.onStart();
				final int executionResult = task.execute(applicationContext);
				if (executionResult == 1) {
					callback.onSuccess();
				} else {
					callback.onFailure(executionResult);
				}
			}
		});
	}
}
