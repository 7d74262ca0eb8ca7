/*
 * Lets the user pick a profile photo, preview it as a circular avatar, upload it, or skip straight
 * to the profile. The choose button opens a picker; onActivityResult stores the picked URI, file
 * and path and loads a preview into photoTarget. The update button, only once a path exists, shows
 * a progress dialog and starts UpdateProfilePictureService; the ProfilePictureUpdatedEvent that
 * follows hides the dialog and opens the profile. Skip goes directly to openProfile, which either
 * starts GEMainActivity with the profile entity or asks the current host to show the profile
 * fragment. The skip button is hidden when a photo is required and the entity has no icon yet.
 */
package com.alsadex.modules.profile.ui;

import android.accounts.Account;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.alsadex.Application;
import com.alsadex.auth.ProfileAccountCallback;
import com.alsadex.common.events.profile.ProfilePictureUpdatedEvent;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.jfhod.R;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.details.LnsArgs;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.lns.data.ProfileModule;
import com.alsadex.home.button.AuthProfileTheme;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.services.UpdateProfilePictureService;
import com.alsadex.utils.DisplayUtils;
import com.alsadex.utils.PhotoUtils;

import java.io.File;

public class ProfilePhotoHomeFragment extends GEBasicFragment implements ProfileAccountCallback {

	/**
	 * 80dp is converted to pixels once, when the class is initialized, and the result sizes both
	 * the existing icon and the new preview.
	 */
	private static final int AVATAR_SIZE = DisplayUtils.dpToPx(80);
	private LinearLayout headerLayout;
	private Button choosePhotoButton;
	private LinearLayout contentLayout;

	private LnsEntity entity;

	private PhotoUtils photoUtils = new PhotoUtils();
	/**
	 * Stays null until a pick returns RESULT_OK, and the update button does nothing while it is
	 * null.
	 */
	String photoPath;
	private File photoFile;
	private Uri photoUri;
	ImageView avatarView;
	private Button updatePhotoButton;
	private Account account;
	private Button skipPhotoButton;
	/**
	 * Only the update button creates this dialog, so it is null if no upload has been started.
	 */
	ProgressDialog progressDialog;

	@Override
	public int getLayoutResource() {
		return 0;
	}

	@Override
	protected void updateActionBar() {

	}

	/**
	 * Here fadeInView supplies the AuthProfileTheme and pauseAdverts supplies the ProfileModule.
	 */
	@Override
	protected DesignTheme createViewModel() {
		return fadeInView();
	}

	@Override
	protected ModuleBase createDataModel() {
		return pauseAdverts();
	}

	protected AuthProfileTheme fadeInView() {
		return AuthProfileTheme.getAuthProfileTheme();
	}

	protected ProfileModule pauseAdverts() {
		return ProfileModule.getInstance();
	}

