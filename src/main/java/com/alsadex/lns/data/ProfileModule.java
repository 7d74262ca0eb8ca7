/*
 * Answers questions about the signed-in profile for the current event. It reads the current
 * DaoSession (auth settings, login options, the profile entity, its structure and badge) and asks
 * ProfileAccountHelper for the account. Many checks wrap their lookups in try/catch and fall back
 * to false or an empty label when a row is missing. isMyVisitAuth, isProfileEditable and
 * getStructure have no such guard, so a missing row reaches the caller as an exception. Several
 * getters chain: the badge getters go through getBadgeStructure, which uses getStructure, which
 * uses getProfileEntity.
 */
package com.alsadex.lns.data;

import android.accounts.Account;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.auth.ProfileAccountHelper;
import com.alsadex.dao.BadgeStructureDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.LnsStructureDao;
import com.alsadex.jfhod.R;
import com.alsadex.models.AuthGeneral;
import com.alsadex.models.AuthLogin;
import com.alsadex.models.AuthMyVisit;
import com.alsadex.models.AuthProfileMenu;
import com.alsadex.models.BadgeStructure;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsStructure;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionUtils;

import java.util.Iterator;
import java.util.List;

import com.alsadex.logging.Logger;

import org.apache.commons.lang3.text.WordUtils;

public class ProfileModule extends ModuleBase {

    /**
     * Shared instance; getInstance rebuilds it whenever isStale says the current one is
     * stale.
     */
    private static ProfileModule instance = null;

    /**
     * Double-checked creation: the second isStale test inside the lock stops two threads
     * that both saw a stale instance from each building one.
     */
    public static ProfileModule getInstance() {
        if (isStale(instance)) {
            synchronized (ProfileModule.class) {
                if (isStale(instance)) {
                    instance = new ProfileModule();
                }
            }
        }
        return instance;
    }

    public static String getDefaultSlug() {
        return "profile";
    }

    @Override
    public String getModuleKey() {
        return getDefaultSlug();
    }

    public boolean isProfileComplete() {
        // All three must hold. Because && stops at the first false, isMyVisitAuth, with its
        // unguarded lookup, runs only for a profile that is logged in and activated.
        return BooleanUtils.isTrue(isLoggedIn() && isActivated() && isMyVisitAuth());
    }

    public boolean hasAuthGeneral() {
        final DaoSession session = Application.getInstance().getCurrentSession();
        // unique() returns null when there is no row, and greenDAO's unique() throws when more
        // than one row matches.
        boolean auth = session.getAuthGeneralDao().queryBuilder().unique() != null;
        return BooleanUtils.isTrue(auth);
    }

    public boolean isActivated() {
        boolean activated = false;
        try {
            final DaoSession session = Application.getInstance().getCurrentSession();
            AuthGeneral gen = session.getAuthGeneralDao().queryBuilder().unique();
            // A missing AuthGeneral row leaves gen null; the exception that follows is swallowed,
            // so the method reports false.
            activated = BooleanUtils.isTrue(gen.getActivated());
        } catch (Exception ex) {
        }
        return activated;
    }

    public boolean isLoggedIn() {
        boolean isLogged = false;
        // Logged in means an account exists for the current event id; no database table is read.
        final Account account = ProfileAccountHelper.getProfileAccount(Application.getInstance(), Application.getInstance().getCurrentEventId());
        isLogged = BooleanUtils.isTrue(account != null);
        return isLogged;
    }

    public boolean isSignupEnabled() {
        final DaoSession session = Application.getInstance().getCurrentSession();
        List<AuthGeneral> all = session.getAuthGeneralDao().loadAll();
        boolean signupEnabled = false;
        if (!CollectionUtils.isEmpty(all)) {
            // Only the first AuthGeneral row is consulted, and an empty table means signup is off.
            signupEnabled = all.get(0).getSignup();
        }
        return signupEnabled;
    }

    public boolean isGuestEnabled() {
        final DaoSession session = Application.getInstance().getCurrentSession();
        List<AuthGeneral> all = session.getAuthGeneralDao().loadAll();
        boolean guestEnabled = false;
        if (!CollectionUtils.isEmpty(all)) {
            // As with signup, the first AuthGeneral row decides, and an empty table gives false.
            guestEnabled = all.get(0).getGuest();
        }
        return guestEnabled;
    }

    public AuthMyVisit getMyVisit() {
        // Returns null when the current event has no AuthMyVisit row.
        return Application.getInstance().getCurrentSession().getAuthMyVisitDao().queryBuilder().unique();
    }

    public AuthLogin getAuthLogin() {
        final DaoSession session = Application.getInstance().getCurrentSession();
        return session.getAuthLoginDao().queryBuilder().unique();
    }

