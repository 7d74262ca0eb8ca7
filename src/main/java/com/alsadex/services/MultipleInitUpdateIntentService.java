/*
 * Runs event init or update tasks in parallel on a pool of five threads, one EventInitTask per
 * event id. onStart ignores an id already marked in runningEvents, so each event has at most one
 * task in flight. removeRunning clears the mark so the event can be started again. postInitEvent
 * wraps a fresh createIntent result in an ActivityResult for EventBus.a().c.
 */
package com.alsadex.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.SparseBooleanArray;

import com.alsadex.Application;
import com.alsadex.common.requests.ActivityResult;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class MultipleInitUpdateIntentService extends Service {

    /**
     * The queue is static and bounded. At most 20 tasks wait beyond the five running threads.
     */
    private static final BlockingQueue<Runnable> sPoolWorkQueue = new LinkedBlockingQueue<>(20);
    /**
     * Threads are named "IntentService #1", "#2" and so on, counted across the whole process.
     */
    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "IntentService #" + threadCount.getAndIncrement());
        }
    };

    private volatile ThreadPoolExecutor executor;

    public static Intent createIntent(Context context, long eventId, boolean isInit) {
        Intent intent = new Intent(context, MultipleInitUpdateIntentService.class);
        intent.putExtra("key_event_id", eventId);
        intent.putExtra("key_isinit", isInit);
        return intent;
    }

    private volatile SparseBooleanArray runningEvents;

    @Override
    public void onCreate() {
        if (Application.isDebuggable()) {
            timber.log.Timber.d("Service created");
        }
        super.onCreate();
        runningEvents = new SparseBooleanArray();
        // Core and maximum size are both 5, so the pool never grows past five threads.
        executor = new ThreadPoolExecutor(5, 5, 1, TimeUnit.HOURS, sPoolWorkQueue, sThreadFactory);
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // The long id is narrowed to int because SparseBooleanArray keys are ints. A missing extra
        // gives 0.
        int event_id = (int) intent.getLongExtra("key_event_id", 0);
        timber.log.Timber.d("Service started with ID " + event_id);
        if (event_id > 0) {
            // A repeated start for an id that is still running is dropped and queues no second
            // task.
            if (!runningEvents.get(event_id, false)) {
                runningEvents.put(event_id, true);
                executor.execute(new EventInitTask(this, event_id, intent.getBooleanExtra("key_isinit", true)));
            }
        }
        else {
            // For an id of 0 or less, the service stops only when the executor has already
            // terminated.
            if (executor.isTerminated()) {
                executor.shutdown();
                stopSelf(startId);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        // START_NOT_STICKY means Android does not recreate the service with a null intent after
        // killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        timber.log.Timber.d("Service shutdown");
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    final void postInitEvent(long event_id, boolean init) {
        Intent result = createIntent(MultipleInitUpdateIntentService.this, event_id, init);
        ActivityResult eventResult = new ActivityResult(event_id, result);
        EventBus.a().c(eventResult);
    }

    /**
     * Uses the same int narrowing as onStart, so the key removed matches the one that was put.
     */
    final void removeRunning(long event_id) {
        runningEvents.delete((int) event_id);
    }
}
