/*
 * Chooses the details fragment for an entity: own-profile entities get the profile view and all
 * others the generic details fragment, both built from the same arguments.
 */
package com.alsadex.modules.lns.details;

import com.alsadex.models.LnsEntity;
import com.alsadex.modules.lns.details.profiles.ProfileViewDetailsFragment;

class DefaultDetailsHandler extends LnsDetailsHandler {
    @Override
    public BaseLnsDetailsFragment createFragment(LnsEntity lnsEntity) {
        if (lnsEntity.getIsmyprofile()) {
            return ProfileViewDetailsFragment.newInstance(createEntityArguments(lnsEntity));
        }else {
            return LnsDetailsFragment.newInstance(createEntityArguments(lnsEntity));
        }
    }
}
