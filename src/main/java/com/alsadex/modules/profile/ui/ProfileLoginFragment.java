/*
 * Drives one e-mail sign-in attempt. findAdvertViews binds the fields and applies the event's
 * labels. signIn checks the input, shows a blocking progress dialog and hands the credentials to
 * ProfileAccountHelper. The outcome comes back either through the ProfileAccountCallback methods
 * or through bus events (EventSelection, AuthResult), and each of these paths starts with
 * hideProgress. The static showHomeUp flag is shared with whatever last called newInstance.
 */
package com.alsadex.modules.profile.ui;

import android.accounts.Account;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.auth.ProfileAccountCallback;
import com.alsadex.auth.ProfileAccountHelper;
import com.alsadex.home.button.AuthProfileTheme;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.jfhod.R;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.lns.data.ProfileModule;
import com.alsadex.models.AuthLogin;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.services.AuthResult;
import com.alsadex.services.EventSelection;

/**
 * Sign-in page of the profile connection pager: e-mail and password with the labels of the
 * event's login settings. A successful sign-in opens the profile.
 */
public class ProfileLoginFragment extends GEBasicFragment implements ProfileAccountCallback {

	/**
	 * Shared by every instance, like the sign-up page: the latest newInstance decides whether the
	 * action bar is hidden.
	 */
	public static boolean showHomeUp;

	private EditText emailText;
	private EditText passwordText;
	private ProgressDialog progressDialog;

	public static ProfileLoginFragment newInstance(int page, String title, boolean showHomeUp) {
		ProfileLoginFragment fragment = new ProfileLoginFragment();
		ProfileLoginFragment.showHomeUp = showHomeUp;
		Bundle args = new Bundle();
		args.putInt("someInt", page);
		args.putString("someTitle", title);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected DesignTheme createViewModel() {
		return AuthProfileTheme.getAuthProfileTheme();
	}

	@Override
	protected ModuleBase createDataModel() {
		return ProfileModule.getInstance();
	}

	@Override
	public int getLayoutResource() {
		return R.layout.profile_login_signin_fragment;
	}

	@Override
	protected void findAdvertViews(View v) {
		super.findAdvertViews(v);
		emailText = (EditText) v.findViewById(R.id.profile_login_email);
		passwordText = (EditText) v.findViewById(R.id.profile_login_password);
		Button loginButton = (Button) v.findViewById(R.id.profile_login_button);

		// Without login settings, the layout's own description, hints and button text stay. With
		// them, each label replaces its default only when it is non-empty, so a blank label never
		// clears a hint.
		AuthLogin authLogin = ProfileModule.getInstance().getAuthLogin();
		if (authLogin != null) {
			((TextView) v.findViewById(R.id.profile_login_description)).setText(authLogin.getDescription());
			if (!TextUtils.isEmpty(authLogin.getLoginLabel())) {
				emailText.setHint(authLogin.getLoginLabel());
			}
			if (!TextUtils.isEmpty(authLogin.getPwdLabel())) {
				passwordText.setHint(authLogin.getPwdLabel());
			}
			if (!TextUtils.isEmpty(authLogin.getSubmitLabel())) {
				loginButton.setText(authLogin.getSubmitLabel());
			}
		}
		// The button colours are applied whether or not login settings exist.
		loginButton.setBackgroundColor(getResources().getColor(R.color.ge_profile_button_form_color_reference));
		loginButton.setTextColor(getResources().getColor(R.color.ge_profile_text_button_form_color_reference));
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				signIn();
			}
		});
	}

	final void signIn() {
		// The e-mail is trimmed but the password is not, so any spaces typed in the password are
		// sent.
		String email = emailText.getText().toString().trim();
		String password = passwordText.getText().toString();
		// Empty input ends here silently, with no dialog, no message and no request.
		if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
			return;
		}
		hideKeyboard();
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(getString(R.string.connecting));
		// The dialog is not cancelable, so it stays until a callback or event below reaches
		// hideProgress.
		progressDialog.setCancelable(false);
		progressDialog.show();

		long eventId = Application.getInstance().getCurrentEventId();
		// This fragment is a ProfileAccountCallback and goes to the helper, so onAccountReady,
		// onAccountCancelled or onAccountError can end the attempt.
		ProfileAccountHelper.signInOrCreateProfileAccountForTarget(this, getActivity(),
				ModuleBase.getAuthOptions(eventId, eventId), this, email, password);
	}

	/**
	 * Dismisses at most once: the field is cleared, so a callback and a bus event arriving for the
	 * same attempt do not dismiss twice.
	 */
	private void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * A sign-up posts a selection before its sign-in stores the account and posts another: the
	 * profile opens once, at the first selection that finds the account stored.
	 */
	public void onEventMainThread(EventSelection selection) {
		// The progress dialog closes on any selection, even the first one a sign-up posts before
		// the account exists.
		hideProgress();
		if (ProfileModule.getInstance().isLoggedIn()) {
			EventBus.a().b(this);
			((GEMainActivity) getActivity()).launchProfileFragment(ProfileModule.getDefaultSlug(), true, false);
		}
	}

	/**
	 * A failed sign-in shows its message; an account whose e-mail is not confirmed yet goes on to
	 * the confirmation code, with the credentials the result carries.
	 */
	public void onEventMainThread(AuthResult result) {
		hideProgress();
		// The message is shown for every result, the unconfirmed case included, before the
		// confirmation page is added.
		Toast.makeText(getActivity(), result.message, Toast.LENGTH_SHORT).show();
		// Comparing from the constant keeps a null code from throwing.
		if ("email_not_confirmed".equals(result.code)) {
			Bundle args = new Bundle();
			args.putString("login", result.login);
			args.putString("password", result.password);
			ProfileConfirmationFragment confirmation = new ProfileConfirmationFragment();
			confirmation.setArguments(args);
			((GEMainActivity) getActivity()).addFragment(confirmation, "profile_confirmation");
		}
	}

	@Override
	public void onAccountReady(Account account) {
		// Opens the profile directly, the same way as the EventSelection path, without checking
		// isLoggedIn.
		hideProgress();
		((GEMainActivity) getActivity()).launchProfileFragment(ProfileModule.getDefaultSlug(), true, false);
	}

	@Override
	public void onAccountCancelled() {
		hideProgress();
	}

	@Override
	public void onAccountError() {
		hideProgress();
		// The callback takes no details, so a fixed failure string is shown.
		Toast.makeText(getActivity(), R.string.connection_failedlogin, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void updateActionBar() {
		super.updateActionBar();
		ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
		// Colour 0 is fully transparent, so the screen behind shows through the bar.
		actionBar.setBackgroundDrawable(new ColorDrawable(0));
		// When the flag is false, this method never calls show(); the bar stays as
		// super.updateActionBar left it.
		if (showHomeUp) {
			actionBar.hide();
		}
	}

	@Override
	protected boolean shouldShowBackground() {
		return false;
	}
}
