/*
 * Loads the advert configuration for a zone on a background thread, then rotates its adverts in
 * one image view on the main thread. start clears the cancelled flag and queues the load; the
 * result comes back as a handler message, is shuffled and sorted by priority, and each step shows
 * one advert and schedules the next. The cancelled flag is shared by the loader, the handler steps
 * and the view callbacks, so they all stop together. stop only cancels; a posted cancel also hides
 * the view.
 */
package com.alsadex.modules.basic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.alsadex.common.ui.views.imageviews.AdvertImageCallback;
import com.alsadex.common.ui.views.imageviews.AdvertImageView;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.models.Advert;
import com.alsadex.models.AdvertCampaign;
import com.alsadex.models.AdvertConfig;
import com.alsadex.modules.stats.StatsTracker;
import com.alsadex.modules.xiti.XitiTracker;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.DeviceUtils;
import com.alsadex.utils.Orientation;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class AdvertRotator {

  /**
   * A single static executor is shared by every rotator, so config loads from all instances run
   * one at a time in the order they were submitted.
   */
  private static final Executor executor = Executors.newSingleThreadExecutor();

  /**
   * Message codes read by handleRotatorMessage: a config load result, a step of the rotation, and
   * a cancel that also hides the view.
   */
  private static final int MSG_CONFIG_LOADED = 1;

  private static final int MSG_APPLY_CAMPAIGN = 2;

  private static final int MSG_CANCEL = 3;

  /**
   * Supplies the advert config for the zone and the module key and id sent with every tracking
   * call.
   */
  ModuleBase provider;

  /**
   * Weak references keep the rotator from holding the fragment or view alive; each use checks
   * get() for null.
   */
  WeakReference<GEBasicFragment> fragmentRef;

  private WeakReference<AdvertImageView> viewRef;

  /**
   * Set by cancel and cleared by resume; every main-thread step and the loader check it, so work
   * that finishes after a stop is dropped.
   */
  boolean cancelled;

  String zone;

  /**
   * Adverts without a priority sort first, the rest in ascending priority: priorities null, 3, 1
   * sort as null, 1, 3.
   */
  private Comparator<Advert> prioritySorter = new Comparator<Advert>() {

    @Override
    public int compare(Advert object1, Advert object2) {
      return comparePriority(object1, object2);
    }

    public int comparePriority(Advert object1, Advert object2) {
      Integer prio1 = object1.getPrio();
      Integer prio2 = object2.getPrio();

      if ((prio1 == null) && (prio2 == null)) {
        return 0;
      } else if (prio1 == null) {
        return -1;
      } else if (prio2 == null) {
        return 1;
      }
      else {
        // The sign of the difference gives ascending order: priorities 2 and 5 give -3, so 2 comes
        // first.
        return prio1 - prio2;
      }
    }
  };

  /**
   * Must run before start, because the loader, the handler steps and the tracking calls all read
   * these fields.
   */
  public void setup(GEBasicFragment fragment, ModuleBase provider, AdvertImageView view,
      String zone) {
    this.fragmentRef = new WeakReference<GEBasicFragment>(fragment);
    this.provider = provider;
    this.viewRef = new WeakReference<AdvertImageView>(view);
    this.zone = zone;
  }

  /**
   * resume comes first so a rotator that was stopped can run again.
   */
  public void start() {
    resume();

    executor.execute(new Runnable() {

      @Override
      public void run() {
        AdvertConfig config = provider.getAdvertConfig(zone);
        // If stop ran while the config was loading, the result is not posted.
        if (!cancelled) {
          Message msg = handler.obtainMessage();
          msg.obj = config;
          msg.what = MSG_CONFIG_LOADED;
          handler.sendMessage(msg);
        }
      }
    });
  }

  /**
   * Removes pending load and rotation messages but leaves the view as it is.
   */
  public void stop() {
    cancel(false);
  }

  public void resume() {
    this.cancelled = false;
  }

  /**
   * Bound to the main looper, so message handling, view binding and cancellation all run on the UI
   * thread, whatever thread sent the message.
   */
  final Handler handler = new Handler(Looper.getMainLooper()) {

    @Override
    public void handleMessage(Message msg) {
      handleRotatorMessage(msg);
    }
  };

  /**
   * Only the load and rotation messages are removed, so a queued cancel message still runs.
   */
  private void cancel(boolean hideView) {
    cancelled = true;
    handler.removeMessages(MSG_CONFIG_LOADED);
    handler.removeMessages(MSG_APPLY_CAMPAIGN);
    if (hideView) {
      AdvertImageView view = viewRef.get();
      if (view != null) {
        view.setVisibility(View.GONE);
      }
    }
  }

  private void handleRotatorMessage(Message msg) {
    switch (msg.what) {
      case MSG_CONFIG_LOADED:
        onConfigLoaded((AdvertConfig) msg.obj);
        break;

      case MSG_APPLY_CAMPAIGN:
        // arg1 carries the index where the search for the next advert starts.
        showAdvert((List<Advert>) msg.obj, msg.arg1);
        break;

      case MSG_CANCEL:
        cancel(true);
        break;

      default:
        break;
    }
  }

  /**
   * Searches the list in a circle from startIndex for the first advert with a nonzero rotate count
   * and a campaign. Example: size 3, start 2, adverts 2 and 0 at zero, advert 1 at 2: advert 1 is
   * shown, its count drops to 1, and the next search starts at 2.
   */
  private void showAdvert(final List<Advert> list, final int startIndex) {
    if (cancelled) {
      return;
    }

    Advert advert = null;
    AdvertCampaign campaign = null;
    int nextIndex = startIndex;
    boolean checkRotation = false;
    Integer rotate = 0;

    do {
      advert = list.get(nextIndex);
      campaign = advert.getCampaign();
      rotate = advert.getRotate();
      rotate = rotate == null ? 0 : rotate;

      // Returning to startIndex after a full lap means no advert qualifies, so a cancel is posted,
      // which also hides the view.
      if (nextIndex == startIndex && checkRotation) {
        // no more advert to show
        requestCancel();
        return;
      }

      // Wraps around the list: with size 3, index 2 moves to 0.
      nextIndex =  (nextIndex + 1) % list.size();
      checkRotation = true;
    }
    while (rotate == 0 || campaign == null);

    // Each showing uses up one count. The same list object travels in every message, so the counts
    // carry over between steps, and an advert at zero is skipped.
    advert.setRotate(rotate - 1);
    // A negative time leaves this advert on screen and schedules nothing after it.
    final long timeInMillis = advert.getTimeInMillis();
    final int finalNextIndex = nextIndex;

    // If the view has been collected, nothing is bound and no next step is scheduled, so rotation
    // ends here.
    AdvertImageView view = viewRef.get();
    if (view != null) {
      view.bind(campaign, new AdvertImageCallback() {

        @Override
        public void onAdvertShown(AdvertImageView view, AdvertCampaign campaign) {
          // The image may finish after a stop; the check blocks the impression and the next step
          // in that case.
          if (!cancelled) {
            trackImpression(campaign);
            view.setVisibility(View.VISIBLE);
            if (timeInMillis >= 0) {
              scheduleAdvert(list, finalNextIndex, timeInMillis);
            }
          }
        }

        @Override
        public void onAdvertClicked(AdvertImageView view, AdvertCampaign campaign) {
          // Clicks are tracked and forwarded even after cancellation.
          trackClick(campaign);
          GEBasicFragment fragment = fragmentRef.get();
          if (fragment != null) {
            fragment.showCampaign(campaign);
          }
        }
      });
    }
  }

  private void onConfigLoaded(AdvertConfig config) {
    if (cancelled) {
      return;
    }

    // Removes any step still queued from an earlier load, so only one rotation chain runs.
    handler.removeMessages(MSG_APPLY_CAMPAIGN);

    if (config == null) {
      requestCancel();
      return;
    }

    List<Advert> list = config.getAdverts();

    if (CollectionUtils.isEmpty(list)) {
      requestCancel();
    }

    // Collections.sort is stable, so shuffling first gives a random order among adverts of equal
    // priority.
    Collections.shuffle(list);
    Collections.sort(list, prioritySorter);

    // The first advert is applied at once, with the search starting at index 0.
    scheduleAdvert(list, 0, 0);
  }

  /**
   * The list goes in the message object and the start index in arg1; handleRotatorMessage reads
   * them back.
   */
  final void scheduleAdvert(List<Advert> list, int index, final long delayMillis) {
    Message msg = handler.obtainMessage(MSG_APPLY_CAMPAIGN);
    msg.obj = list;
    msg.arg1 = index;
    handler.sendMessageDelayed(msg, delayMillis);
  }

  /**
   * Posted rather than called directly, so the cancel runs after the current step on the main
   * thread and hides the view.
   */
  private void requestCancel() {
    handler.sendEmptyMessage(MSG_CANCEL);
  }

  /**
   * Tracks an ad view upon impression.
   * <p> Makes a call to stats tracker
   */
  public void trackImpression(AdvertCampaign advertCampaign) {
    // With no campaign or no live fragment, nothing is recorded. The Xiti flag true marks an
    // impression, and the third value is true in portrait.
    if (advertCampaign != null) {
      GEBasicFragment fragment = fragmentRef.get();
      if (fragment != null) {
        StatsTracker.getInstance().trackAdvertDisplay(fragment.getEventId(),
            provider.getModuleKey(), provider.getModuleId(), advertCampaign.getId());
        XitiTracker
                .getInstance(fragment.getRootFragment().getActivity())
                .sendAdStat(provider.getModuleKey(), true,
                        DeviceUtils.getOrientation() == Orientation.Portrait,
                        advertCampaign.getName(), advertCampaign.getTargetType(),
                        advertCampaign.getTarget());
      }
    }
  }

  /**
   * Tracks an ad view upon click.
   * <p> Sends a stat using the stats tracker
   */
  public void trackClick(AdvertCampaign advertCampaign) {
    // Same as trackImpression, but it records a tap and sends false as the Xiti flag.
    if (advertCampaign != null) {
      GEBasicFragment fragment = fragmentRef.get();
      if (fragment != null) {
        StatsTracker.getInstance().trackAdvertTap(fragment.getEventId(),
            provider.getModuleKey(), provider.getModuleId(), advertCampaign.getId());
        XitiTracker
                .getInstance(fragment.getRootFragment().getActivity())
                .sendAdStat(provider.getModuleKey(), false,
                        DeviceUtils.getOrientation() == Orientation.Portrait,
                        advertCampaign.getName(), advertCampaign.getTargetType(),
                        advertCampaign.getTarget());
      }
    }
  }
}
