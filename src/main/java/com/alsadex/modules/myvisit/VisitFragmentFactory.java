/*
 * Chooses which visit screen to open, after recording "myVisit" as the saved login on
 * GEAuthentDialog on every call. When the visit module lacks authentication and the profile is not
 * logged in, it returns a locked profile fragment; otherwise it returns the visit list.
 */
package com.alsadex.modules.myvisit;

import android.support.v4.app.Fragment;

import com.alsadex.auth.GEAuthentDialog;
import com.alsadex.lns.data.ProfileModule;
import com.alsadex.lns.data.VisitModuleProvider;
import com.alsadex.modules.profile.ProfileFragment;

public class VisitFragmentFactory {
    public static Fragment createFragment(boolean openLoginOffer) {
        GEAuthentDialog.setSavedLogin("myVisit");

        if (VisitModuleProvider.getInstance().isAuthMissing()
                && !ProfileModule.getInstance().isLoggedIn()) {
            return ProfileFragment.newLockedInstance(openLoginOffer);
            
        } else {
            return MyVisitFragment.newInstance();
        }   
    }
}
