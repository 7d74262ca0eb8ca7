/*
 * Shows and validates a contact-card form, optionally prefilled from a UserProfile, and saves the
 * result as the user's own card. newInstance stores the profile in the arguments. loadAdverts then
 * builds the FormValidator, shows or hides the legal notice from SocialCardManager data and
 * prefills the fields. fillFields and submitForm both depend on the validator that loadAdverts
 * creates, so loadAdverts must run first, and findAdvertViews must run before that. On a valid
 * submit, the text is copied into one Encounter that this fragment keeps. That Encounter is passed
 * to the global connection fragment and saved through SocialCardManager.
 */
package com.alsadex.modules.networking.login.fragments;

import android.app.Activity;
import android.app.Service;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsadex.common.o.UserProfile;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.lns.data.SocialCardManager;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.home.button.NetworkingTheme;
import com.alsadex.jfhod.R;
import com.alsadex.libs.validation.core.android.common.form.field.validator.combined.ContactRule;
import com.alsadex.libs.validation.core.android.common.form.field.validator.rules.NotEmptyRule;
import com.alsadex.libs.validation.core.android.common.form.field.validator.FormValidator;
import com.alsadex.libs.validation.core.android.common.form.field.validator.FieldRuleSet;
import com.alsadex.models.Encounter;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.networking.login.NetworkingConnectionGlobalFragment;

public class NetworkingConnectionTwoFragment extends GEBasicFragment {

	private EditText firstNameField;
	private EditText lastNameField;
	private EditText phoneField;
	private EditText emailField;
	private EditText websiteField;
	private EditText badgeField;
	private EditText addressField;
	private EditText companyField;
	private EditText functionField;

	private LinearLayout legalMentionLayout;
	private TextView cnilTextView;
	private CheckBox mailCheckBox;

	// Validator
	private FormValidator validator;

	/**
	 * Created on the first valid submit and reused afterwards, so later submits update the same
	 * object instead of creating another.
	 */
	private Encounter encounter;