    public boolean isMyVisitAuth() {
        final DaoSession session = Application.getInstance().getCurrentSession();
        AuthGeneral gen = session.getAuthGeneralDao().queryBuilder().unique();
        // No try/catch here: with no AuthGeneral row, gen is null and this call throws.
        return BooleanUtils.isTrue(gen.getMyVisitAuth());
    }

    public boolean isPhotoRequired() {
        boolean required = false;
        try {
            final DaoSession session = Application.getInstance().getCurrentSession();
            AuthLogin login = session.getAuthLoginDao().queryBuilder().unique();
            // Any failure in this lookup, including a missing login row, is caught and leaves
            // false.
            required = login.getPhotoRequired();
        } catch (Exception e) {
        }
        return required;
    }

    public boolean isPhotoEnabled() {
        boolean enabled = false;
        try {
            final DaoSession session = Application.getInstance().getCurrentSession();
            AuthLogin login = session.getAuthLoginDao().queryBuilder().unique();
            enabled = BooleanUtils.isTrue(login.getPhoto());
        } catch (Exception e) {
        }
        return enabled;
    }

    public boolean isProfilEnabled() {
        boolean enabled = false;
        try {
            final DaoSession session = Application.getInstance().getCurrentSession();
            AuthLogin login = session.getAuthLoginDao().queryBuilder().unique();
            // Same pattern as isPhotoRequired: a missing login row or a failed read yields false.
            enabled = login.getProfil();
        } catch (Exception e) {
        }
        return enabled;
    }

    public Account getAccount() {
        // Same account lookup as isLoggedIn, but it passes the application context instead of the
        // Application object.
        return ProfileAccountHelper.getProfileAccount(Application.getInstance().getApplicationContext(), Application.getInstance().getCurrentEventId());
    }

    public LnsEntity getProfileEntity() {
        LnsEntity entity = null;
        try {
            final DaoSession session = Application.getInstance().getCurrentSession();
            // Selects the single entity flagged as the user's profile. With none, unique() gives
            // null; if the query throws, for example on duplicates, the error is logged and null
            // is returned.
            entity = session.getLnsEntityDao().queryBuilder().where(LnsEntityDao.Properties.Ismyprofile.eq(true)).unique();
        } catch (Exception ex) {
            Logger.d("There is no profile data in database..", ex);
        }
        return entity;
    }

    public String getAvailabilityLabel() {
        String label = "";
        try {
            String status = "";
            // A null profile entity or a null availability throws inside the try and leaves the
            // label empty. An unrecognized value leaves status empty, so the label is empty too.
            // Example: "absent" picks the status_absent string, and WordUtils.capitalize
            // upper-cases the first letter of each word.
            switch (getProfileEntity().getAvailability()) {
                case "available":
                    status = Application.getInstance().getApplicationContext().getResources().getString(R.string.status_available);
                    break;
                case "absent":
                    status = Application.getInstance().getApplicationContext().getResources().getString(R.string.status_absent);
                    break;
                case "unavailable":
                    status = Application.getInstance().getApplicationContext().getResources().getString(R.string.status_unavailable);
                    break;
                case "invisible":
                    status = Application.getInstance().getApplicationContext().getResources().getString(R.string.status_invisible);
                    break;
            }
            label = WordUtils.capitalize(status);
        } catch (Exception ex) {
        }
        return label;
    }

    public String getStatusLabel() {
        String label = "";
        try {
            String status = "";
            // Only "private" and "public" are recognized, with the same empty-label fallbacks as
            // getAvailabilityLabel.
            switch (getProfileEntity().getStatus()) {
                case "private":
                    status = Application.getInstance().getApplicationContext().getResources().getString(R.string.profile_type_private);
                    break;
                case "public":
                    status = Application.getInstance().getApplicationContext().getResources().getString(R.string.profile_type_public);
                    break;
            }
            label = WordUtils.capitalize(status);
        } catch (Exception ex) {
        }
        return label;
    }

    public boolean isProfileEditable() {
        final DaoSession session = Application.getInstance().getCurrentSession();
        LnsEntity entity = getProfileEntity();
        // Unguarded: with no profile entity or no matching structure this throws, whereas
        // isPhotoEditable catches the same case and returns false.
        LnsStructure struct = session.getLnsStructureDao().load(entity.getStructure_id());
        return BooleanUtils.isTrue(struct.getProfileEditable());
    }

    public boolean isPhotoEditable() {
        boolean editable = false;
        try {
            final DaoSession session = Application.getInstance().getCurrentSession();
            LnsEntity entity = getProfileEntity();
            LnsStructure struct = session.getLnsStructureDao().load(entity.getStructure_id());
            editable = BooleanUtils.isTrue(struct.getPhotoEditable());
        } catch (Exception e) {

        }
        return editable;
    }

