/*
 * Holds the networking module's state for the current event. The contacts and the user's own card
 * live in the current database session. The connection settings, the sent and badged flags and a
 * cached social profile live in shared preferences, under keys suffixed with the current event id;
 * event 42 gives "card_sent_42". getSocialPerson merges the own card with the profile cached by
 * saveSocialPerson and prefers the card's values. One shared instance comes from getInstance and
 * is rebuilt after reset or when isStale reports it.
 */
package com.alsadex.lns.data;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.common.o.UserProfile;
import com.alsadex.dao.EncounterDao;
import com.alsadex.errors.ApiRequestException;
import com.alsadex.mappers.base.JsonMapper;
import com.alsadex.mappers.base.MapperFactory;
import com.alsadex.mappers.base.MapperType;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.Encounter;
import com.alsadex.models.NetworkItem;
import com.alsadex.requesters.exception.NetworkException;
import com.alsadex.requesters.exception.RequesterException;
import com.alsadex.requesters.v3.network.CardSendRequester;

import timber.log.Timber;

import java.io.InputStream;
import java.util.List;

public class SocialCardManager extends ModuleBase {

    /**
     * The shared instance. getInstance rebuilds it when isStale reports it, and reset clears it.
     */
    private static SocialCardManager instance = null;

    public static SocialCardManager getInstance() {
        if (isStale(instance)) {
            synchronized (SocialCardManager.class) {
                // Checked again inside the lock, so two threads that both see a stale instance
                // build only one replacement.
                if (isStale(instance)) {
                    instance = new SocialCardManager();
                }
            }
        }

        return instance;
    }

    protected SocialCardManager() {
        super();
    }

    public static String getKey() {
        return "networking";
    }

    @Override
    public String getModuleKey() {
        return SocialCardManager.getKey();
    }

    /**
     * Gets the items of the social card module
     *
     * @return the network items
     */
    public List<NetworkItem> getNetworkItems() {
        // Returns every network item in the current session, with no event filter and in the DAO's
        // default order.
        return Application.getInstance().getCurrentSession()
                .getNetworkItemDao().queryBuilder().list();
    }

    /**
     * Gets the connection types configured for the current event.
     *
     * @return the connection types, or <code>null</code> if none is set.
     */
    public String[] getNetworkConnect() {
        // An absent key reads as the empty string and ends up as null below.
        String connect = Application.getInstance().getPrefs()
                .getString(String.format("network_connect_%d", Application.getInstance().getCurrentEventId()),
                        "");

        // An absent or empty value gives null rather than an empty array. A value such as
        // "email,card" gives two entries, and the entries are not trimmed.
        return TextUtils.isEmpty(connect) ? null : connect.split(",");
    }

    /**
     * Gets the personal card ("My Card") of the module.
     *
     * @return the personal card, or <code>null</code> if there is none.
     */
    public Encounter getMyCard() {
        // Matches on the MyCarte flag alone, within the current session and without an event
        // filter. unique() expects at most one such row and gives null when none exists.
        return Application.getInstance().getCurrentSession().getEncounterDao()
                .queryBuilder().where(EncounterDao.Properties.MyCarte.eq(true))
                .unique();
    }

    /**
     * Checks whether the card has been sent for the current event.
     *
     * @return <code>true</code> if the card has been sent, <code>false</code> otherwise.
     */
    public boolean isCardSent() {
        // Defaults to false when the key for this event was never written.
        return Application.getInstance().getPrefs().getBoolean(String.format("card_sent_%d", Application.getInstance().getCurrentEventId()), false);
    }

    /**
     * Sets cardSent values.
     *
     * @param sent whether the card has been sent
     */
    public void setCardSent(boolean sent) {
        // apply() makes the new value visible to isCardSent at once and writes it to disk in the
        // background.
        Application.getInstance().getPrefs().edit()
                .putBoolean(String.format("card_sent_%d", Application.getInstance().getCurrentEventId()), sent).apply();
    }

    /**
     * Sends a card to the server api.
     *
     */
    public void sendCard(UserProfile profile) throws RequesterException, NetworkException {
        CardSendRequester requester = new CardSendRequester();

        // If send throws, the flag below is not set, so isCardSent stays false and a later send
        // can be retried.
        requester.send(Application.getInstance().getCurrentEventId(), profile);

        //Cache the card as sent
        setCardSent(true);
    }

