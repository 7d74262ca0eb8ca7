/*
 * Turns a sync JSON reply into a SyncLeadsList and rewrites the local lead tables from it.
 * parseLeads first empties the encounter, leads-encounter and qualifier tables. It then reads the
 * whole reply as a tree and hands it to readLeadsAndQualifiers. That method walks the "leads"
 * array and then the "qualifiers" array, building one model object per item through the read*
 * helpers, adding it to the result and writing it at once through saveEncounters or saveQualifier.
 * Each lead becomes two rows, an Encounter and a LeadsEncounter, whose layout depends on the type
 * of the last stored QR code pattern; all database work goes through the inherited DaoSession.
 */
package com.alsadex.mappers.sync;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LeadsQRCodeDao;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.Encounter;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.models.LeadsQualifierQualifiers;
import com.alsadex.models.SyncLeads;
import com.alsadex.models.SyncLeadsList;
import com.alsadex.models.SyncLeadsQualifiers;
import com.alsadex.models.SyncLeadsTypeData;
import com.alsadex.utils.CollectionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class SyncLeadsMapper extends BaseMapper {

    /**
     * Passes the event id, session and size through to BaseMapper, together with a fixed true
     * flag.
     */
    public SyncLeadsMapper(long eventId, DaoSession session, long size) {
        super(eventId, session, size, true);
    }

    @Override
    public SyncLeadsList parseTokens(JsonParser parser) throws MapperException {
        // The only entry point used through BaseMapper; all parsing is delegated to parseLeads.
        return parseLeads(parser);
    }


    public SyncLeadsList parseLeads(JsonParser parser) throws MapperException {

        // The three tables are emptied before the JSON is read, so the sync replaces their
        // contents rather than merging. Because this happens first, an IOException while reading
        // leaves them empty.
        session.getEncounterDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
        session.getLeadsEncounterDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
        session.getLeadsQualifierQualifiersDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();

        final SyncLeadsList result = new SyncLeadsList();
        try {
            // The whole reply is loaded as a tree in one call, so the leads and qualifiers arrays
            // can be reached by name in any order.
            readLeadsAndQualifiers(parser.<JsonNode>readValueAsTree(),result);
        } catch (IOException e) {
            throw new MapperException(e);
        }
        return result;
    }

    public void readLeadsAndQualifiers(JsonNode node, SyncLeadsList result){
        // The "leads" value must be a JSON array. path returns a missing node for an absent key,
        // and the cast to ArrayNode then throws a ClassCastException.
        ArrayNode syncLeads = (ArrayNode) node.path("leads");
        final Iterator<JsonNode> levelIt = syncLeads.elements();
        while (levelIt.hasNext()) {
            //LEADS
            SyncLeads sl = new SyncLeads();
            final JsonNode lead = levelIt.next();
            // Every field is optional: hasNonNull skips both absent keys and JSON null, leaving
            // the model's default in place.
            if (lead.hasNonNull("badge_id")) {
                sl.setBadgeId(lead.get("badge_id").asText());
            }
            if (lead.hasNonNull("comments")) {
                readComments(lead.get("comments"),sl);
            }
            if(lead.hasNonNull("content")){
                readContent(lead.get("content"),sl);
            }
            if(lead.hasNonNull("qualifiers")){
                readQualifiers(lead.get("qualifiers"),sl);
            }
            if(lead.hasNonNull("lastUpdate")){
                sl.setLastUpdate(lead.get("lastUpdate").asLong());
            }
            if(lead.hasNonNull("delete")){
                sl.setDelete(lead.get("delete").asBoolean());
            }
            // Each lead is added to the returned list and saved to SQLite in the same pass. The
            // result and the tables therefore hold the same leads, in JSON order, with one write
            // per lead.
            result.addSyncLeads(sl);
            saveEncounters(sl);
        }
        //QUALIFIERS
        ArrayNode syncLeadsQualifiers = (ArrayNode) node.path("qualifiers");
        // Same pattern as the leads loop, and the same array precondition applies to "qualifiers";
        // each qualifier is saved as soon as it is built.
        final Iterator<JsonNode> levelIt2 = syncLeadsQualifiers.elements();
        while (levelIt2.hasNext()) {
            SyncLeadsQualifiers slQualifiers = new SyncLeadsQualifiers();
            final JsonNode leadQ = levelIt2.next();
            if(leadQ.hasNonNull("id")) {
                slQualifiers.setId(leadQ.get("id").asText());
            }
            if(leadQ.hasNonNull("unik")) {
                slQualifiers.setUnik(leadQ.get("unik").asText());
            }
            if(leadQ.hasNonNull("value")) {
                slQualifiers.setValue(leadQ.get("value").asText());
            }
            if(leadQ.hasNonNull("account_id")) {
                slQualifiers.setAccount_id(leadQ.get("account_id").asText());
            }
            if(leadQ.hasNonNull("isCustom")) {
                slQualifiers.setIsCustom(leadQ.get("isCustom").asBoolean());
            }
            if(leadQ.hasNonNull("isEditable")) {
                slQualifiers.setIsEditable(leadQ.get("isEditable").asBoolean());
            }
            if(leadQ.hasNonNull("lastUpdate")) {
                slQualifiers.setLastUpdate(leadQ.get("lastUpdate").asLong());
            }
            result.addSyncLeadsQualifiers(slQualifiers);
            saveQualifier(slQualifiers);
        }
    }

    /**
     * Expects an array; any other node type fails the cast.
     */
    public void readComments(JsonNode unik,SyncLeads sl){
        ArrayNode comments = (ArrayNode) unik;
        for(int i=0; i<comments.size(); i++){
            // Comments are stored by their array position, so their order matches the JSON; an empty
            // (null) slot stays null rather than the text "null".
            sl.setComment(comments.get(i).asText(null), i);
        }
    }

    /**
     * Copies the scalar contact fields into the lead's content object. The "addresses", "tel" and
     * "mail" arrays go to helpers that append to lists, so repeated calls on the same lead would
     * add entries rather than replace them.
     */
    public void readContent(JsonNode content, SyncLeads sl){
        if(content.hasNonNull("date_scan")) {
            sl.getSyncLeadsContent().setDate_scan(content.get("date_scan").asText());
        }
        if(content.hasNonNull("firstname")) {
            sl.getSyncLeadsContent().setFirstname(content.get("firstname").asText());
        }
        if(content.hasNonNull("lastname")) {
            sl.getSyncLeadsContent().setLastname(content.get("lastname").asText());
        }
        if(content.hasNonNull("function")) {
            sl.getSyncLeadsContent().setFunction(content.get("function").asText());
        }
        if(content.hasNonNull("company")) {
            sl.getSyncLeadsContent().setCompany(content.get("company").asText());
        }
        if(content.hasNonNull("address")) {
            sl.getSyncLeadsContent().setAddress(content.get("address").asText());
        }
        if(content.hasNonNull("country")) {
            sl.getSyncLeadsContent().setCountry(content.get("country").asText());
        }
        if(content.hasNonNull("phone")) {
            sl.getSyncLeadsContent().setPhone(content.get("phone").asText());
        }
        if(content.hasNonNull("email")) {
            sl.getSyncLeadsContent().setEmail(content.get("email").asText());
        }
        if(content.hasNonNull("region")) {
            sl.getSyncLeadsContent().setRegion(content.get("region").asText());
        }
        if(content.hasNonNull("sign")) {
            sl.getSyncLeadsContent().setSign(content.get("sign").asText());
        }
        if(content.hasNonNull("store_code")) {
            sl.getSyncLeadsContent().setStore_code(content.get("store_code").asText());
        }
        if(content.hasNonNull("rpps")) {
            sl.getSyncLeadsContent().setRPPS(content.get("rpps").asText());
        }
        if(content.hasNonNull("name")) {
            sl.getSyncLeadsContent().setName(content.get("name").asText());
        }
        if(content.hasNonNull("addresses")) {
            readAddresses(content.get("addresses"),sl);
        }
        if(content.hasNonNull("tel")) {
            readTels(content.get("tel"),sl);
        }
        if(content.hasNonNull("mail")) {
            readMails(content.get("mail"),sl);
        }
    }

    /**
     * Each array item becomes one SyncLeadsTypeData with an optional type and data, appended to
     * the vCard address list in array order. readTels and readMails do the same for phones and
     * mails.
     */
    public void readAddresses(JsonNode list, SyncLeads sl){
        final Iterator<JsonNode> levelIt2 = ((ArrayNode) list).elements();
        while(levelIt2.hasNext()){
            final JsonNode item = levelIt2.next();
            SyncLeadsTypeData data = new SyncLeadsTypeData();
            if(item.hasNonNull("type")) {
                data.setType(item.get("type").asText());
            }
            if(item.hasNonNull("data")) {
                data.setData(item.get("data").asText());
            }
            sl.getSyncLeadsContent().addVCardAddress(data);
        }
    }

    public void readTels(JsonNode list, SyncLeads sl){
        final Iterator<JsonNode> levelIt2 = ((ArrayNode) list).elements();
        while(levelIt2.hasNext()){
            final JsonNode item = levelIt2.next();
            SyncLeadsTypeData data = new SyncLeadsTypeData();
            if(item.hasNonNull("type")) {
                data.setType(item.get("type").asText());
            }
            if(item.hasNonNull("data")) {
                data.setData(item.get("data").asText());
            }
            sl.getSyncLeadsContent().addTel(data);
        }
    }

    public void readMails(JsonNode list, SyncLeads sl){
        final Iterator<JsonNode> levelIt2 = ((ArrayNode) list).elements();
        while(levelIt2.hasNext()){
            final JsonNode item = levelIt2.next();
            SyncLeadsTypeData data = new SyncLeadsTypeData();
            if(item.hasNonNull("type")) {
                data.setType(item.get("type").asText());
            }
            if(item.hasNonNull("data")) {
                data.setData(item.get("data").asText());
            }
            sl.getSyncLeadsContent().addMail(data);
        }
    }


    /**
     * Each qualifier is stored at its array index. Unlike readComments, asText() is used here, so
     * a JSON null element becomes the text "null" rather than null.
     */
    public void readQualifiers(JsonNode node, SyncLeads sl){
        ArrayNode qualifiers = (ArrayNode) node;
        for(int i=0; i<qualifiers.size(); i++){
            sl.setQualifier(qualifiers.get(i).asText(), i);
        }
    }


    // ---------- SQLITE ------------ //


    public void saveEncounters(SyncLeads sl){
        Encounter encounter = new Encounter();
        LeadsEncounter leadsEncounter = new LeadsEncounter();
        // The event id comes from the Application's current event at save time, not from the
        // eventId given to the constructor.
        encounter.setEvt_id(Application.getInstance().getCurrentEventId());
        leadsEncounter.setEvt_id(Application.getInstance().getCurrentEventId());

        if(!TextUtils.isEmpty(sl.getBadgeId())){
            encounter.setBadge(sl.getBadgeId());
            leadsEncounter.setBadge(sl.getBadgeId());
        }
        // A new list is built from the lead's comments, so the entity gets a list separate from
        // the model's.
        leadsEncounter.setComments(new ArrayList(sl.getComments()));

        if(!TextUtils.isEmpty(sl.getSyncLeadsContent().getDate_scan())){
            // date_scan is read as seconds since the epoch and multiplied by 1000 for Date's
            // milliseconds; for example "1500000000" becomes 1500000000000 ms. A non-numeric value
            // throws NumberFormatException here.
            Date date = new Date(Long.parseLong(sl.getSyncLeadsContent().getDate_scan())*1000L);
            encounter.setDate(date);
            leadsEncounter.setDate(date);
        }
        if(!TextUtils.isEmpty(sl.getSyncLeadsContent().getFunction())){
            encounter.setFunction(sl.getSyncLeadsContent().getFunction());
            leadsEncounter.setFunction(sl.getSyncLeadsContent().getFunction());
        }
        if(!TextUtils.isEmpty(sl.getSyncLeadsContent().getCompany())){
            encounter.setCompany(sl.getSyncLeadsContent().getCompany());
            leadsEncounter.setCompany(sl.getSyncLeadsContent().getCompany());
        }

        // With the vCard layout, the single "name" goes into firstname and lastname is always set
        // to "". Encounter keeps only the first address, phone and mail, while LeadsEncounter gets
        // all of them joined by joinData. Otherwise the flat fields are copied, and country,
        // region, sign, store_code and rpps go only to LeadsEncounter.
        if (isVCardQRCode()) {
            if(!TextUtils.isEmpty(sl.getSyncLeadsContent().getName())){
                encounter.setFirstname(sl.getSyncLeadsContent().getName());
                leadsEncounter.setFirstname(sl.getSyncLeadsContent().getName());
            }
            encounter.setLastname("");
            leadsEncounter.setLastname("");


            // When a list is empty, the field is left unset on both entities.
            if(!sl.getSyncLeadsContent().getVCardAddresses().isEmpty()){
                encounter.setAddress(sl.getSyncLeadsContent().getVCardAddresses().get(0).getData());
                leadsEncounter.setAddress(joinData(sl.getSyncLeadsContent().getVCardAddresses()));
            }
            if(!sl.getSyncLeadsContent().getTels().isEmpty()){
                encounter.setPhone(sl.getSyncLeadsContent().getTels().get(0).getData());
                leadsEncounter.setPhone(joinData(sl.getSyncLeadsContent().getTels()));
            }
            if(!sl.getSyncLeadsContent().getMails().isEmpty()){
                encounter.setMail(sl.getSyncLeadsContent().getMails().get(0).getData());
                leadsEncounter.setMail(joinData(sl.getSyncLeadsContent().getMails()));
            }
        }else {


            if (!TextUtils.isEmpty(sl.getSyncLeadsContent().getFirstname())) {
                encounter.setFirstname(sl.getSyncLeadsContent().getFirstname());
                leadsEncounter.setFirstname(sl.getSyncLeadsContent().getFirstname());
            }
            if (!TextUtils.isEmpty(sl.getSyncLeadsContent().getLastname())) {
                encounter.setLastname(sl.getSyncLeadsContent().getLastname());
                leadsEncounter.setLastname(sl.getSyncLeadsContent().getLastname());
            }
            if (!TextUtils.isEmpty(sl.getSyncLeadsContent().getAddress())) {
                encounter.setAddress(sl.getSyncLeadsContent().getAddress());
                leadsEncounter.setAddress(sl.getSyncLeadsContent().getAddress());
            }

            if (!TextUtils.isEmpty(sl.getSyncLeadsContent().getCountry())) {
                leadsEncounter.setCountry(sl.getSyncLeadsContent().getCountry());
            }
            if (!TextUtils.isEmpty(sl.getSyncLeadsContent().getPhone())) {
                encounter.setPhone(sl.getSyncLeadsContent().getPhone());
                leadsEncounter.setPhone(sl.getSyncLeadsContent().getPhone());
            }
            if (!TextUtils.isEmpty(sl.getSyncLeadsContent().getEmail())) {
                encounter.setMail(sl.getSyncLeadsContent().getEmail());
                leadsEncounter.setMail(sl.getSyncLeadsContent().getEmail());
            }
            if (!TextUtils.isEmpty(sl.getSyncLeadsContent().getRegion())) {
                leadsEncounter.setRegion(sl.getSyncLeadsContent().getRegion());
            }
            if (!TextUtils.isEmpty(sl.getSyncLeadsContent().getSign())) {
                leadsEncounter.setSign(sl.getSyncLeadsContent().getSign());
            }
            if (!TextUtils.isEmpty(sl.getSyncLeadsContent().getStore_code())) {
                leadsEncounter.setStore_code(sl.getSyncLeadsContent().getStore_code());
            }
            if (!TextUtils.isEmpty(sl.getSyncLeadsContent().getRPPS())) {
                leadsEncounter.setRpps(sl.getSyncLeadsContent().getRPPS());
            }
        }

        // Qualifier ids are copied into a new list in the order readQualifiers stored them.
        leadsEncounter.setQualifiersIdArray(new ArrayList(sl.getQualifiers()));

        // Both entities are written with insertOrReplace, so a row that matches an existing key
        // replaces it instead of failing.
        session.getEncounterDao().insertOrReplace(encounter);
        session.getLeadsEncounterDao().insertOrReplace(leadsEncounter);

    }

    /**
     * Looks up the QR code pattern on every call, so it runs a query for each saved lead.
     */
    private boolean isVCardQRCode() {
        LeadsQRCodeDao leadsQRCodeDao = session.getLeadsQRCodeDao();
        // Uses the last row returned by loadAll. At least one pattern must be stored, because with
        // an empty table get(size - 1) is get(-1) and throws.
        LeadsQRCode leadsQRCodePattern = leadsQRCodeDao.loadAll().get(leadsQRCodeDao.loadAll().size() - 1);
        // Returns true only for type "vcard"; "custom" and every other type give false.
        return leadsQRCodePattern.getType().equals("vcard") ? true : leadsQRCodePattern.getType().equals("custom") ? false : false;
    }

    /**
     * Each entry is rendered with its own toString rather than getData, so the joined text may
     * carry the type as well as the data; two entries a and b yield a, the separator, then b.
     */
    public String joinData(List<SyncLeadsTypeData> tels){
        List<String> list = new ArrayList<>();
        for(SyncLeadsTypeData std : tels){
            list.add(std.toString());
        }
        // entries are separated by the ASCII group separator character
        return CollectionUtils.join(String.valueOf((char) 0x1D), list);
    }

    /**
     * Copies only non-empty strings and non-null flags, so absent JSON fields stay at the entity's
     * defaults.
     */
    public void saveQualifier(SyncLeadsQualifiers slQualifiers){
        LeadsQualifierQualifiers qualifiers = new LeadsQualifierQualifiers();

        if(!TextUtils.isEmpty(slQualifiers.getId())){
            qualifiers.set_id(slQualifiers.getId());
        }
        if(!TextUtils.isEmpty(slQualifiers.getUnik())){
            qualifiers.setUnik(slQualifiers.getUnik());
        }
        if(!TextUtils.isEmpty(slQualifiers.getValue())){
            qualifiers.setValue(slQualifiers.getValue());
        }
        if(!TextUtils.isEmpty(slQualifiers.getAccount_id())){
            qualifiers.setAccount_id(slQualifiers.getAccount_id());
        }
        if(slQualifiers.getIsCustom()!= null){
            qualifiers.setIsCustom(slQualifiers.getIsCustom());
        }
        if(slQualifiers.getIsEditable()!=null){
            qualifiers.setIsEditable(slQualifiers.getIsEditable());
        }
        // The value is written only when its decimal text is all digits. A negative value such as
        // -5 gives "-5", fails the check and is not copied.
        if(TextUtils.isDigitsOnly(slQualifiers.getLastUpdate().toString())){
            qualifiers.setLastUpdate(slQualifiers.getLastUpdate());
        }
        // insertOrReplace lets a qualifier with an existing key overwrite the stored row.
        session.getLeadsQualifierQualifiersDao().insertOrReplace(qualifiers);
    }


}