    public boolean hasBadge() {
        // getProfileEntity is called twice, so two queries run. The result is true only when a
        // profile exists and its badge string is non-empty.
        return (getProfileEntity() != null && !TextUtils.isEmpty(getProfileEntity().getBadge()));
    }

    public LnsStructure getStructure() {
        final DaoSession session = Application.getInstance().getCurrentSession();
        // Throws when there is no profile entity; returns null when the entity's structure id has
        // no matching row.
        LnsStructure struct = session.getLnsStructureDao().load(getProfileEntity().getStructure_id());
        return struct == null ? null : struct;
    }

    public BadgeStructure getBadgeStructure() {
        final DaoSession session = Application.getInstance().getCurrentSession();
        // Matches the badge row on the structure's id, so this depends on getStructure returning a
        // non-null structure.
        return session.getBadgeStructureDao().queryBuilder().where(BadgeStructureDao.Properties.IdStructure.eq(getStructure().getId())).unique();
    }

    public String getBadgeType() {
        BadgeStructure badgeStructure = getBadgeStructure();
        String badgeType = null;
        // Returns null when no badge structure row exists or its type is null.
        if (badgeStructure != null) {
            final String type = badgeStructure.getType();
            if (type != null) {
                badgeType = type;
            }
        }
        return badgeType;
    }

    public String getBadgeDisplayCode() {
        BadgeStructure badgeStructure = getBadgeStructure();
        String badgeType = null;
        // Returns null when no badge structure row exists or its display code is null.
        if (badgeStructure != null) {
            final String type = badgeStructure.getDisplayCode();
            if (type != null) {
                badgeType = type;
            }
        }
        return badgeType;
    }

    public List<AuthProfileMenu> getProfileMenus() {
        final DaoSession session = Application.getInstance().getCurrentSession();
        List<AuthProfileMenu> menus = filterMenus(session.getAuthProfileMenuDao().loadAll());
        // An empty filtered list is reported as null, so callers must check for null rather than
        // for an empty list.
        if (CollectionUtils.isEmpty(menus)) {
            return null;
        }
        return menus;
    }

    // Drops the profile entry when not logged in and the badge entry when there is no badge
    private List<AuthProfileMenu> filterMenus(List<AuthProfileMenu> menus) {
        // Both flags are computed once before the loop, not for each menu entry.
        boolean isLogged = isLoggedIn();
        boolean hasBadge = hasBadge();
        // Iterator.remove avoids the ConcurrentModificationException that list removal during
        // iteration would raise; the loaded list itself is changed in place.
        Iterator<AuthProfileMenu> it = menus.iterator();
        while (it.hasNext()) {
            AuthProfileMenu menu = it.next();
            // getType must be non-null or equals throws. Entries of any type other than "profil"
            // and "badge" stay in the list.
            if (menu.getType().equals("profil") && !isLogged) {
                it.remove();
            } else if (menu.getType().equals("badge") && !hasBadge) {
                it.remove();
            }
        }
        return menus;
    }

    public void deleteProfile() {
        final DaoSession session = Application.getInstance().getCurrentSession();
        final LnsEntity entity = getProfileEntity();
        if (entity != null) {
            // Deletes the matching structure first, if there is one, and then the entity. With no
            // profile entity, nothing is deleted.
            final LnsStructure structure = session.getLnsStructureDao().queryBuilder().where(LnsStructureDao.Properties.Id.eq(entity.getStructure_id())).unique();
            if (structure != null) {
                session.getLnsStructureDao().delete(structure);
            }
            session.getLnsEntityDao().delete(entity);
        }
    }

    public boolean isConnected() {
        final DaoSession session = Application.getInstance().getCurrentSession();
        boolean connected = false;
        try {
            AuthGeneral gen = session.getAuthGeneralDao().queryBuilder().unique();
            // A missing AuthGeneral row ends in the caught exception and yields false.
            connected = BooleanUtils.isTrue(gen.getConnected());
        } catch (Exception ex) {
        }
        return connected;
    }

    public boolean hasAttendeeDirectory() {
        boolean attendeeDirFound = false;
        final DaoSession session = Application.getInstance().getCurrentSession();
        try {
            // True when at least one attendee directory module row exists; a failing query yields
            // false.
            attendeeDirFound = BooleanUtils.isTrue(session.getAttendeeDirectoryModuleDao().queryBuilder().count() > 0);
        } catch (Exception ex) {
        }
        return attendeeDirFound;
    }

}
