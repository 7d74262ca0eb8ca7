/*
 * Shows a screen where the user types a confirmation code for the login and password passed in the
 * fragment arguments, with its title, description and button text taken from the first stored
 * AuthStructure. Submitting shows a progress dialog that cannot be cancelled, starts the
 * confirm-code request through SignInUpService, and starts account sign-in or creation with this
 * fragment as the callback. Results come back three ways: onAccountReady navigates to the profile,
 * onEvent(ProfileConfirmedEvent) re-enables the button, signs in again and navigates, and
 * onEvent(AuthResult) shows the message. The progress dialog is shared state: submitCode creates
 * it, and returnToProfile or showAuthResult hides it.
 */
package com.alsadex.modules.profile.ui;

import android.accounts.Account;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.auth.ProfileAccountCallback;
import com.alsadex.auth.ProfileAccountHelper;
import com.alsadex.common.events.profile.ProfileConfirmedEvent;
import com.alsadex.jfhod.R;
import com.alsadex.models.AuthStructure;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.lns.data.ProfileModule;
import com.alsadex.home.button.AuthProfileTheme;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.services.AuthResult;
import com.alsadex.services.SignInUpService;
import com.alsadex.utils.CollectionUtils;

import java.util.List;

public class ProfileConfirmationFragment extends GEBasicFragment implements ProfileAccountCallback{

	private TextView titleView;
	private TextView descriptionView;
	
	private String login;
	private String password;
	private EditText codeInput;
	private Button confirmButton;
	/**
	 * The first row of the session's AuthStructure table, set in onCreateView; it stays null when
	 * the table is empty.
	 */
	private AuthStructure authStructure;
	/**
	 * A new dialog is created on each submission, so only the latest one is hidden by the result
	 * handlers.
	 */
	private ProgressDialog progressDialog;
	
	@Override
	protected DesignTheme createViewModel() {
		return pauseAdverts();
	}

	@Override
	protected ModuleBase createDataModel() {
		return fadeInView();
	}

	protected ProfileModule fadeInView() {
		return ProfileModule.getInstance();
	}

	protected AuthProfileTheme pauseAdverts() {
		return AuthProfileTheme.getAuthProfileTheme();
	}
	
	public int getLayoutResource() {
		return R.layout.profile_confirmation_fragment;
	}

	protected void findAdvertViews(View view) {
		super.findAdvertViews(view);
	}
		
	/**
	 * This empty override replaces the base implementation, so nothing is done to the action bar
	 * for this screen.
	 */
	@Override
	protected void updateActionBar() {

	}

	@Override
	protected boolean shouldShowAdverts() {
		return true;
	}
	
	@Override
	protected boolean shouldShowBackground() {
		return true;
	}

	/**
	 * The account argument is not used; a ready account only triggers navigation to the profile.
	 */
	@Override
	public void onAccountReady(Account account) {
		returnToProfile();
		
	}

	@Override
	public void onAccountError() {
		Toast.makeText(getActivity(), "ERROR", Toast.LENGTH_SHORT).show();
		
	}

	@Override
	public void onAccountCancelled() {
		Toast.makeText(getActivity(), "CANCELLED", Toast.LENGTH_SHORT).show();
		
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.profile_confirmation_fragment,
				container, false);
		
		// Missing keys fall back to empty strings, so login and password are never null after this
		// point.
		login = this.getArguments().getString("login", "");
		password = this.getArguments().getString("password", "");
		
		// Every stored AuthStructure is loaded, but only the first element is used.
		List<AuthStructure> authStructures = Application.getInstance().getCurrentSession().getAuthStructureDao().loadAll();
		if (!CollectionUtils.isEmpty(authStructures)) {
			authStructure = authStructures.get(0);
		}
		
		codeInput = (EditText)rootView.findViewById(R.id.profile_confirmation_code_edittext);
		confirmButton = (Button)rootView.findViewById(R.id.profile_confirmation_code_button);
		
		titleView = (TextView)rootView.findViewById(R.id.profile_confirmation_title);
		descriptionView = (TextView)rootView.findViewById(R.id.profile_confirmation_description);
		
		titleView.setText(authStructure.getTitle());
		descriptionView.setText(authStructure.getModerationDesc());
		confirmButton.setText(authStructure.getModerationButton());
		
		confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				submitCode();		
			}
		});
		
		return rootView;
	}
	
	final void submitCode() {
		// TextUtils.isEmpty is true for both null and zero-length text, so a whitespace-only code
		// still passes this check.
		if (TextUtils.isEmpty(codeInput.getText())) {
			Toast toast = Toast.makeText(getActivity().getApplicationContext(), "Confirmation code field needs to be filled", Toast.LENGTH_SHORT);  
			toast.show();
			return;
		}
		
		// Making the dialog non-cancellable keeps it on screen until a result handler hides it.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(getString(R.string.updating));
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		// The code confirmation and the account helper are both started in the same click, and
		// neither waits for the other; getEventId() supplies both arguments of getAuthOptions.
		SignInUpService.startConfirmCode(getActivity(), getEventId(), login, password, codeInput.getText().toString());
		ProfileAccountHelper.signInOrCreateProfileAccountForTarget(this, getActivity(), 
				ModuleBase.getAuthOptions(getEventId(), getEventId()), this, login, password);
	}
	
	/**
	 * The cast requires the host activity to be a GEMainActivity; the profile fragment is launched
	 * under the "profile" key.
	 */
	final void returnToProfile() {
		progressDialog.hide();
		((GEMainActivity) getActivity()).launchProfileFragment("profile", true, false);
	}
	
	/**
	 * The event may be delivered off the main thread, so the work is posted to the UI thread:
	 * enable the button, start sign-in, then navigate.
	 */
	public void onEvent(final ProfileConfirmedEvent event) {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				setActionEnabled(true);
				startSignIn();
				returnToProfile();
			}
		});
	}
	
	final void startSignIn() {
		ProfileAccountHelper.signInOrCreateProfileAccount(getActivity(), ModuleBase.getAuthOptions(getEventId(), getEventId()), this, login, password);
	}
	
	/**
	 * Auth results show the message, re-enable the button and hide the progress dialog.
	 */
	public void onEvent(AuthResult authResult) {	
		showAuthResult(authResult);
	}
	
	/**
	 * Both clickable and enabled are set, so the button ignores taps and also looks disabled when
	 * enable is false.
	 */
	private void setActionEnabled(boolean enable) {
		confirmButton.setClickable(enable);
		confirmButton.setEnabled(enable);
	}
	
	/**
	 * The null check covers an AuthResult that arrives before any submission has created the
	 * dialog.
	 */
	private void showAuthResult(final AuthResult result) {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				Toast toast = Toast.makeText(getActivity(), result.message, Toast.LENGTH_SHORT);
				toast.show();		
				if (progressDialog != null) {
					progressDialog.hide();
				}
				setActionEnabled(true);
			}
		});
	}
}
