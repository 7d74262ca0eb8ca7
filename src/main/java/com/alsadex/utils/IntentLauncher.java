/*
 * Builds intents that hand work to other apps, and starts the ones that need no result through the
 * private start method. That method adds a new-task flag when the context is not an activity, and
 * turns a missing target app into a logged warning and a false result instead of a crash. The
 * camera methods go through the fragment instead, so the result comes back to that fragment with
 * the caller's request code. The contact and calendar methods only build their intents and leave
 * starting them to the caller. The push methods hand the event id to GcmRegisterService.
 */
package com.alsadex.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.alsadex.logging.Logger;
import com.alsadex.services.GcmRegisterService;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * Hands work to other apps through intents (browser, dialer, mail, maps, camera, contacts, calendar, share) and
 * starts the push registration.
 */
public final class IntentLauncher {

    private IntentLauncher() {
    }

    /**
     * Opens the address in the app that handles it; false when none does.
     */
    public static boolean openUrl(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null) {
            uri = Uri.parse("http://" + url);
        }
        return start(context, new Intent(Intent.ACTION_VIEW, uri));
    }

    public static void openPhone(Context context, String phoneNumber) {
        // Uri.fromParts escapes the number, and ACTION_DIAL only fills in the dialer, so the user
        // still has to press call.
        start(context, new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNumber, null)));
    }

    public static void openMail(Context context, String email) {
        // SENDTO with a mailto address offers only mail apps, unlike SEND, which any sharing app
        // can take.
        start(context, new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null)));
    }

    public static void openAddress(Context context, String address) {
        // Encoding keeps spaces, commas and '&' in the address inside the q parameter of the geo
        // search.
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address))));
    }

    public static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser is shown every time, even when the user has a default share app; its title
        // is null.
        start(context, Intent.createChooser(intent, null));
    }

    public static void openVideo(Fragment fragment, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        start(fragment.getActivity(), intent);
    }

    /**
     * Asks the camera for a photo written to a new file of the pictures folder; that file's content URI (the
     * app's FileProvider lends it to the camera), or null when no camera app is there.
     */
    public static Uri takePhoto(Fragment fragment, int requestCode) {
        // getExternalFilesDir gives null when external storage is not available, so the app's
        // internal files folder is used instead.
        File dir = fragment.getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = fragment.getActivity().getFilesDir();
        }
        // The file name holds the current time in milliseconds. getUriForFile needs a provider
        // with this authority whose paths cover the chosen folder.
        Uri uri = FileProvider.getUriForFile(fragment.getActivity(), fragment.getActivity().getPackageName() + ".fileprovider",
                new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full photo to this URI. The caller keeps the returned URI so it
        // can find the photo once the result comes back.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        try {
            fragment.startActivityForResult(intent, requestCode);
            return uri;
        } catch (ActivityNotFoundException e) {
            Logger.warn("No camera app to take a photo");
            return null;
        }
    }

    public static void recordVideo(Fragment fragment, int requestCode) {
        try {
            // No EXTRA_OUTPUT is given, so the camera app chooses where the video goes.
            fragment.startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), requestCode);
        } catch (ActivityNotFoundException e) {
            Logger.warn("No camera app to record a video");
        }
    }

    /**
     * An intent that opens a new contact pre-filled with the given values; each value is followed by its label
     * (the name by the company), and any of them may be null.
     */
    public static Intent createContactIntent(String name, String company, String email, String emailLabel,
                                             String phone, String phoneLabel, String address, String addressLabel,
                                             String url, String urlLabel, String notes) {
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        intent.putExtra(ContactsContract.Intents.Insert.COMPANY, company);
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email);
        intent.putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE, emailLabel);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, phone);
        intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, phoneLabel);
        intent.putExtra(ContactsContract.Intents.Insert.POSTAL, address);
        intent.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE, addressLabel);
        intent.putExtra(ContactsContract.Intents.Insert.NOTES, notes);
        // Insert has no extra for a website, so the address is sent as its own data row, and only
        // when it is not empty.
        if (!TextUtils.isEmpty(url)) {
            ArrayList<ContentValues> data = new ArrayList<ContentValues>();
            ContentValues website = new ContentValues();
            website.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
            website.put(ContactsContract.CommonDataKinds.Website.URL, url);
            website.put(ContactsContract.CommonDataKinds.Website.LABEL, urlLabel);
            data.add(website);
            // Each label goes in as the TYPE extra of its value, while the website's label goes
            // into its data row.
            intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, data);
        }
        return intent;
    }

    /**
     * An intent that opens a new calendar event with the given values; location and dates may be null.
     */
    public static Intent createCalendarIntent(String title, String description, String location, Date start,
                                              Date end) {
        Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
        intent.putExtra(CalendarContract.Events.TITLE, title);
        intent.putExtra(CalendarContract.Events.DESCRIPTION, description);
        intent.putExtra(CalendarContract.Events.EVENT_LOCATION, location);
        // Times are sent in epoch milliseconds. A missing date adds no extra at all, so the
        // calendar app falls back to its own default.
        if (start != null) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start.getTime());
        }
        if (end != null) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end.getTime());
        }
        return intent;
    }

    /**
     * Starts the push registration service (GcmRegisterService), which registers the device for the event's
     * notifications or unregisters it, as the notification setting ("notif_status") says.
     */
    public static void launchPushRegistration(Activity activity, long eventId) {
        GcmRegisterService.start(activity, eventId);
    }

    /**
     * Applies a change of the notification setting ("notif_status").
     */
    public static void updatePushRegistration(Activity activity, long eventId) {
        // Does exactly what launchPushRegistration does; the service reads the current setting
        // itself.
        launchPushRegistration(activity, eventId);
    }

    /**
     * True only when an app accepted the intent.
     */
    private static boolean start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // Without this flag, starting an activity from a non-activity context, such as the
            // application, fails.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.warn("No app to open %s", intent);
            return false;
        }
    }
}
