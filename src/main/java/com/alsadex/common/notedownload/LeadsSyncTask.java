/*
 * Queues lead scans and qualifier edits per event and sends them to the server. It also runs as an
 * upload task that posts a JSON list of leads and stores the server's reply. The add and replace
 * methods drop any pending entry with the same badge or unik, append the new entry to the event's
 * pending list, and call flushLeads. flushLeads sends that list when leads are online and the
 * network is up, then swaps in an empty list. As a task, doExecute builds a payload from syncLeads
 * and posts it through postLeads, which keeps the reply in the shared static response;
 * handleResponse then parses that reply inside a database transaction through SessionCallable.
 */
package com.alsadex.common.notedownload;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.errors.LeadsAuthException;
import com.alsadex.errors.LeadsDisabledException;
import com.alsadex.errors.ServerErrorException;
import com.alsadex.errors.UnknownEventException;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.models.LeadsQualifierQualifiers;
import com.alsadex.models.LeadsSettings;
import com.alsadex.models.SyncLeads;
import com.alsadex.models.SyncLeadsList;
import com.alsadex.models.SyncLeadsQualifiers;
import com.alsadex.modules.leads.LeadsQualifierFragment;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.JsonUtils;
import com.alsadex.utils.NetworkUtils;
import com.alsadex.common.notedownload.SessionCallable;
import timber.log.Timber;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class LeadsSyncTask extends EventUploadTask {

    /**
     * Set to false by addEncounter and addBadgeScan. When flushLeads runs with leads offline, a
     * false value is only reset to true, while a true value reloads and notifies the qualifier
     * list instead, so the first offline flush after a scan skips the refresh.
     */
    @JsonIgnore
    public static boolean flushSkipped = true;

    /**
     * One list per event id; an event's list is replaced by a new empty list after each flush with
     * the network up, so entries added between sending and replacing are dropped.
     */
    private static Map<Long, SyncLeadsList> pendingLists = new HashMap<Long, SyncLeadsList>();

    /**
     * Leads to post when run as a task; a null or empty list leaves the payload without a "leads"
     * array.
     */
    @JsonProperty("syncLeads")
    private List<SyncLeads> syncLeads;
    /**
     * Shared by postLeads, handleResponse and SessionCallable: it holds the last reply from
     * getSyncLeads, and whichever handleResponse call comes next parses that reply.
     */
    @JsonIgnore
    public static Response response;

    /**
     * Lets Jackson create the task before filling syncLeads from JSON.
     */
    public LeadsSyncTask() {
        super();
    }

    /**
     * With no leads, doExecute posts an empty JSON object.
     */
    public LeadsSyncTask(long eventId) {
        this(eventId, null);
    }

    public LeadsSyncTask(long eventId, List<SyncLeads> sleads) {
        super(eventId, false);

        syncLeads = sleads;
    }

    @Override
    protected int doExecute(Context context) {
        long eventId = getEventId();
        // An event id of 0 returns 4 without contacting the server.
        if (eventId == 0) {
            return 4;
        }

        ObjectNode payload = JsonUtils.getObjectMapper().createObjectNode();
        buildPayload(payload);

        int result = postLeads(context, eventId, payload.toString());
        // Only a successful post goes on to parse the stored reply; handleResponse can still
        // return 2 if the reply has no body or parsing fails.
        if (result == 1) {
            return handleResponse(eventId);
        }

        return result;
    }

    /**
     * Writes {"leads":[{badge_id, comments, delete or content}]}, for example a deleted lead with
     * badge "B1" becomes {"badge_id":"B1","comments":[five values],"delete":true} and carries no
     * content object.
     */
    private void buildPayload(ObjectNode payload) {
        if (!CollectionUtils.isEmpty(syncLeads)) {
            ArrayNode jLeads = payload.putArray("leads");
            // Build json with SyncLeads
            for (SyncLeads lead : syncLeads) {
                ObjectNode jLead = jLeads.addObject();
                jLead.put("badge_id", lead.getBadgeId());

                // Exactly the first five comments are copied, in order; a lead with fewer than
                // five makes get throw IndexOutOfBoundsException and the task fails.
                ArrayNode commentsArray = jLead.putArray("comments");
                commentsArray.add(lead.getComments().get(0));
                commentsArray.add(lead.getComments().get(1));
                commentsArray.add(lead.getComments().get(2));
                commentsArray.add(lead.getComments().get(3));
                commentsArray.add(lead.getComments().get(4));

                // The key is written only when true, so regular leads reach the server with no
                // "delete" key at all.
                if (lead.getDelete()) {
                    jLead.put("delete", lead.getDelete());
                } else {
                    // Only these eleven flat fields are written; other content values that
                    // addEncounter sets, such as the vCard name, are not added here.
                    ObjectNode content = jLead.putObject("content");
                    content.put("date_scan", lead.getSyncLeadsContent().getDate_scan())
                            .put("lastname", lead.getSyncLeadsContent().getLastname())
                            .put("firstname", lead.getSyncLeadsContent().getFirstname())
                            .put("function", lead.getSyncLeadsContent().getFunction())
                            .put("company", lead.getSyncLeadsContent().getCompany())
                            .put("country", lead.getSyncLeadsContent().getCountry())
                            .put("phone", lead.getSyncLeadsContent().getPhone())
                            .put("email", lead.getSyncLeadsContent().getEmail())
                            .put("region", lead.getSyncLeadsContent().getRegion())
                            .put("sign", lead.getSyncLeadsContent().getSign())
                            .put("store_code", lead.getSyncLeadsContent().getStore_code());
                }
            }
        }
    }

    /**
     * Returns 1 on success and 2 when the requester throws one of the leads errors; the text read
     * into sb is not used afterwards.
     */
    private int postLeads(Context context, long eventId, String body) {
        // Stays 1 unless one of the four leads errors is caught; other exceptions such as
        // RetrofitError leave this method and reach the caller.
        int result = 1;

        Timber.d("Sending leads...");
        try {
            // Kept in the static field so handleResponse and SessionCallable can read the reply
            // after this method returns.
            response = Application.getInstance().getRequester(eventId).getSyncLeads(body);

            // read the response body
            BufferedReader reader = null;
            StringBuilder sb = new StringBuilder();

            try {
                reader = new BufferedReader(new InputStreamReader(response.getBody().in()));

                String line;
                String NEW_LINE = System.getProperty("line.separator");
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                    sb.append(NEW_LINE);
                }

            } catch (IOException e) {
                // A read failure is only printed and the result stays 1.
                e.printStackTrace();
            }

        } catch (LeadsDisabledException e) {
            Timber.e(e, "Leads is disabled");
            result = 2;
        } catch (ServerErrorException e) {
            Timber.e(e, "An error occurred");
            result = 2;
        } catch (LeadsAuthException e) {
            Timber.e(e, "Authentication error");
            result = 2;
        } catch (UnknownEventException e) {
            Timber.e(e, "Unknown event %d", eventId);
            result = 2;
        }
        return result;
    }

    public static int handleResponse() {
        // Parses the stored reply against the application's current event.
        return handleResponse(Application.getInstance().getCurrentEventId());
    }

    public static int handleResponse(long eventId) {
        int status;

        // Returns 2 without touching the database when no post has stored a reply or the reply has
        // no body.
        if (response == null || response.getBody() == null) {
            Timber.e("Leads response null for event %d", eventId);
            status = 2;
        } else {
            DaoSession session = Application.getInstance().getSession(eventId);
            // greenDAO's callInTxNoException runs the callable in a transaction on the event's
            // session and returns its status: 1 when the mapper parsed the body, 2 when it threw.
            status = session.callInTxNoException(new SessionCallable(session, eventId));
        }

        return status;
    }

    /**
     * Builds a SyncLeads from the encounter, queues it and tries to flush. Returns 1 when leads
     * are offline, since nothing is attempted. Errors raised by the request inside flushLeads map
     * to 2, 4 or 3; a RetrofitError while the network is reported available leaves the result at
     * 1.
     */
    public static int addEncounter(final LeadsEncounter encounter, long eventId) {
        flushSkipped = false;

        int result = 1;
        if (LeadsSettings.getLeadsIsOnline()) {
            try {
                // Drops earlier pending entries for the same badge, so only the latest data for
                // this contact is sent.
                removeEncounter(encounter, eventId);

                SyncLeads syncLeads = new SyncLeads();

                //set the badge
                if (LeadsQRCode.getQRCodeType().equals("vcard")) {
                    // For "vcard" QR codes the encounter id is used as badge id; removeEncounter
                    // uses the same rule, so the two must stay in step.
                    syncLeads.setBadgeId(String.valueOf(encounter.getId()));
                } else {
                    syncLeads.setBadgeId(encounter.getBadge());
                }

                //set the comment
                SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy hh:mm:ss aa");
                syncLeads.setComments(encounter.getComments());

                // set the scanned contact data
                String date_scan = String.valueOf(encounter.getDate().getTime() / 1000);
                // Whole seconds since the epoch: integer division drops the remainder, so a
                // getTime() of 5,999 ms gives "5".
                syncLeads.getSyncLeadsContent().setDate_scan(date_scan);
                syncLeads.getSyncLeadsContent().setFunction(encounter.getFunction());
                syncLeads.getSyncLeadsContent().setCompany(encounter.getCompany());

                // vCard codes fill the combined name, address, phone and mail fields; other codes
                // fill the separate fields.
                if (LeadsQRCode.getQRCodeType().equals("vcard")) {
                    syncLeads.getSyncLeadsContent().setName(encounter.getName());
                    syncLeads.getSyncLeadsContent().setVCardAddresses(encounter.getAddress());
                    syncLeads.getSyncLeadsContent().setTels(encounter.getPhone());
                    syncLeads.getSyncLeadsContent().setMails(encounter.getMail());
                } else {
                    syncLeads.getSyncLeadsContent().setLastname(encounter.getLastname());
                    syncLeads.getSyncLeadsContent().setFirstname(encounter.getFirstname());
                    syncLeads.getSyncLeadsContent().setAddress(encounter.getAddress());
                    syncLeads.getSyncLeadsContent().setCountry(encounter.getCountry());
                    syncLeads.getSyncLeadsContent().setPhone(encounter.getPhone());
                    syncLeads.getSyncLeadsContent().setEmail(encounter.getMail());
                    syncLeads.getSyncLeadsContent().setRegion(encounter.getRegion());
                    syncLeads.getSyncLeadsContent().setSign(encounter.getSign());
                    syncLeads.getSyncLeadsContent().setStore_code(encounter.getStore_code());
                    syncLeads.getSyncLeadsContent().setRPPS(encounter.getRpps());
                }

                //set the qualifiers
                syncLeads.setQualifiers(Arrays.asList(encounter.getQualifiersIdArray()));

                // Queued before the flush so it goes out now if the network is up; otherwise it
                // waits in the list for a later flush.
                pendingList(eventId).addSyncLeads(syncLeads);
                flushLeads(eventId);

            } catch (LeadsDisabledException e) {
                Timber.e(e, "Leads is disabled");
                result = 2;
            } catch (ServerErrorException e) {
                Timber.e(e, "An error occurred");
                result = 4;
            } catch (LeadsAuthException e) {
                Timber.e(e, "Authentication error");
                result = 2;
            } catch (UnknownEventException e) {
                Timber.e(e, "Unknown event %d", eventId);
                result = 2;
            } catch (RetrofitError e) {
                // A RetrofitError while the network is reported available is swallowed and the
                // method returns 1.
                if (!NetworkUtils.isNetworkAvailable()) {
                    Timber.w(e, "Network error");
                    result = 3;
                }
            }
        }
        return result;
    }

    /**
     * Queues a SyncLeads built with true for this badge after dropping pending leads with the same
     * badge, then flushes; it returns the same codes as addEncounter.
     */
    public static int addBadgeScan(final String badge, long eventId) {
        flushSkipped = false;

        int result = 1;
        if (LeadsSettings.getLeadsIsOnline()) {
            try {
                removeLeadsByBadge(badge, eventId);

                SyncLeads syncLeads = new SyncLeads(true);
                syncLeads.setBadgeId(badge);

                pendingList(eventId).addSyncLeads(syncLeads);
                flushLeads(eventId);

            } catch (LeadsDisabledException e) {
                Timber.e(e, "Leads is disabled");
                result = 2;
            } catch (ServerErrorException e) {
                Timber.e(e, "An error occurred");
                result = 4;
            } catch (LeadsAuthException e) {
                Timber.e(e, "Authentication error");
                result = 2;
            } catch (UnknownEventException e) {
                Timber.e(e, "Unknown event %d", eventId);
                result = 2;
            } catch (RetrofitError e) {
                if (!NetworkUtils.isNetworkAvailable()) {
                    Timber.w(e, "Network error");
                    result = 3;
                }
            }
        }
        return result;
    }

    /**
     * With leads online and the network up, any pending leads or qualifiers go out in one request.
     * For example, two pending leads are sent in a single sendLeadsSync call and the list is then
     * emptied. With the network down, the entries stay for a later call. Exceptions from the
     * request are not caught here, so they reach the calling add method.
     */
    public static void flushLeads(long eventId) {
        // send pending data only when leads are online
        if (LeadsSettings.getLeadsIsOnline()) {
            if (NetworkUtils.isNetworkAvailable()) {
                // The request is skipped when both the lead list and the qualifier list are empty.
                if (pendingList(eventId).getSyncLeadsList().size() > 0 ||
                        pendingList(eventId).getSyncLeadsQualifiersList().size() > 0)
                    Application.getInstance().getRequester(eventId).sendLeadsSync(pendingList(eventId));
                // Runs even when nothing was sent; if sendLeadsSync throws, this line is not
                // reached and the entries stay pending.
                pendingLists.put(eventId, new SyncLeadsList());
            }
        } else {
            if(flushSkipped) {
                LeadsQualifierFragment.reloadList();
                LeadsQualifierFragment.notifyAdapter();
            } else{
                flushSkipped = true;
            }
        }
    }

    /**
     * Creates the event's list on first use, so every caller gets a non-null list.
     */
    private static SyncLeadsList pendingList(long eventId) {
        if (!pendingLists.containsKey(eventId)) {
            pendingLists.put(eventId, new SyncLeadsList());
        }
        return pendingLists.get(eventId);
    }

    public static void removeEncounter(LeadsEncounter encounter, long eventId) {
        // Must pick the badge id the same way addEncounter does, or the pending entry for this
        // encounter is not found.
        if (LeadsQRCode.getQRCodeType().equals("vcard")) {
            removeLeadsByBadge(String.valueOf(encounter.getId()), eventId);
        } else {
            removeLeadsByBadge(encounter.getBadge(), eventId);
        }
    }

    /**
     * Matches by equals on each pending lead's badge id; it looks only at the event's pending
     * list, not at leads already sent.
     */
    public static void removeLeadsByBadge(String badge, long eventId) {
        for (int i = 0; i < pendingList(eventId).getSyncLeadsList().size(); i++) {
            if (pendingList(eventId).getSyncLeadsList().get(i).getBadgeId().equals(badge)) {
                pendingList(eventId).getSyncLeadsList().remove(i);
            }
        }
    }

    /**
     * Queues a copy of the qualifier, including its id, and flushes. Unlike replaceQualifier, it
     * keeps earlier pending entries with the same unik. When leads are offline it reloads and
     * notifies the qualifier list instead and returns 1.
     */
    public static int addQualifier(LeadsQualifierQualifiers qualifier, long eventId) {
        int result = 1;
        if (LeadsSettings.getLeadsIsOnline()) {
            try {
                SyncLeadsQualifiers qualifiers = new SyncLeadsQualifiers();
                qualifiers.setId(qualifier.get_id());
                qualifiers.setUnik(qualifier.getUnik());
                qualifiers.setValue(qualifier.getValue());
                qualifiers.setAccount_id(qualifier.getAccount_id());
                qualifiers.setIsCustom(qualifier.getIsCustom());
                qualifiers.setIsEditable(qualifier.getIsEditable());
                qualifiers.setLastUpdate(qualifier.getLastUpdate());

                pendingList(eventId).addSyncLeadsQualifiers(qualifiers);
                flushLeads(eventId);

            } catch (LeadsDisabledException e) {
                Timber.e(e, "Leads is disabled");
                result = 2;
            } catch (ServerErrorException e) {
                Timber.e(e, "An error occurred");
                result = 4;
            } catch (LeadsAuthException e) {
                Timber.e(e, "Authentication error");
                result =  2;
            } catch (UnknownEventException e) {
                Timber.e(e, "Unknown event %d", eventId);
                result =  2;
            } catch (RetrofitError e) {
                if (!NetworkUtils.isNetworkAvailable()) {
                    Timber.w(e, "Network error");
                    result =  3;
                }
            }
        } else {
            LeadsQualifierFragment.reloadList();
            LeadsQualifierFragment.notifyAdapter();
        }

        return result;
    }

    /**
     * Drops pending qualifiers with the same unik, then queues one built with true and without an
     * id, so the unik identifies it; when offline it refreshes the list like addQualifier.
     */
    public static int replaceQualifier(LeadsQualifierQualifiers qualifier, long eventId) {
        int result = 1;;
        
        if (LeadsSettings.getLeadsIsOnline()) {
            try {
                removeQualifierByUnik(qualifier.getUnik(), eventId);

                SyncLeadsQualifiers qualifiers = new SyncLeadsQualifiers(true);
                qualifiers.setUnik(qualifier.getUnik());
                qualifiers.setValue(qualifier.getValue());
                qualifiers.setAccount_id(qualifier.getAccount_id());
                qualifiers.setIsCustom(qualifier.getIsCustom());
                qualifiers.setIsEditable(qualifier.getIsEditable());
                qualifiers.setLastUpdate(qualifier.getLastUpdate());

                pendingList(eventId).addSyncLeadsQualifiers(qualifiers);
                flushLeads(eventId);

            } catch (LeadsDisabledException e) {
                Timber.e(e, "Leads is disabled");
                result =  2;
            } catch (ServerErrorException e) {
                Timber.e(e, "An error occurred");
                result =  4;
            } catch (LeadsAuthException e) {
                Timber.e(e, "Authentication error");
                result =  2;
            } catch (UnknownEventException e) {
                Timber.e(e, "Unknown event %d", eventId);
                result =  2;
            } catch (RetrofitError e) {
                if (!NetworkUtils.isNetworkAvailable()) {
                    Timber.w(e, "Network error");
                    result =  3;
                }
            }
        } else {
            LeadsQualifierFragment.reloadList();
            LeadsQualifierFragment.notifyAdapter();
        }
        return result;
    }

    /**
     * Matches pending qualifiers by equals on their unik within this event's list only.
     */
    public static void removeQualifierByUnik(String unik, long eventId) {
        for (int i = 0; i < pendingList(eventId).getSyncLeadsQualifiersList().size(); i++) {
            if (pendingList(eventId).getSyncLeadsQualifiersList().get(i).getUnik().equals(unik)) {
                pendingList(eventId).getSyncLeadsQualifiersList().remove(i);
            }
        }
    }
}
