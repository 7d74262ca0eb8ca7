/*
 * Supplies the login view pager with a login page and, when the profile module enables sign-up, a
 * register page. Both pages and their tab titles take their text from the first stored AuthLogin
 * record.
 */
package com.alsadex.modules.profile.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.alsadex.Application;
import com.alsadex.lns.data.ProfileModule;
import com.alsadex.models.AuthLogin;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.utils.CollectionUtils;

import java.util.List;

public class LoginPagerAdapter extends FragmentStatePagerAdapter {
	private int pageCount = 1;

	private boolean showHomeUp;
	private AuthLogin authLogin;

	public LoginPagerAdapter(FragmentManager fragmentManager,
			boolean showHomeUp) {
		super(fragmentManager);

		ProfileModule crashModule = ProfileModule.getInstance();

		// getCount returns this value, so the register page at position 1 exists only when sign-up
		// is enabled.
		pageCount = crashModule.isSignupEnabled() ? 2 : 1;
		this.showHomeUp = showHomeUp;
		List<AuthLogin> authLogins = Application.getInstance()
				.getCurrentSession().getAuthLoginDao().loadAll();
		if (!CollectionUtils.isEmpty(authLogins)) {
			// authLogin stays null when no record is stored, and getItem and getPageTitle read its
			// title and signup label.
			authLogin = authLogins.get(0);
		}
	}

	@Override
	public Fragment getItem(int position) {
		GEBasicFragment fragment = null;
		// Position 0 is the login page and position 1 the register page; any other position
		// returns null, and getCount keeps the pager below 2 or 1.
		switch (position) {
		case 0:
			fragment = ProfileLoginFragment.newInstance(position, authLogin.getTitle(),
					showHomeUp);
			break;

		case 1:
			fragment = ProfileRegisterFragment.newInstance(position,
					authLogin.getSignupLabel(), showHomeUp);
			break;

		default:
			break;
		}

		return fragment;
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Every position other than 0 gets the sign-up label.
		return position == 0 ? authLogin.getTitle() : authLogin
				.getSignupLabel();
	}
}
