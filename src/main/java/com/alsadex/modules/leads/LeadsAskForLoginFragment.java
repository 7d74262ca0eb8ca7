/*
 * Asks the user to sign in to leads before the leads module opens. The button starts the account
 * helper. Success comes either directly through onGetOrCreateAccountSuccess or as an activity
 * result with request code 100, and both reach onLoginSuccess. That method starts sync and upload
 * when leads are online, then replaces this screen with the leads module.
 */
package com.alsadex.modules.leads;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.auth.AccountOperationCallback;
import com.alsadex.auth.LeadsAccountHelper;
import com.alsadex.common.notedownload.LeadsSyncTask;
import com.alsadex.common.notedownload.TaskManager;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.models.LeadsSettings;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.services.UploadTaskService;

/**
 * Shown in licence mode while no leads account is stored: signs in through the account
 * authenticator, then opens the leads module.
 */
public class LeadsAskForLoginFragment extends LeadsBaseFragment implements View.OnClickListener, AccountOperationCallback {

    /**
     * No arguments are set, so getModuleId falls back to the leads module most recently opened
     * through LeadsRouter.
     */
    public static LeadsAskForLoginFragment fadeInView() {
        return new LeadsAskForLoginFragment();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.leads_fragment_ask_login;
    }

    @Override
    protected boolean shouldShowAdverts() {
        return false;
    }

    @Override
    protected void findAdvertViews(View v) {
        super.findAdvertViews(v);
        v.findViewById(R.id.button_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The fragment is both the target for results and the callback, so either the result path
        // or the callback path can report the outcome.
        LeadsAccountHelper.getOrCreateAccountForTarget(this, getActivity(),
                ModuleBase.getAuthOptions(getEventId(), getEventId()), this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 is handled; any result other than RESULT_OK is treated as a cancel
        // and shows the failed-login toast.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                onLoginSuccess();
            } else {
                onGetOrCreateAccountCancelled();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onGetOrCreateAccountSuccess(Account account) {
        onLoginSuccess();
    }

    @Override
    public void onGetOrCreateAccountCancelled() {
        Toast.makeText(getActivity(), R.string.connection_failedlogin, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetOrCreateAccountError() {
        Toast.makeText(getActivity(), R.string.connection_failedlogin, Toast.LENGTH_SHORT).show();
    }

    private void onLoginSuccess() {
        // Offline, sync and upload are skipped but the leads module still opens.
        if (LeadsSettings.getLeadsIsOnline()) {
            // The sync task is for the application's current event id and is moved to the front of
            // the task queue.
            TaskManager.getInstance().moveToFront(new LeadsSyncTask(Application.getInstance().getCurrentEventId()));
            UploadTaskService.start(getActivity());
        }

        ((GEMainActivity) getActivity()).replaceFragment(LeadsModuleFragment.newInstance(getModuleId()), "leads");
    }
}
