/*
 * Builds a registration form at runtime from the stored AuthField records, one EditText per field
 * of a known type. The view id of each input is the field's list index, and fieldIds turns that
 * index back into the field id. On submit the typed values are gathered by field id, with the
 * password encoded by CryptoUtils. The sign-up service is started with the stored structure id,
 * then the account helper signs in or creates an account with the raw login and password, and this
 * fragment acts as the account callback. The static showHomeUp flag hides the action bar.
 */
package com.alsadex.modules.profile.ui;

import android.accounts.Account;
import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.auth.ProfileAccountCallback;
import com.alsadex.auth.ProfileAccountHelper;
import com.alsadex.home.button.AuthProfileTheme;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.lns.data.ProfileModule;
import com.alsadex.models.AuthField;
import com.alsadex.models.AuthStructure;
import com.alsadex.models.AuthentRegistration;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.services.SignInUpService;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.CryptoUtils;
import com.alsadex.utils.DisplayUtils;

import java.util.HashMap;
import java.util.List;

public class ProfileRegisterFragment extends GEBasicFragment implements ProfileAccountCallback {
	private int pageIndex;
	private String title;

	/**
	 * This flag is static, so every instance shares it, and each newInstance call overwrites it.
	 * updateActionBar reads it.
	 */
	public static boolean showHomeUp;
	/**
	 * Set in onCreateView as 20dp in pixels, rounded to the nearest pixel: density 1.5 gives 30.5,
	 * cast to 30.
	 */
	private int fieldPadding;
	private LinearLayout container;
	// Maps the position of each input view to the field id it was built from
	public HashMap<String, String> fieldIds;
	private ProgressDialog progressDialog;
	/**
	 * The first stored registration record supplies the submit button label, and the label stays
	 * empty when there is none.
	 */
	private AuthentRegistration registration;
	/**
	 * Its id goes with the sign-up request, and submitRegistration loads it again before sending.
	 */
	private AuthStructure structure;
	private Button registerButton;

	@Override
	public void onAccountReady(Account account) {

	}

