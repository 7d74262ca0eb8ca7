/*
 * Runs on the looper it is given and turns each message into a call on the owning StatsTracker,
 * passing arg1 through unchanged. For what 1 and 3, obj must hold a Statistic or a Stat, or the
 * cast throws. Tracker calls are made one at a time on that looper's thread.
 */
package com.alsadex.modules.stats;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alsadex.models.Stat;
import com.alsadex.models.Statistic;

class StatsHandler extends Handler {

    final StatsTracker owner;

    StatsHandler(StatsTracker owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {

        switch (message.what) {

            // store a Statistic
            case 1:
                owner.insertStatistic(message.arg1, (Statistic) message.obj);
                break;

            // send pending stats
            case 2:
                owner.sendStatsAsync(message.arg1);
                break;

            // store a Stat
            case 3:
                owner.insertStat(message.arg1, (Stat) message.obj);
                break;

            default:
                // Any other what code falls back to the default Handler behaviour.
                super.handleMessage(message);
                break;
        }
    }
}