	/**
	 * A ready account needs no action on this screen.
	 */
	@Override
	public void onAccountReady(Account account) {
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
		View rootView = inflater.inflate(R.layout.profile_photo_home_layout,
				container, false);

		headerLayout = (LinearLayout)rootView.findViewById(R.id.ll_profile_header);
		choosePhotoButton = (Button)rootView.findViewById(R.id.button_choose_photo);
		updatePhotoButton = (Button)rootView.findViewById(R.id.button_update_photo);
		skipPhotoButton = (Button)rootView.findViewById(R.id.button_skip_photo);
		contentLayout = (LinearLayout)rootView.findViewById(R.id.background_content);
		avatarView = (ImageView) rootView.findViewById(R.id.avatarPicture);

		// The module lookups and the icon load share one try block; any failure is logged, and the
		// view is still returned with its listeners attached.
		try {
			account = ProfileModule.getInstance().getAccount();
			entity = ProfileModule.getInstance().getProfileEntity();

			// Skip is hidden only when a photo is required and none is stored yet; if an icon
			// already exists, skipping stays allowed.
			if(ProfileModule.getInstance().isPhotoRequired()
			   && TextUtils.isEmpty(entity.getIcon())) {
				skipPhotoButton.setVisibility(View.GONE);
			}
	
			// The stored icon is shown only when the account, the entity and a non-empty icon all
			// exist; it is center-cropped to a square AVATAR_SIZE and drawn as a circle.
			if (account != null && entity != null && !TextUtils.isEmpty(entity.getIcon())) {
				ImageLoader.load(getActivity().getApplicationContext(), entity.getIcon()).transform(new CircleTransformation(0)).centerCrop().resize(AVATAR_SIZE, AVATAR_SIZE).into(avatarView);
			}
		}
		catch (Exception ex) {
			timber.log.Timber.e("Cannot load image in onCreateView instance", ex);
		}

		choosePhotoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				launchPhotoPicker();
			}
		});
		
		skipPhotoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openProfile();
			}
		});
		
		updatePhotoButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				// Without a picked photo, a tap is ignored: no dialog is shown and no upload
				// starts.
				if (photoPath != null) {			
					progressDialog = new ProgressDialog(getActivity());
					progressDialog.setMessage(getString(R.string.updating));
					progressDialog.setCancelable(false);
					progressDialog.show();
					uploadPhoto();
				} 
			}
		});
			
		applyTheme();

		return rootView;
	}

	final void launchPhotoPicker() {
		// 200 is the request code for the picker; the result arrives in onActivityResult.
		startActivityForResult(photoUtils.createPickIntent(), 200);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode is tested; a cancelled pick leaves the earlier photo fields as they
		// were.
		if (resultCode == Activity.RESULT_OK) {
			// photoFile, photoUri and photoPath all come from this one URI, so they always
			// describe the same picked image.
			Uri croppedUri = photoUtils.getResultUri(data);
			photoFile = new File(croppedUri.getPath());
			photoUri = croppedUri;
			photoPath = photoFile.getPath();
			loadPhotoPreview();
		}
	} 
	
	final void uploadPhoto() {
		// True only when photoPath is null or empty, and the flag is sent as a string: a path such
		// as "/x/a.jpg" gives "false".
		boolean isDeleteRequest = TextUtils.isEmpty(photoPath);
		UpdateProfilePictureService.start(getActivity(), getEventId(), photoUri, photoPath, isDeleteRequest ? "true":"false");
	}

	/**
	 * Picasso keeps only a weak reference to a Target, so holding it in a field keeps it alive
	 * until the bitmap arrives.
	 */
	private Target photoTarget = new Target() {  
		@Override  
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {  

			// Made visible explicitly in case the avatar was hidden before any photo was chosen.
			avatarView.setVisibility(View.VISIBLE);
			avatarView.setImageBitmap(bitmap);
			avatarView.refreshDrawableState();
		}  

		@Override
		public void onBitmapFailed(Drawable errorDrawable) {
			timber.log.Timber.e("Something is wrong while loading image captured or choosen into Target !");
		}

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {
		}
	};

	private void loadPhotoPreview() {
		try {
			final Context context = getActivity();
			// drop the cached image for this uri before loading the new preview
			ImageLoader.getPicasso(context).invalidate(photoUri);
			// Uses the same circle, crop and resize as the stored icon, so the preview matches
			// what the avatar will look like.
			ImageLoader.getPicasso(context.getApplicationContext()).load(photoUri).transform(new CircleTransformation(0)).centerCrop().resize(AVATAR_SIZE, AVATAR_SIZE).into(photoTarget);
		} catch (Exception ex) {
			timber.log.Timber.e(ex, "Error while decoding uri %s", photoUri);
		}
	}

	final void openProfile() {
		
		// With the profile enabled, a new GEMainActivity intent with the "key_dispatch_profile"
		// action carries the entity as extras; otherwise the current host launches the profile
		// fragment. Exceptions on the first branch are only logged, so no navigation happens.
		if (ProfileModule.getInstance().isProfilEnabled()) {
			try {
				
				LnsEntity profile = ProfileModule.getInstance().getProfileEntity();
				Intent intent = new Intent(Application.getInstance().getApplicationContext(), GEMainActivity.class);
				intent.setAction("key_dispatch_profile");
				intent.putExtras(LnsArgs.createArguments(profile));
				startActivity(intent);
			}
			catch (Exception ex) {
				timber.log.Timber.e("Something was wrong when trying to display the profile", ex);
			}
		}
		else {
			((GEMainActivity) getActivity()).launchProfileFragment("profile", true, false);	
		}
	}

	private void applyTheme() {

		headerLayout.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_header_color_reference));

		contentLayout.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_content_reference));

		choosePhotoButton.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_button_header_reference));
		choosePhotoButton.setTextColor(getResources().getColor(R.color.ge_profile_text_header_color_reference));
		
		updatePhotoButton.setBackgroundColor(getResources().getColor(R.color.ge_profile_button_form_color_reference));
		updatePhotoButton.setTextColor(getResources().getColor(R.color.ge_profile_text_button_form_color_reference));
		// The update button's label comes from the module's auth login configuration rather than
		// from string resources.
		updatePhotoButton.setText(ProfileModule.getInstance().getAuthLogin().getPhotoSubmit());
		
		skipPhotoButton.setBackgroundColor(getResources().getColor(R.color.ge_profile_background_button_content_reference));
		skipPhotoButton.setTextColor(getResources().getColor(R.color.ge_profile_text_button_content_reference));
	}
	
	/**
	 * Hides progressDialog when the update button created it; an event arriving without it
	 * still opens the profile.
	 */
	public void onEvent(ProfilePictureUpdatedEvent event) {
		if (progressDialog != null) {
			progressDialog.hide();
		}
		openProfile();
	}
}