	public static NetworkingConnectionTwoFragment newInstance(
			UserProfile socialPerson) {
		Bundle b = new Bundle();
		NetworkingConnectionTwoFragment f = new NetworkingConnectionTwoFragment();
		// Key read back in loadAdverts; both places must use the same string.
		b.putSerializable("arg_social_person", socialPerson);
		f.setArguments(b);
		return f;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	protected boolean retainInstanceEnabled() {
		return false;
	}

	@Override
	protected boolean isRootFragment() {
		return false;
	}

	@Override
	protected boolean shouldLoadOnCreate() {
		return false;
	}

	@Override
	protected void loadAdverts() {
		super.loadAdverts();

		// First and last name must not be empty; the "*" appended to their hints marks them as
		// required on screen.
		FieldRuleSet firstNameSet = new FieldRuleSet(firstNameField);
		firstNameSet.addRule(new NotEmptyRule(getRootFragment().getActivity()));
		firstNameField.setHint(firstNameField.getHint() + "*");

		FieldRuleSet lastNameSet = new FieldRuleSet(lastNameField);
		lastNameSet.addRule(new NotEmptyRule(getRootFragment().getActivity()));
		lastNameField.setHint(lastNameField.getHint() + "*");

		// This one rule covers both phone and email together, added to the validator like the
		// single-field sets.
		ContactRule contactRule = new ContactRule(phoneField, emailField);

		// Email and website fields each carry a format rule of their own.
		FieldRuleSet mailSet = new FieldRuleSet(emailField);
		mailSet.addRule(new com.alsadex.libs.validation.core.android.common.form.field.validator.rules.EmailRule(getRootFragment().getActivity()));

		FieldRuleSet urlSet = new FieldRuleSet(websiteField);
		urlSet.addRule(new com.alsadex.libs.validation.core.android.common.form.field.validator.rules.UrlRule(getRootFragment().getActivity()));

		validator = new FormValidator();
		validator.addField(firstNameSet);
		validator.addField(lastNameSet);
		validator.addField(contactRule);
		validator.addField(mailSet);
		validator.addField(urlSet);

		// The legal block, its text and the mail checkbox's starting state all come from the
		// manager when it has network data; otherwise the whole block is hidden.
		if (SocialCardManager.getInstance().hasNetworkData()) {
			legalMentionLayout.setVisibility(View.VISIBLE);
			cnilTextView.setText(SocialCardManager.getInstance().getNetworkCnilText());
			mailCheckBox.setChecked(SocialCardManager.getInstance().isNetworkMailBtnChecked());
			mailCheckBox.setText(SocialCardManager.getInstance().getNetworkMailText());
		} else {
			legalMentionLayout.setVisibility(View.GONE);
		}

		// Prefilling runs last, after the validator exists, because fillFields calls
		// validator.validate().
		if (getArguments() != null) {
			UserProfile person = (UserProfile) getArguments().getSerializable("arg_social_person");
			// No profile argument means the form starts empty.
			if (person != null) {
				fillFields(person.getFirstName(),
						person.getLastName(),
						person.getPhone(),
						person.getEmail(),
						person.getSite(),
						person.getBadge(),
						person.getAddress(),
						person.getCompany(),
						person.getJobFunction());
			}
		}
	}

	@Override
	protected boolean shouldShowAdverts() {
		return false;
	}

	@Override
	protected boolean shouldShowBackground() {
		return false;
	}

	@Override
	protected void findAdvertViews(View rootView) {
		// Form EditText
		firstNameField = (EditText) rootView.findViewById(R.id.firstname);
		lastNameField = (EditText) rootView.findViewById(R.id.lastname);
		companyField = (EditText) rootView.findViewById(R.id.company);
		functionField = (EditText) rootView.findViewById(R.id.function);
		phoneField = (EditText) rootView.findViewById(R.id.phone);
		emailField = (EditText) rootView.findViewById(R.id.email);
		websiteField = (EditText) rootView.findViewById(R.id.website);
		badgeField = (EditText) rootView.findViewById(R.id.badge);
		addressField = (EditText) rootView.findViewById(R.id.address);

		legalMentionLayout = (LinearLayout) rootView.findViewById(R.id.legal_mention);
		cnilTextView = (TextView) rootView.findViewById(R.id.cnil_text);
		mailCheckBox = (CheckBox) rootView.findViewById(R.id.mail_box);
	}

	@Override
	public int getLayoutResource() {
		return R.layout.networking_card_form_layout;
	}

	@Override
	public DesignTheme createViewModel() {
		return getModuleTheme();
	}

	@Override
	public ModuleBase createDataModel() {
		return getModuleManager();
	}

	public NetworkingTheme getModuleTheme() {
		return NetworkingTheme.getNetworkingTheme();
	}

	public SocialCardManager getModuleManager() {
		return SocialCardManager.getInstance();
	}

	/**
	 * Sets all nine fields in one pass and then validates at once, so prefilled data shows its
	 * errors straight away.
	 */
	public void fillFields(final String firstName, final String lastName,
			final String phone, final String email, final String site,
			final String badge, final String address, final String company,
			final String function) {

		firstNameField.setText(firstName);
		lastNameField.setText(lastName);
		companyField.setText(company);
		functionField.setText(function);
		phoneField.setText(phone);
		emailField.setText(email);
		websiteField.setText(site);
		badgeField.setText(badge);
		addressField.setText(address);

		// Throws if called before loadAdverts has built the validator.
		validator.validate();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides the keyboard on pause; it relies on getView() still being non-null at this point.
		InputMethodManager imm = (InputMethodManager) getRootFragment().getActivity()
				.getSystemService(Service.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}

	/**
	 * Returns the validator's result. Nothing is changed or saved when it is false.
	 */
	public boolean submitForm() {
		InputMethodManager imm = (InputMethodManager) getRootFragment().getActivity()
				.getSystemService(Service.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

		boolean valide = validator.validate();

		if (valide) {
			if (encounter == null) {
				encounter = new Encounter();
				// Only a newly created Encounter is flagged as the user's own card; a reused one
				// keeps its existing flag.
				encounter.setMyCarte(true);
			}

			encounter.setFirstname(firstNameField.getEditableText().toString());
			encounter.setLastname(lastNameField.getEditableText().toString());
			encounter.setCompany(companyField.getText().toString());
			encounter.setFunction(functionField.getText().toString());
			encounter.setPhone(phoneField.getEditableText().toString());
			encounter.setMail(emailField.getEditableText().toString());
			encounter.setSite(websiteField.getEditableText().toString());
			encounter.setBadge(badgeField.getEditableText().toString());
			encounter.setAddress(addressField.getEditableText().toString());

			// The global fragment is looked up by container id through the fragment manager,
			// unlike OneFragment's getParentFragment, and the call is skipped when none is found.
			NetworkingConnectionGlobalFragment eIf = (NetworkingConnectionGlobalFragment) getFragmentManager()
					.findFragmentById(R.id.framelayout1);
			if (eIf != null) {
				// The mail checkbox state goes along with the encounter, so the parent receives
				// the consent choice together with the card.
				eIf.fillProfileFromEncounter(encounter, mailCheckBox.isChecked());
			}

			// The card is saved after the global fragment has been updated; the second argument is
			// always false here.
			SocialCardManager.getInstance().saveMyCard(encounter, false);
		}

		return valide;
	}

	/**
	 * Lets another component set the mail checkbox; it must not be called before findAdvertViews
	 * has run.
	 */
	public void setMailChecked(boolean value) {
		mailCheckBox.setChecked(value);
	}
}
