/*
 * Background worker that runs pending upload tasks from TaskManager one after another while any
 * are ready, depending on the current connectivity. When it has to stop early it calls
 * UploadTaskReceiver.enableReceiverFallback, and when the ready tasks run out it calls
 * enableReceiver. As an IntentService, it runs onHandleIntent on its own worker thread, one intent
 * at a time.
 */
package com.alsadex.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alsadex.common.notedownload.TaskManager;
import com.alsadex.receivers.UploadTaskReceiver;
import com.alsadex.utils.NetworkUtils;

import com.alsadex.logging.Logger;

public class UploadTaskService extends IntentService {

    private UploadTaskReceiver receiver = null;

    public UploadTaskService() {
        super(UploadTaskService.class.getName());
    }

    public static void start( Context context ){
        context.startService( createIntent( context ) );
    }

    /**
     * An explicit intent with no extras; onHandleIntent never reads the intent's contents.
     */
    public static Intent createIntent( Context context ){
        final Intent i = new Intent( context, UploadTaskService.class );
        return i;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.log("UploadTaskService started");

        TaskManager taskManager = TaskManager.getInstance();

        // process tasks while some are ready
        while( taskManager.hasReadyTask() ){
            // The network is checked again before every task, so losing the connection partway
            // through stops the loop.
            if( !NetworkUtils.isNetworkAvailable() ){
                abort();
                Logger.log( "No network, aborting upload" );
                return;
            }
            // On Wi-Fi, processNext runs. Otherwise the loop goes on only when allTasksFinished
            // returns true, and then it calls processNextReady instead.
            if( NetworkUtils.isWifiConnected() ){
                // wifi
                taskManager.processNext( this );
            }else {
                // no wifi
                if( !taskManager.allTasksFinished() ){
                    abort();
                    Logger.log( "No wifi, aborting upload" );
                    return;
                }
                taskManager.processNextReady( this );
            }
        }

        Logger.log("UploadTaskService ended");
        // set receiver
        UploadTaskReceiver.enableReceiver(this);
    }


    private void abort(){
        UploadTaskReceiver.enableReceiverFallback(this);
    }

}