    /**
     * Checks whether the module has a "My Card".
     *
     * @return <code>true</code> if the module has a "My Card", <code>false</code> otherwise.
     */
    public boolean hasMyCard() {
        return null != getMyCard();
    }

    /**
     * Checks whether the module has a card connection
     *
     * @return <code>true</code> if the module has a card connection, <code>false</code> otherwise.
     */
    public boolean hasCardConnection() {
        String[] connections = getNetworkConnect();

        if (connections != null) {
            // Any position counts. The comparison is exact and case-sensitive, so an entry " card"
            // with a leading space does not match.
            for (int index = connections.length - 1; index >= 0; --index) {
                if (connections[index].equals("card")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Saves the personal card living in this module.
     *
     * @param contact   Contains the personal info.
     * @param onlyEmpty 'true' if only empty fields of "My Card" must be filled.
     */
    public void saveMyCard(Encounter contact, boolean onlyEmpty) {
        // When no card exists yet, the passed contact itself becomes the card and is flagged. Each
        // onlyEmpty check then compares the contact with itself, so every field keeps its own
        // value.
        Encounter Mycarte = getMyCard();
        if (null == Mycarte)
            Mycarte = contact;
        Mycarte.setMyCarte(true);
        // With onlyEmpty false every field below is overwritten. With onlyEmpty true only empty
        // ones are filled: a stored company "A" stays, while an empty stored phone takes the
        // contact's phone.
        if (!onlyEmpty || TextUtils.isEmpty(Mycarte.getCompany()))
            Mycarte.setCompany(contact.getCompany());
        if (!onlyEmpty || TextUtils.isEmpty(Mycarte.getFunction()))
            Mycarte.setFunction(contact.getFunction());
        if (!onlyEmpty || TextUtils.isEmpty(Mycarte.getAddress()))
            Mycarte.setAddress(contact.getAddress());
        if (!onlyEmpty || TextUtils.isEmpty(Mycarte.getBadge()))
            Mycarte.setBadge(contact.getBadge());
        // The event id always comes from the contact, whatever onlyEmpty says.
        Mycarte.setEvt_id(contact.getEvt_id());
        if (!onlyEmpty || TextUtils.isEmpty(Mycarte.getMail()))
            Mycarte.setMail(contact.getMail());
        if (!onlyEmpty || TextUtils.isEmpty(Mycarte.getFirstname()))
            Mycarte.setFirstname(contact.getFirstname());
        if (!onlyEmpty || TextUtils.isEmpty(Mycarte.getLastname()))
            Mycarte.setLastname(contact.getLastname());
        if (!onlyEmpty || TextUtils.isEmpty(Mycarte.getPhone()))
            Mycarte.setPhone(contact.getPhone());
        if (!onlyEmpty || TextUtils.isEmpty(Mycarte.getSite()))
            Mycarte.setSite(contact.getSite());
        // insertOrReplace writes the card back whether it was loaded or newly taken from the
        // contact.
        saveEncounter(Mycarte);

        // The badged flag records onlyEmpty as passed, so a later save with onlyEmpty false clears
        // it.
        Application.getInstance().getPrefs().edit()
                .putBoolean(String.format("badged_%d", Application.getInstance().getCurrentEventId()), onlyEmpty).apply();
    }

    /**
     * Checks whether the personal card has been badged.
     *
     * @return <code>true</code>, if "My Card" has been badged. <code>false</code> otherwise.
     */
    public boolean isBadged() {
        // Defaults to false until saveMyCard has run for this event.
        return Application.getInstance().getPrefs().getBoolean(String.format("badged_%d", Application.getInstance().getCurrentEventId()), false);
    }

    /**
     * Gets the contacts of the card module.
     *
     * @return Contacts.
     */
    public List<Encounter> getContacts() {
        // Keeps only rows of the current event that are not the own card, sorted by first name.
        // countContacts applies the same filter.
        return Application.getInstance().getCurrentSession().getEncounterDao()
                .queryBuilder()
                .where(EncounterDao.Properties.Evt_id
                                .eq(Application.getInstance().getCurrentEventId()),
                        EncounterDao.Properties.MyCarte.eq(false))
                .orderAsc(EncounterDao.Properties.Firstname).list();
    }

    /**
     * Counts the contacts of the card module.
     *
     * @return Number of contacts.
     */
    public long countContacts() {
        // Uses the same conditions as getContacts, so the count matches that list's size.
        return Application.getInstance().getCurrentSession().getEncounterDao()
                .queryBuilder()
                .where(EncounterDao.Properties.Evt_id
                                .eq(Application.getInstance().getCurrentEventId()),
                        EncounterDao.Properties.MyCarte.eq(false)).count();
    }

    /**
     * Saves a contact into the card module.
     *
     * @param contact Contact to save.
     */
    public void saveEncounter(Encounter contact) {
        // Overwrites the row with the same key, or adds a new one if none exists.
        Application.getInstance().getCurrentSession().getEncounterDao()
                .insertOrReplace(contact);
    }

    /**
     * Deletes "My Card" of the card module.
     */
    public void deleteMyCard() {
        EncounterDao cardDao = Application.getInstance().getCurrentSession()
                .getEncounterDao();
        Encounter mycard = getMyCard();
        if (null != mycard) {
            // Nothing is deleted when there is no card. The profile cached by saveSocialPerson is
            // left in place either way.
            cardDao.delete(mycard);
        }
    }

    /**
     * Builds the social profile from "My Card", using the stored values for empty fields.
     *
     * @return the profile, or <code>null</code> if there is no "My Card".
     */
    public UserProfile getSocialPerson() {
        // Stays null when there is no own card, even if preferences still hold a cached profile.
        UserProfile person = null;
        Encounter myCard = getMyCard();
        if (null != myCard) {
            person = new UserProfile();


            Application application = Application.getInstance();
            SharedPreferences prefs = application.getPrefs();

            // The id, extra, source, gender, picture and visibility have no card field and come
            // only from preferences. Source falls back to "card" and visibility to false.
            person.setId(prefs.getString(String.format("social_person_id_%d", Application.getInstance().getCurrentEventId()),
                    null));
            person.setExtra(prefs.getString(String.format("social_person_friends_%d", Application.getInstance().getCurrentEventId()),
                    null));
            person.setSource(prefs.getString(String.format("social_person_connection_type_%d", Application.getInstance().getCurrentEventId()),
                    "card"));
            person.setGender(prefs.getString(String.format("social_person_gender_%d", Application.getInstance().getCurrentEventId()),
                    null));
            person.setPictureUrl(prefs.getString(String.format("social_person_avatar_%d", Application.getInstance().getCurrentEventId()),
                    null));
            person.setVisible(prefs.getBoolean(String.format("social_person_mailboxchecked_%d", Application.getInstance().getCurrentEventId()),
                    false));

            // For each field that the card has, a non-empty card value wins, and the cached
            // preference is used only when the card value is null or empty. An empty card address
            // with a cached address yields the cached one.
            if (!TextUtils.isEmpty(myCard.getAddress())) {
                person.setAddress(myCard.getAddress());
            } else {
                person.setAddress(prefs.getString(String.format("social_person_address_%d", Application.getInstance().getCurrentEventId()),
                        null));
            }

            if (!TextUtils.isEmpty(myCard.getFirstname())) {
                person.setFirstName(myCard.getFirstname());
            } else {
                person.setFirstName(prefs.getString(String.format("social_person_name_%d", Application.getInstance().getCurrentEventId()),
                        null));
            }

            if (!TextUtils.isEmpty(myCard.getLastname())) {
                person.setLastName(myCard.getLastname());
            } else {
                person.setLastName(prefs.getString(String.format("social_person_lastname_%d", Application.getInstance().getCurrentEventId()),
                        null));
            }

            if (!TextUtils.isEmpty(myCard.getCompany())) {
                person.setCompany(myCard.getCompany());
            } else {
                person.setCompany(prefs.getString(String.format("social_person_company_%d", Application.getInstance().getCurrentEventId()),
                        null));
            }

            if (!TextUtils.isEmpty(myCard.getFunction())) {
                person.setJobFunction(myCard.getFunction());
            } else {
                person.setJobFunction(prefs.getString(String.format("social_person_function_%d", Application.getInstance().getCurrentEventId()),
                        null));
            }

            if (!TextUtils.isEmpty(myCard.getBadge())) {
                person.setBadge(myCard.getBadge());
            } else {
                person.setBadge(prefs.getString(String.format("social_person_badge_%d", Application.getInstance().getCurrentEventId()),
                        null));
            }

            if (!TextUtils.isEmpty(myCard.getSite())) {
                person.setSite(myCard.getSite());
            } else {
                person.setSite(prefs.getString(String.format("social_person_website_%d", Application.getInstance().getCurrentEventId()),
                        null));
            }

            if (!TextUtils.isEmpty(myCard.getPhone())) {
                person.setPhone(myCard.getPhone());
            } else {
                person.setPhone(prefs.getString(String.format("social_person_phone_%d", Application.getInstance().getCurrentEventId()),
                        null));
            }

            if (!TextUtils.isEmpty(myCard.getMail())) {
                person.setEmail(myCard.getMail());
            } else {
                person.setEmail(prefs.getString(String.format("social_person_mail_%d", Application.getInstance().getCurrentEventId()),
                        null));
            }

        }

        return person;
    }

    public void clearSocialPerson() {
        SharedPreferences.Editor editor = Application.getInstance().getPrefs().edit();

        // Putting null as a string removes the key, so later reads get their defaults again.
        editor.putString(String.format("social_person_id_%d", Application.getInstance().getCurrentEventId()), null);
        editor.putString(String.format("social_person_friends_%d", Application.getInstance().getCurrentEventId()), null);
        editor.putString(String.format("social_person_address_%d", Application.getInstance().getCurrentEventId()), null);
        editor.putString(String.format("social_person_name_%d", Application.getInstance().getCurrentEventId()), null);
        editor.putString(String.format("social_person_lastname_%d", Application.getInstance().getCurrentEventId()), null);
        editor.putString(String.format("social_person_gender_%d", Application.getInstance().getCurrentEventId()), null);
        editor.putString(String.format("social_person_avatar_%d", Application.getInstance().getCurrentEventId()), null);
        editor.putString(String.format("social_person_badge_%d", Application.getInstance().getCurrentEventId()), null);
        editor.putString(String.format("social_person_website_%d", Application.getInstance().getCurrentEventId()), null);
        editor.putString(String.format("social_person_phone_%d", Application.getInstance().getCurrentEventId()), null);
        editor.putString(String.format("social_person_mail_%d", Application.getInstance().getCurrentEventId()), null);
        editor.putString(String.format("social_person_company_%d", Application.getInstance().getCurrentEventId()), null);
        editor.putString(String.format("social_person_function_%d", Application.getInstance().getCurrentEventId()), null);
        editor.putString(String.format("social_person_connection_type_%d", Application.getInstance().getCurrentEventId()), null);
        // The visibility flag is stored as false rather than removed, which reads the same as
        // absent in getSocialPerson.
        editor.putBoolean(String.format("social_person_mailboxchecked_%d", Application.getInstance().getCurrentEventId()), false);

        editor.apply();
    }

    public void saveSocialPerson(UserProfile person) {

        SharedPreferences.Editor editor = Application.getInstance().getPrefs().edit();
        // Key names must match those read in getSocialPerson; for example, the first name is kept
        // under social_person_name. A null field removes its key.
        editor.putString(String.format("social_person_id_%d", Application.getInstance().getCurrentEventId()), person.getId());
        editor.putString(String.format("social_person_friends_%d", Application.getInstance().getCurrentEventId()), person.getExtra());
        editor.putString(String.format("social_person_address_%d", Application.getInstance().getCurrentEventId()), person.getAddress());
        editor.putString(String.format("social_person_name_%d", Application.getInstance().getCurrentEventId()), person.getFirstName());
        editor.putString(String.format("social_person_lastname_%d", Application.getInstance().getCurrentEventId()), person.getLastName());
        editor.putString(String.format("social_person_company_%d", Application.getInstance().getCurrentEventId()), person.getCompany());
        editor.putString(String.format("social_person_function_%d", Application.getInstance().getCurrentEventId()), person.getJobFunction());
        editor.putString(String.format("social_person_gender_%d", Application.getInstance().getCurrentEventId()), person.getGender());
        editor.putString(String.format("social_person_avatar_%d", Application.getInstance().getCurrentEventId()), person.getPictureUrl());
        editor.putString(String.format("social_person_badge_%d", Application.getInstance().getCurrentEventId()), person.getBadge());
        editor.putString(String.format("social_person_website_%d", Application.getInstance().getCurrentEventId()), person.getSite());
        editor.putString(String.format("social_person_phone_%d", Application.getInstance().getCurrentEventId()), person.getPhone());
        editor.putString(String.format("social_person_mail_%d", Application.getInstance().getCurrentEventId()), person.getEmail());
        editor.putString(String.format("social_person_connection_type_%d", Application.getInstance().getCurrentEventId()), person.getSource());

        editor.putBoolean(String.format("social_person_mailboxchecked_%d", Application.getInstance().getCurrentEventId()), person.isVisible());

        editor.apply();
    }

    public void clearNetwork() {
        // Clears the cached profile first, then the four settings that hasNetworkData checks. The
        // gps value and the card_sent and badged flags are not touched.
        clearSocialPerson();

        SharedPreferences.Editor editor = Application.getInstance().getPrefs().edit();
        editor.putString(String.format("network_connect_%d", Application.getInstance().getCurrentEventId()), null);
        editor.putBoolean(String.format("network_mailbtn_%d", Application.getInstance().getCurrentEventId()), false);
        editor.putString(String.format("network_mailtxt_%d", Application.getInstance().getCurrentEventId()), null);
        editor.putString(String.format("network_cniltxt_%d", Application.getInstance().getCurrentEventId()), null);
        editor.apply();

    }

    public boolean hasNetworkData() {
        SharedPreferences prefs = Application.getInstance().getPrefs();
        // True when any of the four settings is set, meaning a non-null string or a true mail
        // button flag. After clearNetwork all four read as unset, so this returns false.
        return null != prefs.getString(String.format("network_connect_%d", Application.getInstance().getCurrentEventId()), null)
                || null != prefs.getString(String.format("network_mailtxt_%d", Application.getInstance().getCurrentEventId()), null)
                || prefs.getBoolean(String.format("network_mailbtn_%d", Application.getInstance().getCurrentEventId()), false)
                || null != prefs.getString(String.format("network_cniltxt_%d", Application.getInstance().getCurrentEventId()), null);
    }

    public static void reset() {
        // The next getInstance call then builds a fresh manager.
        instance = null;
    }

    public String getNetworkCnilText() {
        // Returns null when the key for this event is absent.
        return Application.getInstance().getPrefs()
                .getString(String.format("network_cniltxt_%d", Application.getInstance().getCurrentEventId()), null);
    }

    public boolean isNetworkMailBtnChecked() {
        return Application.getInstance().getPrefs()
                .getBoolean(String.format("network_mailbtn_%d", Application.getInstance().getCurrentEventId()), false);
    }

    public String getNetworkMailText() {
        return Application.getInstance().getPrefs().getString(String.format("network_mailtxt_%d", Application.getInstance().getCurrentEventId()), null);
    }

    public boolean hasGps() {
        // An absent key reads as 0 here, so only a stored positive value counts.
        return Application.getInstance().getPrefs().getInt(String.format("network_gps_%d", Application.getInstance().getCurrentEventId()), 0) > 0;
    }

    public int getGpsValue() {
        // Defaults to -1, so a caller can tell an absent value from a stored 0, which hasGps
        // treats the same way.
        return Application.getInstance().getPrefs().getInt(String.format("network_gps_%d", Application.getInstance().getCurrentEventId()), -1);
    }

    public boolean importNetworkData(InputStream source) {
        // A null stream returns false without parsing.
        if (null != source) {
            try {
                JsonMapper mapper = (JsonMapper) new MapperFactory().createMapper("json",
                        MapperType.NETWORKING_ITEMSCOUNT, 0L);
                // Parsing runs for the current event, and true is returned only if parse finishes
                // without throwing.
                mapper.parse(source, Application.getInstance().getCurrentEventId(), true);
                return true;
            } catch (MapperException e) {
                // A mapping error is logged. An ApiRequestException is dropped without logging,
                // and both cases end with false.
                Timber.e(e, "Erreur while parsing JSON api/data/netwg ");
            } catch (ApiRequestException e) {
                // the import just reports failure
            }
        }

        return false;
    }

    /**
     * Sets an int preference
     */
    public void setIntPreference(String prefkey, int value) {
        // The key is used as given, with no event id suffix, unlike the other preferences here.
        SharedPreferences.Editor editor = Application.getInstance().getPrefs().edit();
        editor.putInt(prefkey, value);
        editor.apply();
    }

    /**
     * Gets an int preference
     */
    public int getIntPreference(String prefkey) {
        // An absent key yields -1.
        return Application.getInstance().getPrefs().getInt(prefkey, -1);
    }

}
