/*
 * Shows a login prompt for the visit module. A button click starts account lookup or creation
 * through AccountHelper, with this fragment as the callback. Success can arrive through that
 * callback or as an activity result with request code 100 and RESULT_OK. On success the event's
 * last-visit timestamp is reset, a visit upload is queued, the upload service is started, and this
 * fragment is replaced by whatever VisitFragmentFactory builds. Errors and cancellation only show
 * a short toast.
 */
package com.alsadex.modules.myvisit;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.auth.AccountCallback;
import com.alsadex.auth.AccountHelper;
import com.alsadex.common.notedownload.SendMyVisitTask;
import com.alsadex.common.notedownload.TaskManager;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.home.button.VisitTheme;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.lns.data.VisitModuleProvider;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.services.UploadTaskService;

public class AskForLoginFragment extends GEBasicFragment implements View.OnClickListener,
        AccountCallback {

    private Button loginButton;

    @Override
    protected DesignTheme createViewModel() {
        return getTheme();
    }

    @Override
    protected ModuleBase createDataModel() {
        return getModuleProvider();
    }

    @Override
    public int getLayoutResource() {
        return R.layout.ask_login_fragment;
    }

    protected VisitTheme getTheme() {
        return VisitTheme.getVisitTheme();
    }

    protected VisitModuleProvider getModuleProvider() {
        return VisitModuleProvider.getInstance();
    }

    @Override
    protected boolean shouldShowBackground() {
        return false;
    }

    @Override
    protected boolean shouldShowAdverts() {
        return false;
    }

    @Override
    protected void findAdvertViews(View v) {
        super.findAdvertViews(v);

        // initialisation des vues
        loginButton = (Button) v.findViewById(R.id.button_login);

        // on ajoute les listeners sur les event onClick
        loginButton.setOnClickListener(this);
    }

    private void startLogin() {
        // The event id is passed for both auth option arguments.
        AccountHelper.getOrCreateAccount(this, getActivity(), ModuleBase.getAuthOptions(
                getEventId(), getEventId()), this);
    }

    @Override
    public void onGetOrCreateAccountSuccess(Account account) {
        onLoginSuccess();
    }

    @Override
    public void onGetOrCreateAccountError() {
        Toast.makeText(getActivity(), "ERROR", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetOrCreateAccountCancelled() {
        Toast.makeText(getActivity(), "CANCELLED", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 is handled here, and any result other than RESULT_OK counts as a
        // cancellation; every result still reaches the base class.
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
    public void onClick(View v) {
        startLogin();
    }

    private void onLoginSuccess() {
        Application.getInstance().setLastVisitTimestamp(getEventId(), 0L);

        // Uses the application's current event id rather than this fragment's getEventId, and
        // passes true, unlike the one-argument constructor used in MyVisitFragment.
        TaskManager.getInstance().addIfAbsent(new SendMyVisitTask(Application.getInstance().getCurrentEventId(), true));
        UploadTaskService.start(getActivity());

        // on enleve la fenetre de ask login
        // et on instantie une nouvelle fenetre de mon visit
        GEMainActivity activity = (GEMainActivity) getActivity();
        // The prompt is removed before the new screen is added, so the visit screen takes its
        // place. With false, a user who still lacks authentication gets a locked profile screen;
        // otherwise the user gets MyVisitFragment.
        activity.removeLastFragment();

        activity.addFragment(VisitFragmentFactory.createFragment(false), "myvisit");
    }
}
