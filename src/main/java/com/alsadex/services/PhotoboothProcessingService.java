/*
 * Runs photobooth image processing off the main thread. `start` packs `PhotoboothParams` into an
 * intent, and `onStartCommand` wraps each one in an `ImageProcessTask` with a fresh id and posts
 * it to a dedicated `HandlerThread`. Tasks report back through `callbackHandler`, which drops
 * finished ids from `tasks`. When a result arrives and no ids remain, it stops the service, and
 * `onDestroy` then quits the worker thread.
 */
package com.alsadex.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.util.SparseArray;

import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.modules.photobooth.ImageProcessTask;
import com.alsadex.modules.photobooth.PhotoboothParams;

import java.util.concurrent.atomic.AtomicInteger;

public class PhotoboothProcessingService extends Service implements Handler.Callback {

    /**
     * Starts at 0, so the first task gets id 1; each id is both the key in `tasks` and the value
     * handed to that task's constructor.
     */
    private AtomicInteger requestIdCounter = new AtomicInteger();
    final SparseArray<Runnable> tasks = new SparseArray<>();

    private Handler handler;
    private HandlerThread handlerThread;

    private final IBinder binder = new PhotoboothBinder(this);

    /**
     * Created without a looper, so it binds to the looper of the thread that builds the service,
     * which is the main thread; its messages are handled there and not on `handlerThread`.
     */
    private final Handler callbackHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 1: a task is finished, 2: a result has to be published
            switch (msg.what) {
                case 1:
                    tasks.remove(msg.arg1);
                    break;

                case 2:
                    EventBus.getDefault().c(msg.obj);
                    // The stop check runs only when a result is delivered, not when a task id is
                    // removed.
                    if (tasks.size() == 0) {
                        stopIfIdle();
                    }
                    break;
            }
        }
    };

    public static void start(Context context, PhotoboothParams params) {
        Intent launchIntent = new Intent(context, PhotoboothProcessingService.class);
        launchIntent.putExtra("bundle_params", params);
        context.startService(launchIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handlerThread = new HandlerThread("PhotoboothProcessingHandlerThread", Process.THREAD_PRIORITY_FOREGROUND);
        handlerThread.start();
        // Tasks posted here run one after another on the worker thread, in posting order; the
        // callback is this service, whose `handleMessage` returns false.
        handler = new Handler(handlerThread.getLooper(), this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            final PhotoboothParams params = intent.getParcelableExtra("bundle_params");
            if (params != null) {
                ImageProcessTask task = new ImageProcessTask(this, callbackHandler, params, requestIdCounter.incrementAndGet());
                tasks.put(requestIdCounter.intValue(), task);

                handler.post(task);
            }
        }
        return Service.START_REDELIVER_INTENT | Service.START_FLAG_RETRY;
    }

    public void stopIfIdle() {
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // `quit` drops any tasks still queued on the worker thread.
        handlerThread.quit();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
