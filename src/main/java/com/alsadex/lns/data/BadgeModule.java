/*
 * Finds the current event's badge configuration, sends a scanned or typed code to the badge
 * service and turns the reply into BadgeData. retrieveInfos loads the Badge row, requests the
 * code, parses the XML reply only for the "techevent" type and saves the result under the code.
 * parseBadgeResult maps a failed parse or the reply codes ERROR, AUTHERROR and NOTEXIST to
 * ApiRequestException with a localized message. showBadgeDialog opens an input dialog whose submit
 * button passes non-empty text to a BadgeScanTask together with the caller's error callback.
 * getInstance supplies the shared instance and resetInstance drops it.
 */
package com.alsadex.lns.data;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;

import com.alsadex.Application;
import com.alsadex.common.ui.dialogs.BadgeDialog;
import com.alsadex.common.ui.dialogs.DialogCallback;
import com.alsadex.dao.BadgeDao;
import com.alsadex.errors.ApiRequestException;
import com.alsadex.jfhod.R;
import com.alsadex.models.Badge;
import com.alsadex.modules.badge.BadgeData;
import com.alsadex.modules.badge.BaseTextHandler;
import com.alsadex.modules.badge.TechEventBadgeParser;
import com.alsadex.modules.badge.TextContentHandler;
import com.alsadex.modules.badge.scan.BadgeScanTask;
import com.alsadex.modules.badge.scan.ResultCallback;
import com.alsadex.modules.stats.StatsTracker;
import com.alsadex.requesters.exception.NetworkException;
import com.alsadex.requesters.exception.RequesterException;
import com.alsadex.requesters.v3.api.BadgeRequester;
import com.alsadex.utils.StreamUtils;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import timber.log.Timber;

public class BadgeModule extends ModuleBase {
    private static BadgeModule instance = null;

    public static BadgeModule getInstance() {
        if (isStale(instance)) {
            synchronized (BadgeModule.class) {
                if (isStale(instance)) {
                    instance = new BadgeModule();
                }
            }
        }

        return instance;
    }

    protected BadgeModule() {
        super();
    }

    public static String getModuleName() {
        return "badge";
    }

    @Override
    public String getModuleKey() {
        return getModuleName();
    }

    /**
     * Returns the badge row for the current event id, or null when none exists.
     */
    public Badge findBadge() {
        return Application.getInstance().getCurrentSession()
                .getBadgeDao().queryBuilder()
                .where(BadgeDao.Properties.Evt_id.eq(Application.getInstance().getCurrentEventId()))
                .unique();
    }

    public BadgeData retrieveInfos(String code) throws ApiRequestException {
        BadgeRequester br = null;
        InputStream is = null;
        BadgeData badge = null;
        // Without a badge row no request is made and null is returned.
        Badge b = findBadge();
        if (b != null) {
            br = new BadgeRequester(b);
            try {
                is = br.request(Application.getInstance().getCurrentEventId(), code);
                // A null stream from the requester ends the call with null before any parsing.
                if (is == null) return null;

                // Only the "techevent" type is parsed. For any other type badge stays null, so
                // nothing is saved and null is returned.
                if (b.getType().equals("techevent")) {
                    badge = parseBadgeResult(b, is);
                }
                if (badge != null) {
                    badge.saveBadge(code);
                }
            } catch (RequesterException re) {
                // Requester failures are logged and swallowed, so the caller gets null. Only
                // network failures reach the caller, as ApiRequestException.
                Timber.d(re, "RequesterException on BadgeModuleProvider.retrieveInfos");
            } catch (NetworkException e) {
                throw new ApiRequestException(Application.getInstance().getString(R.string.error_network_small), e);
            }
        }

        return badge;
    }

    private BadgeData parseBadgeResult(Badge b, InputStream is) throws ApiRequestException {
        String code = null;

        try {
            XMLReader xr = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
            // External entities in the response are never resolved
            xr.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            BaseTextHandler th = new TextContentHandler();
            xr.setContentHandler(th);
            xr.parse(new InputSource(is));
            // The handler's text becomes code. It is either one of the error words checked below
            // or the payload handed to TechEventBadgeParser.
            code = th.getText();
        } catch (Exception e) {
            // A parse failure leaves code null, and the first check below turns that into the
            // generic try-later error. The log shows whatever remains unread in the stream.
            Timber.d(e, "Exception while parsing badge result: %s", StreamUtils.readToString(is));
        }

        // For example, a reply whose text is "NOTEXIST" throws with badge_error_notexist, while
        // any text other than the three error words goes on to the parser.
        if (code == null || code.equals("ERROR")) {
            throw new ApiRequestException(Application.getInstance().getString(R.string.error_unknown_try_later));
        } else if (code.equals("AUTHERROR")) {
            throw new ApiRequestException(Application.getInstance().getString(R.string.error_auth));
        } else if (code.equals("NOTEXIST")) {
            throw new ApiRequestException(Application.getInstance().getString(R.string.badge_error_notexist));
        }

        // No error, parse XML code
        return new TechEventBadgeParser().parse(code);
    }

    public static void resetInstance() {
        instance = null;
    }

    /**
     * Reads the stored badge id from preferences under a key for each event: event 42 gives
     * "badge_id_evt42". Returns null when nothing is stored.
     */
    public String getBadgeIdKey() {
        return Application.getInstance().getPrefs().getString(
                String.format("badge_id_evt%1$s", Application.getInstance().getCurrentEventId()),
                null);
    }

    public void showBadgeDialog(final FragmentActivity activity, final String autoLaunch, final ResultCallback<ApiRequestException> errorCallback) {
        // Each opening is counted in stats for the current event before the dialog is built.
        StatsTracker.getInstance().trackBadgeOpen(Application.getInstance().getCurrentEventId());

        final BadgeDialog badgeDialog = BadgeDialog.newInstance("Badge", autoLaunch);
        badgeDialog.setNegativeButton(Application.getInstance().getString(R.string.cancel), new DialogCallback() {
            @Override
            public void onDialogEvent(final Dialog dialog) {
                dialog.dismiss();
            }
        });

        badgeDialog.setPositiveButton(Application.getInstance().getString(R.string.submit), new DialogCallback() {
            @Override
            public void onDialogEvent(final Dialog dialog) {
                // Empty or missing input keeps the dialog open, because dismiss is reached only
                // after a task has started.
                if (badgeDialog.getInputText() != null && badgeDialog.getInputText().length() > 0) {
                    BadgeScanTask task = new BadgeScanTask(activity, false);
                    task.setErrorCallback(errorCallback);
                    // The typed code is passed to the scan task as a one-element array.
                    task.fetchBadge(new String[]{badgeDialog.getInputText().toString()});
                    dialog.dismiss();
                }
            }
        });

        badgeDialog.show(activity.getSupportFragmentManager(), "badge_dialog");
    }
}