	/**
	 * Also called when no auth structure is stored at submit time.
	 */
	@Override
	public void onAccountError() {
		Toast.makeText(getActivity(), "ERROR", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onAccountCancelled() {
		Toast.makeText(getActivity(), "CANCELLED", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected DesignTheme createViewModel() {
		// The base fragment takes its view model from the shared auth profile theme and its data
		// model, through createDataModel, from the profile module singleton.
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

	/**
	 * The page and title go into the arguments bundle under the keys that onCreate reads, while
	 * showHomeUp is written to the static field.
	 */
	public static ProfileRegisterFragment newInstance(int page, String title,
			boolean showHomeUp) {
		ProfileRegisterFragment fragmentFirst = new ProfileRegisterFragment();
		ProfileRegisterFragment.showHomeUp = showHomeUp;
		Bundle args = new Bundle();
		args.putInt("someInt", page);
		args.putString("someTitle", title);
		fragmentFirst.setArguments(args);
		return fragmentFirst;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The page index falls back to 0 when the argument is absent.
		pageIndex = getArguments().getInt("someInt", 0);
		title = getArguments().getString("someTitle");
	}

	@Override
	public int getLayoutResource() {
		return R.layout.profile_login_register_fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// fieldIds is rebuilt each time the view is created, so its entries match the inputs that
		// are being added.
		fieldIds = new HashMap<String, String>();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Adding 0.5 before the int cast rounds to the nearest pixel; at density 2 this gives 40.
		fieldPadding = (int) (20 * metrics.density + 0.5f);

		List<AuthentRegistration> authentRegistrations = Application
				.getInstance().getCurrentSession().getAuthentRegistrationDao()
				.loadAll();
		if (!CollectionUtils.isEmpty(authentRegistrations)) {
			registration = authentRegistrations.get(0);
		}

		List<AuthStructure> authStructures = Application.getInstance()
				.getCurrentSession().getAuthStructureDao().loadAll();
		if (!CollectionUtils.isEmpty(authStructures)) {
			structure = authStructures.get(0);
		}

		List<AuthField> authFields = Application.getInstance()
				.getCurrentSession().getAuthFieldDao().loadAll();

		final View layout = inflater.inflate(
				R.layout.profile_login_register_fragment, container, false);
		this.container = (LinearLayout) layout
				.findViewById(R.id.registerContainerLayout);

		// Index i is both the key in fieldIds and the id of the input view. Fields with an unknown
		// type still get a map entry but no view.
		if (!CollectionUtils.isEmpty(authFields)) {
			for (int i = 0; i < authFields.size(); i++) {
				AuthField field = authFields.get(i);
				fieldIds.put(Integer.toString(i), field.getFdid());
				addField(field, i);
			}
		}

		registerButton = (Button) layout
				.findViewById(R.id.registerButton);

		// applyButtonStyle then colours the button after the label and click handler are set.
		if (registerButton != null) {
			registerButton.setText(registration != null ? registration
					.getSubmitLabel() : "");

			registerButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					submitRegistration();
				}
			});
		}

		applyButtonStyle();
		return layout;
	}

	private void applyButtonStyle() {
		registerButton.setBackgroundColor(getResources().getColor(
				R.color.ge_profile_button_form_color_reference));
		registerButton.setTextColor(getResources().getColor(
				R.color.ge_profile_text_button_form_color_reference));
	}

	/**
	 * Shows a non-cancellable progress dialog while it gathers the input, starts sign-up, and asks
	 * the account helper to sign in.
	 */
	final void submitRegistration() {
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(getString(R.string.connecting));
		progressDialog.setCancelable(false);
		progressDialog.show();
		HashMap<String, String> fields = new HashMap<>();
		String login = "";
		String password = "";
		// Only EditText children are read. Each view id is turned into a string to look up its
		// field id, so an input's id must match its index in fieldIds.
		for (int i = 0; i < container.getChildCount(); i++) {
			View view = container.getChildAt(i);
			if (view instanceof EditText) {
				if (fieldIds.get(Integer.toString(view.getId())).equals("password")) {
					password = ((EditText) view).getText().toString();
				} else if (fieldIds.get(Integer.toString(view.getId())).equals("login")) {
					login = ((EditText) view).getText().toString();
				}
				// The map is keyed by field id, and a repeated field id keeps the last value. A
				// field whose id is "password" is stored encoded by CryptoUtils, and every other
				// field is stored as typed.
				fields.put(fieldIds.get(Integer.toString(view.getId())),
						fieldIds.get(Integer.toString(view.getId())).equals("password") ?
								CryptoUtils
										.encode(((EditText) view).getText()
												.toString()) :
								( ( EditText ) view ).getText().toString() );
			}
		}
		// The structure is reloaded here so a record stored after the view was built is used. With
		// none found at all, the dialog is hidden, an error toast is shown, and nothing is sent.
		List<AuthStructure> authStructures = Application.getInstance()
				.getCurrentSession().getAuthStructureDao().loadAll();
		if (!CollectionUtils.isEmpty(authStructures)) {
			structure = authStructures.get(0);
		}
		if (structure == null) {
			progressDialog.hide();
			onAccountError();
			return;
		}

		// Sends the current event id, the structure id and the collected field map to the sign-up
		// service.
		SignInUpService.startProfileSignUp(getActivity(),
				Application.getInstance().getCurrentEventId(),
				structure.get_id(), fields);

		Long eventId = Application.getInstance().getCurrentEventId();

		// The login and password here are the raw texts, not the encoded value, and the auth
		// options are built with the event id for both arguments.
		ProfileAccountHelper.signInOrCreateProfileAccountForTarget(
				ProfileRegisterFragment.this,
				getActivity(),
				ModuleBase.getAuthOptions(eventId, eventId),
				this,
				login,
				password);
		// The dialog is hidden as soon as both calls return, not when an account callback arrives.
		progressDialog.hide();
	}

	/**
	 * The field type string is mapped to a code from 0 to 3. Any other type leaves -1 and adds no
	 * view. The id becomes the view id that submitRegistration looks up.
	 */
	private void addField(AuthField field, int id) {
		int inputType = -1;

		int padding = DisplayUtils.dpToPx(20);
		int margin = DisplayUtils.dpToPx(8);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.setMargins(0, margin, 0, margin);

		EditText otherUserNameEditText;
		// A switch on a String throws NullPointerException when getTp() returns null.
		switch (field.getTp()) {
		case "text":
			inputType = 0 ;
			break;
		case "email":
			inputType = 1 ;
			break;
		case "password":
			inputType = 2 ;
			break;
		case "phone":
			inputType = 3 ;
			break;
		}

		// Cases 0 and 1 keep the default input type. In every case the later setPadding with the
		// padding value replaces the fieldPadding call, and the later setTextColor is the one that
		// takes effect.
		switch(inputType) {
			case 0:
				otherUserNameEditText = new EditText(getActivity());
				otherUserNameEditText.setHint(field.getLabel());
				otherUserNameEditText.setId(id);
				otherUserNameEditText.setPadding(fieldPadding, fieldPadding,
						fieldPadding, fieldPadding);
				otherUserNameEditText.setBackgroundColor( getResources().getColor( R.color.ge_profile_input_form_color_reference ) );
				otherUserNameEditText.setTextColor(getResources().getColor(
						R.color.ge_profile_text_content_color_reference));
				otherUserNameEditText.setHintTextColor(getResources().getColor(
						R.color.ge_profile_text_input_form_color_reference));
				otherUserNameEditText.setPadding(padding, padding, padding,
						padding);
				otherUserNameEditText.setLayoutParams(params);
				container.addView(otherUserNameEditText);
				break;
			case 1://email
				otherUserNameEditText = new EditText(getActivity());
				otherUserNameEditText.setHint(field.getLabel());
				otherUserNameEditText.setId(id);
				otherUserNameEditText.setPadding(fieldPadding, fieldPadding,
						fieldPadding, fieldPadding);
				otherUserNameEditText
						.setBackgroundColor(getResources().getColor(
								R.color.ge_profile_input_form_color_reference));
				otherUserNameEditText.setTextColor(getResources().getColor(
						R.color.ge_profile_text_input_form_color_reference));
				otherUserNameEditText.setTextColor(getResources().getColor(
						R.color.ge_profile_text_content_color_reference));
				otherUserNameEditText.setHintTextColor(getResources().getColor(
						R.color.ge_profile_text_input_form_color_reference));
				otherUserNameEditText.setPadding(padding, padding, padding,
						padding);
				otherUserNameEditText.setLayoutParams(params);
				container.addView(otherUserNameEditText);
				break;
			case 2:
				otherUserNameEditText = new EditText(getActivity());
				otherUserNameEditText.setHint(field.getLabel());
				// The password variation masks the typed text, and setSingleLine keeps the input
				// on one line.
				otherUserNameEditText
						.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
								| InputType.TYPE_CLASS_TEXT);
				otherUserNameEditText.setSingleLine(true);
				otherUserNameEditText.setPadding(fieldPadding, fieldPadding,
						fieldPadding, fieldPadding);
				otherUserNameEditText.setId(id);
				otherUserNameEditText
						.setBackgroundColor(getResources().getColor(
								R.color.ge_profile_input_form_color_reference));
				otherUserNameEditText.setTextColor(getResources().getColor(
						R.color.ge_profile_text_input_form_color_reference));
				otherUserNameEditText.setTextColor(getResources().getColor(
						R.color.ge_profile_text_content_color_reference));
				otherUserNameEditText.setHintTextColor(getResources().getColor(
						R.color.ge_profile_text_input_form_color_reference));
				otherUserNameEditText.setPadding(padding, padding, padding,
						padding);
				otherUserNameEditText.setLayoutParams(params);
				container.addView(otherUserNameEditText);
				break;
			case 3:
				otherUserNameEditText = new EditText(getActivity());
				otherUserNameEditText.setHint(field.getLabel());
				// The phone class brings up the phone keypad.
				otherUserNameEditText
						.setInputType(InputType.TYPE_CLASS_PHONE);
				otherUserNameEditText.setSingleLine(true);
				otherUserNameEditText.setPadding(fieldPadding, fieldPadding,
						fieldPadding, fieldPadding);
				otherUserNameEditText.setId(id);
				otherUserNameEditText
						.setBackgroundColor(getResources().getColor(
								R.color.ge_profile_input_form_color_reference));
				otherUserNameEditText.setTextColor(getResources().getColor(
						R.color.ge_profile_text_input_form_color_reference));
				otherUserNameEditText.setTextColor(getResources().getColor(
						R.color.ge_profile_text_content_color_reference));
				otherUserNameEditText.setHintTextColor(getResources().getColor(
						R.color.ge_profile_text_input_form_color_reference));
				otherUserNameEditText.setPadding(padding, padding, padding,
						padding);
				otherUserNameEditText.setLayoutParams(params);
				container.addView(otherUserNameEditText);
				break;
		}
	}

	@Override
	protected void updateActionBar() {
		super.updateActionBar();
		ActionBar actionBar = ((ActionBarActivity) getActivity())
				.getSupportActionBar();
		// A ColorDrawable of 0 is fully transparent. When showHomeUp is set, the action bar is
		// hidden altogether.
		actionBar.setBackgroundDrawable(new ColorDrawable(0));
		actionBar.setShowHideAnimationEnabled(false);
		if (showHomeUp) {
			actionBar.hide();
		}
	}

	@Override
	protected boolean shouldShowBackground() {
		return false;
	}
}
