/*
 * Picks the fragment to open for a leads module, based on the mode stored in that module's
 * settings. createFragment records the module id in shared static state, loads the settings
 * through the current session's DAO, and branches on the mode. The "licence" mode branches on
 * whether a leads account exists for the current event. The "profil" mode calls consumeLicence,
 * which may check the licence over the network, cache the result on Application, and start syncing
 * and uploading.
 */
package com.alsadex.modules.leads;

import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.auth.AuthentApiClient;
import com.alsadex.auth.GEAuthentDialog;
import com.alsadex.auth.LeadsAccountHelper;
import com.alsadex.common.notedownload.LeadsSyncTask;
import com.alsadex.common.notedownload.TaskManager;
import com.alsadex.models.LeadsSettings;
import com.alsadex.modules.profile.ProfileFragment;
import com.alsadex.requesters.ServiceFactory;
import com.alsadex.services.UploadTaskService;

import com.alsadex.logging.Logger;

public class LeadsRouter
{
    /**
     * Public and static, so it is shared by every caller and overwritten on each createFragment
     * call.
     */
    public static String currentModuleId;

    public static Fragment createFragment(String config)
    {
        Fragment fragment = null;
        currentModuleId = config;
        GEAuthentDialog.setSavedLogin("leads");

        LeadsSettings leadsSetting = Application.getInstance().getCurrentSession().getLeadsModuleDao().load(config).getLeadsSettings();

        String mode = leadsSetting.getMode();
        switch (mode)
        {
            case "free":
                fragment = LeadsModuleFragment.newInstance(config);
                break;
            case "licence":
                // Without a stored leads account for the current event, a login prompt is shown
                // instead of the module.
                if (LeadsAccountHelper.getLeadsAccount(Application.getInstance(), Application.getInstance().getCurrentEventId()) == null)
                {
                    fragment = LeadsAskForLoginFragment.fadeInView();
                } else
                {
                    fragment = LeadsModuleFragment.newInstance(config);
                }
                break;
            case "profil":
                boolean isOnline = leadsSetting.getIsOnline();
                // consumeLicence runs for every "profil" module, even offline, because it is
                // evaluated before the online test. Only online modules without a licence get the
                // locked profile.
                boolean hasLicence = consumeLicence(leadsSetting);

                if (isOnline & !hasLicence)
                {
                    //if user has no licence on online mode, redirect
                    fragment = ProfileFragment.newLockedInstance(true);
                } else
                {
                    fragment = LeadsModuleFragment.newInstance(config);
                }
                break;
            default:
                fragment = LeadsModuleFragment.newInstance(config);
        }

        return fragment;
    }

    public static boolean consumeLicence(LeadsSettings settings)
    {
        boolean hasLicence = true;
        // Once confirmed, the licence is not checked over the network again and counts as granted.
        if (!Application.getInstance().isLicenceConfirmed())
        {
            AuthentApiClient client = new AuthentApiClient(ServiceFactory.createAuthService(Application.getInstance().getCurrentEventId(), settings.getMode().equals("licence")));
            try
            {
                String response = client.fetchLeadsProfileBody(Application.getInstance().getCurrentEventId());
                // The licence counts only when the body is exactly "{}". An empty or null body, or
                // any other content, means no licence.
                if (TextUtils.isEmpty(response) || !response.equals("{}"))
                {
                    hasLicence = false;
                }
                else
                {
                    Application.getInstance().setLicenceConfirmed(true);
                }
            }
            catch (Exception e)
            {
                // Any failure of the request is logged and treated as having no licence.
                Logger.d("Error when trying to consume leads license", e);
                hasLicence = false;
            }
        }

        // For online modules with a licence, a LeadsSyncTask for the current event is moved to the
        // front of the task queue and the upload service is started. This happens on every call,
        // not just the first.
        if (settings.getIsOnline() && hasLicence)
        {
            TaskManager.getInstance().moveToFront(new LeadsSyncTask(Application.getInstance().getCurrentEventId()));
            UploadTaskService.start(Application.getInstance().getApplicationContext());
        }

        return hasLicence;
    }

    public static String getCurrentModuleId()
    {
        return currentModuleId;
    }
}
