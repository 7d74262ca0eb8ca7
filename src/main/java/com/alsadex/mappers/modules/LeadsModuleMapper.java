/*
 * Reads a Leads module object from a streaming JSON parser and stores it and its nested sections
 * in greenDAO tables through the DaoSession. parseModule walks the top-level keys, reading scalars
 * directly and handing the settings, qrcode, qualifier and export sections to sub-parsers. Each
 * sub-parser loads its section as a tree, stores child rows first, then stores its own row and
 * records the ids on its parent. Rows built from arrays are written before their parent has been
 * stored, so each parent of an array afterwards fills in the missing parent id on the stored rows
 * of that child table and rewrites the table. The module row itself is inserted last, once the
 * sections present have set their ids on it.
 */
package com.alsadex.mappers.modules;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.sync.BaseMapper;
import com.alsadex.models.LeadsExport;
import com.alsadex.models.LeadsExportFormat;
import com.alsadex.models.LeadsFieldsIndex;
import com.alsadex.models.LeadsModule;
import com.alsadex.models.LeadsQRCode;
import com.alsadex.models.LeadsQRCodeFields;
import com.alsadex.models.LeadsQRCodeFieldsList;
import com.alsadex.models.LeadsQualifier;
import com.alsadex.models.LeadsQualifierQualifiers;
import com.alsadex.models.LeadsSettings;
import com.alsadex.models.LeadsSettingsExport;
import com.alsadex.models.LeadsSettingsLeads;
import com.alsadex.models.LeadsSettingsQualifier;
import com.alsadex.models.LeadsSettingsScan;
import com.alsadex.logging.Logger;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class LeadsModuleMapper extends BaseMapper {

    /**
     * Running count of fields that take a position in the QR code payload; it is the next index
     * handed out by parseQRCodeFields and ends as the QR code's fieldsCount. Being static, its
     * value is shared by every instance of this mapper; parseQRCode resets it to zero before each
     * QR code section, and so does a full replace.
     */
    private static Integer fieldCounter = 0;

    /**
     * Kept here as well as passed to the superclass, because every parser below writes through it
     * directly.
     */
    private final DaoSession daoSession;
    /**
     * When true, single-row writes use insertOrReplace and parseModule first clears all Leads
     * tables; when false, plain insert is used and existing rows stay.
     */
    private final boolean replaceCollision;

    /**
     * idEvent and idModuleList are only forwarded to BaseMapper; nothing in this class reads them.
     */
    public LeadsModuleMapper(long idEvent, DaoSession daoSession, long idModuleList, boolean replaceCollision) {
        super(idEvent, daoSession, idModuleList, replaceCollision);
        this.daoSession = daoSession;
        this.replaceCollision = replaceCollision;
    }

    @Override
    public Object parseTokens(JsonParser json) throws MapperException {
        return parseModule(json);
    }

    /**
     * The loop runs until an END_OBJECT token, so the parser must be at the start of the module
     * object. Returns the module after storing it, or null when no id was read; IOExceptions from
     * Jackson are wrapped in MapperException.
     */
    public LeadsModule parseModule(JsonParser json) throws MapperException {
        Logger.info("Parsing Leads...");

        // A full replace wipes every Leads table before parsing so the new module's rows are the
        // only ones stored; the relink steps in the parsers assign rows without a parent to the
        // new parent.
        if(replaceCollision){
            // executeDeleteWithoutDetachingEntities removes the database rows but leaves entities
            // already loaded in the session cache as they are; the module table is cleared along
            // with every child table.
            daoSession.getLeadsModuleDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();

            daoSession.getLeadsSettingsDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
            daoSession.getLeadsSettingsScanDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
            daoSession.getLeadsSettingsLeadsDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
            daoSession.getLeadsSettingsQualifierDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
            daoSession.getLeadsSettingsExportDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();

            daoSession.getLeadsQRCodeDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
            daoSession.getLeadsQRCodeFieldsDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
            daoSession.getLeadsQRCodeFieldsListDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();

            daoSession.getLeadsQualifierDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
            daoSession.getLeadsQualifierQualifiersDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();

            daoSession.getLeadsExportDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
            daoSession.getLeadsExportFormatDao().queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();

            // The shared counter is cleared too, so a replace starts index numbering from zero.
            fieldCounter = 0;
        }

        LeadsModule module = new LeadsModule();
        try {
            // nextValue moves to the next value token, so for each key the current name is the key
            // and the current token its value. Object and array values are consumed whole by a
            // sub-parser or skipChildren, which keeps a nested END_OBJECT from ending this loop.
            while (json.nextValue() != JsonToken.END_OBJECT) {
                // A switch on a null String throws a NullPointerException, so tokens without a
                // field name are passed over.
                if (json.getCurrentName() == null)
                  continue;
                switch(json.getCurrentName()){
                    // Sub-parsers copy module.getId() into their rows when they run, so a section
                    // that comes before "id" in the stream gets a null module id.
                    case "id":
                        module.setId(json.getValueAsString());
                        break;
                    case "tp":
                        module.setType(json.getValueAsString());
                        break;
                    case "name":
                        module.setName(json.getValueAsString());
                        break;
                    case "isAvailable":
                        module.setIsAvailable(json.getValueAsBoolean());
                        break;
                    case "settings":
                        parseSettings(module, json);
                        break;
                    case "qrcode":
                        parseQRCode(module, json);
                        break;
                    case "qualifier":
                        parseQualifier(module, json);
                        break;
                    case "export":
                        parseExport(module, json);
                        break;
                    default:
                        // For an object or array value skipChildren advances past its whole
                        // content; for a scalar it does nothing, and the next nextValue moves on.
                        json.skipChildren();
                        break;
                }
            }

            // A module without id is neither stored nor returned; rows the section parsers have
            // already written by this point remain in their tables.
            if(module.getId() == null){
                Logger.warn("Found a Leads Module without ID");
                module = null;
                return module;
            }

            if(replaceCollision){
                daoSession.getLeadsModuleDao().insertOrReplace(module);
            }else {
                daoSession.getLeadsModuleDao().insert(module);
            }

            Logger.info("Leads module parsed successfully");
        } catch (IOException e) {
            throw new MapperException(e);
        }

        return module;
    }

    /**
     * Child settings rows are stored before the settings row so their ids can be set on it before
     * its insert.
     */
    private void parseSettings(LeadsModule module, JsonParser json) throws IOException {
        LeadsSettings settings = new LeadsSettings();
        settings.setIdModule(module.getId());
        // readValueAsTree consumes the whole settings object, leaving the parser on its closing
        // token so the loop in parseModule resumes with the next key.
        JsonNode node = json.readValueAsTree();
        if(node.hasNonNull("isOnline"))
            settings.setIsOnline(node.get("isOnline").asBoolean());
        if(node.hasNonNull("hasShareContact"))
            settings.setHasShareContact(node.get("hasShareContact").asBoolean());
        // asInt converts numeric text and returns 0 for values it cannot convert, such as a
        // non-numeric string.
        if(node.hasNonNull("comments"))
            settings.setComments(node.get("comments").asInt());
        if(node.hasNonNull("mode"))
            settings.setMode(node.get("mode").asText());

        // A child parser runs only for a key that is present and not null, so an absent section
        // leaves the matching settings id unset.
        if(node.hasNonNull("scan"))
            parseSettingsScan(settings, node.get("scan"));
        if(node.hasNonNull("leads"))
            parseSettingsLeads(settings, node.get("leads"));
        if(node.hasNonNull("qualifier"))
            parseSettingsQualifier(settings, node.get("qualifier"));
        if(node.hasNonNull("export"))
            parseSettingsExport(settings, node.get("export"));

        if(replaceCollision){
            daoSession.getLeadsSettingsDao().insertOrReplace(settings);
        }else{
            daoSession.getLeadsSettingsDao().insert(settings);
        }

        // Read after the insert, because greenDAO writes the generated key back into the entity on
        // insert.
        module.setIdSettings(settings.getId());
    }

    /**
     * Only keys present and not null are copied; absent ones leave the entity's fields unset. The
     * id read back after the insert is what links this row from the settings row.
     */
    private void parseSettingsScan(LeadsSettings settings, JsonNode node){
        LeadsSettingsScan scan = new LeadsSettingsScan();
        scan.setLeadsSettings(settings);
        if(node.hasNonNull("name"))
            scan.setName(node.get("name").asText());
        if(node.hasNonNull("background"))
            scan.setBackground(node.get("background").asText());
        if(node.hasNonNull("color"))
            scan.setColor(node.get("color").asText());
        if(node.hasNonNull("enabled"))
            scan.setEnabled(node.get("enabled").asBoolean());

        if(replaceCollision){
            daoSession.getLeadsSettingsScanDao().insertOrReplace(scan);
        }else{
            daoSession.getLeadsSettingsScanDao().insert(scan);
        }

        settings.setIdScanSettings(scan.getId());
    }

    /**
     * Same shape as the scan settings: copied display keys, one insert, and the stored id recorded
     * on the settings as its leads link.
     */
    private void parseSettingsLeads(LeadsSettings settings, JsonNode node){
        LeadsSettingsLeads leads = new LeadsSettingsLeads();
        leads.setIdSettings(settings.getId());
        if(node.hasNonNull("name"))
            leads.setName(node.get("name").asText());
        if(node.hasNonNull("background"))
            leads.setBackground(node.get("background").asText());
        if(node.hasNonNull("color"))
            leads.setColor(node.get("color").asText());
        if(node.hasNonNull("enabled"))
            leads.setEnabled(node.get("enabled").asBoolean());

        if(replaceCollision){
            daoSession.getLeadsSettingsLeadsDao().insertOrReplace(leads);
        }else{
            daoSession.getLeadsSettingsLeadsDao().insert(leads);
        }

        settings.setIdLeadsSettings(leads.getId());
    }

    /**
     * Reads the qualifier display options and stores them as a single row, whose id the settings
     * then reference.
     */
    private void parseSettingsQualifier(LeadsSettings settings, JsonNode node){
        LeadsSettingsQualifier qualifier = new LeadsSettingsQualifier();
        qualifier.setId(settings.getId());
        if(node.hasNonNull("name"))
            qualifier.setName(node.get("name").asText());
        if(node.hasNonNull("background"))
            qualifier.setBackground(node.get("background").asText());
        if(node.hasNonNull("color"))
            qualifier.setColor(node.get("color").asText());
        if(node.hasNonNull("enabled"))
            qualifier.setEnabled(node.get("enabled").asBoolean());

        if(replaceCollision){
            daoSession.getLeadsSettingsQualifierDao().insertOrReplace(qualifier);
        }else{
            daoSession.getLeadsSettingsQualifierDao().insert(qualifier);
        }

        settings.setIdQualifierSettings(qualifier.getId());
    }

    /**
     * Same shape again for the export display options, ending with the export link on the
     * settings.
     */
    private void parseSettingsExport(LeadsSettings settings, JsonNode node){
        LeadsSettingsExport export = new LeadsSettingsExport();
        export.setId(settings.getId());
        if(node.hasNonNull("name"))
            export.setName(node.get("name").asText());
        if(node.hasNonNull("background"))
            export.setBackground(node.get("background").asText());
        if(node.hasNonNull("color"))
            export.setColor(node.get("color").asText());
        if(node.hasNonNull("enabled"))
            export.setEnabled(node.get("enabled").asBoolean());

        if(replaceCollision){
            daoSession.getLeadsSettingsExportDao().insertOrReplace(export);
        }else{
            daoSession.getLeadsSettingsExportDao().insert(export);
        }

        settings.setIdExportSettings(export.getId());
    }

    /**
     * For a non-vcard code, stores the fields first, then the QR code with the number of
     * positioned fields, then attaches the field rows that have no QR code id to it.
     */
    private void parseQRCode(LeadsModule module, JsonParser json) throws IOException {
        LeadsQRCode qrcode = new LeadsQRCode();
        qrcode.setIdModule(module.getId());
        // Index numbering restarts for each QR code section, so positions count from 0 within it.
        fieldCounter = 0;

        // Reading the section as a tree lets the type be checked before any other key, whatever
        // their order in the stream.
        JsonNode node = json.readValueAsTree();
        if(node.hasNonNull("type")){
            qrcode.setType(node.get("type").asText());
            // A vcard QR code carries no separate field description
            if(node.get("type").asText().equals("vcard")){
                // The early return stores only the type and module link: separator, prefix,
                // encode, landing page and fields are not read, and fieldsCount is never set.
                if(replaceCollision){
                    daoSession.getLeadsQRCodeDao().insertOrReplace(qrcode);
                }else{
                    daoSession.getLeadsQRCodeDao().insert(qrcode);
                }

                module.setIdQRCode(qrcode.getId());
                return;
            }
        }
        if(node.hasNonNull("separator"))
            qrcode.setSeparator(node.get("separator").asText());
        if(node.hasNonNull("prefix"))
            qrcode.setPrefix(node.get("prefix").asText());
        if(node.hasNonNull("encode"))
            qrcode.setEncode(node.get("encode").asText());
        if(node.hasNonNull("hasLandingPage"))
            qrcode.setHasLandingPage(node.get("hasLandingPage").asBoolean());

        if(node.hasNonNull("fields"))
            parseQRCodeFields(qrcode, node.get("fields"));

        // For fields badge, firstname with isInQrcode true, lastname with isInQrcode false and
        // email with isInQrcode true, the positions handed out are 0, 1 and 2, so fieldsCount is
        // 3.
        qrcode.setFieldsCount(fieldCounter);

        if(replaceCollision){
            daoSession.getLeadsQRCodeDao().insertOrReplace(qrcode);
        }else{
            daoSession.getLeadsQRCodeDao().insert(qrcode);
        }

        // The fields were stored before the QR code had an id; link them to it now
        List<LeadsQRCodeFields> fields = daoSession.getLeadsQRCodeFieldsDao().queryBuilder().build().list();
        // Only rows whose QR code id is still null change; rows that already point at a QR code
        // keep their link.
        for(int i = 0; i<fields.size(); i++){
            if(fields.get(i).getIdLeadsQRCode() == null){
                fields.get(i).setIdLeadsQRCode(qrcode.getId());
            }
        }
        // The table is emptied and every row, changed or not, is written back in one transaction
        // with the ids the entities already hold.
        daoSession.getLeadsQRCodeFieldsDao().deleteAll();
        daoSession.getLeadsQRCodeFieldsDao().insertInTx(fields);

        module.setIdQRCode(qrcode.getId());
    }

    /**
     * node must be a JSON array; any other node type fails the cast with a ClassCastException,
     * which is not an IOException and so is not wrapped in MapperException. Each element becomes
     * one field row.
     */
    private void parseQRCodeFields(LeadsQRCode qrcode, JsonNode node){
        ArrayNode fields = (ArrayNode) node;
        Iterator<JsonNode> it = fields.elements();
        // One index row collects the positions for the whole array and is stored once after the
        // loop.
        LeadsFieldsIndex fieldsIndex = new LeadsFieldsIndex();
        JsonNode field;
        while(it.hasNext()) {
            field = it.next();
            LeadsQRCodeFields qrcodeFields = new LeadsQRCodeFields();
            qrcodeFields.setIdLeadsQRCode(qrcode.getId());
            if(field.hasNonNull("type")) {
                qrcodeFields.setType(field.get("type").asText());
                // Positions come from fieldCounter, so they follow array order and go only to
                // fields that take part in the QR code; unlisted types, and fields without a type,
                // get no position and do not advance the counter.
                switch(field.get("type").asText()) {
                    // A badge always takes a position and advances the counter; its isInQrcode
                    // flag is neither read nor stored.
                    case "badge":
                        fieldsIndex.setBadgeIndex(fieldCounter);
                        fieldCounter++;
                        break;
                    // For each listed type other than badge, readIsInQrcode both stores the flag
                    // and decides whether the field takes the next position.
                    case "firstname":
                        if(readIsInQrcode(field, qrcodeFields)){
                            fieldsIndex.setFirstnameIndex(fieldCounter);
                            fieldCounter++;
                        }
                        break;
                    case "lastname":
                        if(readIsInQrcode(field, qrcodeFields)) {
                            fieldsIndex.setLastnameIndex(fieldCounter);
                            fieldCounter++;
                        }
                        break;
                    case "function":
                        if(readIsInQrcode(field, qrcodeFields)) {
                            fieldsIndex.setFunctionIndex(fieldCounter);
                            fieldCounter++;
                        }
                        break;
                    case "company":
                        if(readIsInQrcode(field, qrcodeFields)) {
                            fieldsIndex.setCompanyIndex(fieldCounter);
                            fieldCounter++;
                        }
                        break;
                    case "email":
                        if(readIsInQrcode(field, qrcodeFields)) {
                            fieldsIndex.setMailIndex(fieldCounter);
                            fieldCounter++;
                        }
                        break;
                    case "phone":
                        if(readIsInQrcode(field, qrcodeFields)) {
                            fieldsIndex.setPhoneIndex(fieldCounter);
                            fieldCounter++;
                        }
                        break;
                    case "address":
                        if(readIsInQrcode(field, qrcodeFields)) {
                            fieldsIndex.setAddressIndex(fieldCounter);
                            fieldCounter++;
                        }
                        break;
                    case "country":
                        if(readIsInQrcode(field, qrcodeFields)) {
                            fieldsIndex.setCountryIndex(fieldCounter);
                            fieldCounter++;
                        }
                        break;
                    case "region":
                        if(readIsInQrcode(field, qrcodeFields)) {
                            fieldsIndex.setRegionIndex(fieldCounter);
                            fieldCounter++;
                        }
                        break;
                    case "sign":
                        if(readIsInQrcode(field, qrcodeFields)) {
                            fieldsIndex.setSignIndex(fieldCounter);
                            fieldCounter++;
                        }
                        break;
                    case "store_code":
                        if(readIsInQrcode(field, qrcodeFields)) {
                            fieldsIndex.setStoreCodeIndex(fieldCounter);
                            fieldCounter++;
                        }
                        break;
                    case "rpps":
                        if(readIsInQrcode(field, qrcodeFields)) {
                            fieldsIndex.setRppsIndex(fieldCounter);
                            fieldCounter++;
                        }
                        break;
                }
            }

            // These flags and the export order are copied whatever the type, including for types
            // that got no position.
            if(field.hasNonNull("label"))
                qrcodeFields.setLabel(field.get("label").asText());
            if(field.hasNonNull("isEditable"))
                qrcodeFields.setIsEditable(field.get("isEditable").asBoolean());
            if(field.hasNonNull("isDisplayed"))
                qrcodeFields.setIsDisplayed(field.get("isDisplayed").asBoolean());
            if(field.hasNonNull("isExported"))
                qrcodeFields.setIsExported(field.get("isExported").asBoolean());
            if(field.hasNonNull("orderExport"))
                qrcodeFields.setOrderExport(field.get("orderExport").asInt());

            // List entries are written now, carrying whatever id this field holds before its own
            // insert; the relink below gives them the stored id.
            if(field.hasNonNull("list"))
                parseFieldList(qrcodeFields, field.get("list"));

            if(replaceCollision){
                daoSession.getLeadsQRCodeFieldsDao().insertOrReplace(qrcodeFields);
            }else{
                daoSession.getLeadsQRCodeFieldsDao().insert(qrcodeFields);
            }

            // Link list entries that have no field yet to the field just stored
            List<LeadsQRCodeFieldsList> qrcodeFieldsList = daoSession.getLeadsQRCodeFieldsListDao().queryBuilder().build().list();
            // This runs after every field, so entries parsed for one field are linked before the
            // next field's entries are written; run once after the loop, all new entries would go
            // to the last field.
            for(int i = 0; i<qrcodeFieldsList.size(); i++){
                if(qrcodeFieldsList.get(i).getIdLeadsQRCodeFields() == null){
                    qrcodeFieldsList.get(i).setIdLeadsQRCodeFields(qrcodeFields.getId());
                }
            }
            // Emptying the list table and reinserting all its rows in one transaction writes the
            // new links back.
            daoSession.getLeadsQRCodeFieldsListDao().deleteAll();
            daoSession.getLeadsQRCodeFieldsListDao().insertInTx(qrcodeFieldsList);
        }
        // The index row is stored even when the array is empty or holds no recognised type.
        if(replaceCollision){
            daoSession.getLeadsFieldsIndexDao().insertOrReplace(fieldsIndex);
        }else{
            daoSession.getLeadsFieldsIndexDao().insert(fieldsIndex);
        }

    }

    /**
     * Returns true only when isInQrcode is present, not null and read as true. When the key is
     * absent or null, the flag on the field is left unset and the field takes no position.
     */
    private boolean readIsInQrcode(JsonNode field, LeadsQRCodeFields qrcodeFields) {
        boolean isIncrement = false;
        if(field.hasNonNull("isInQrcode")){
            qrcodeFields.setIsInQrcode(field.get("isInQrcode").asBoolean());
            if(field.get("isInQrcode").asBoolean())
                isIncrement = true;
        }

        return isIncrement;
    }

    /**
     * Stores one key/value row per element of the list array; node must be an array, as in
     * parseQRCodeFields.
     */
    private void parseFieldList(LeadsQRCodeFields field, JsonNode node){
        ArrayNode fieldList = (ArrayNode) node;
        Iterator<JsonNode> it = fieldList.elements();
        while(it.hasNext()) {
            JsonNode list = it.next();
            LeadsQRCodeFieldsList qrcodeFieldsList = new LeadsQRCodeFieldsList();
            // The field has not been stored yet at this point; parseQRCodeFields replaces the id
            // on rows where it is still null once it has.
            qrcodeFieldsList.setIdLeadsQRCodeFields(field.getId());
            if(list.hasNonNull("key"))
                qrcodeFieldsList.setKey(list.get("key").asText());
            if(list.hasNonNull("value"))
                qrcodeFieldsList.setValue(list.get("value").asText());

            if(replaceCollision){
                daoSession.getLeadsQRCodeFieldsListDao().insertOrReplace(qrcodeFieldsList);
            }else{
                daoSession.getLeadsQRCodeFieldsListDao().insert(qrcodeFieldsList);
            }
        }
    }

    /**
     * Entries are stored before the qualifier row, then assigned to it by the relink once the
     * qualifier's id is known, and that id is finally set on the module.
     */
    private void parseQualifier(LeadsModule module, JsonParser json) throws IOException {
        LeadsQualifier qualifier = new LeadsQualifier();
        qualifier.setIdModule(module.getId());

        JsonNode node = json.readValueAsTree();
        if(node.hasNonNull("hasCustom"))
            qualifier.setHasCustom(node.get("hasCustom").asBoolean());
        if(node.hasNonNull("hasDefault"))
            qualifier.setHasDefault(node.get("hasDefault").asBoolean());
        if(node.hasNonNull("hasCreate"))
            qualifier.setHasCreate(node.get("hasCreate").asBoolean());

        if(node.hasNonNull("qualifiers"))
            parseQualifiers(qualifier, node.get("qualifiers"));

        if(replaceCollision){
            daoSession.getLeadsQualifierDao().insertOrReplace(qualifier);
        }else{
            daoSession.getLeadsQualifierDao().insert(qualifier);
        }

        // Stored qualifier entries without a qualifier yet are assigned to this qualifier.
        List<LeadsQualifierQualifiers> qualifiers = daoSession.getLeadsQualifierQualifiersDao().queryBuilder().build().list();
        for(int i = 0; i<qualifiers.size(); i++){
            if(qualifiers.get(i).getIdLeadsQualifier() == null){
                qualifiers.get(i).setIdLeadsQualifier(qualifier.getId());
            }
        }
        // The whole entries table is rewritten with the links set above, including rows from
        // earlier parses when the tables were not cleared.
        daoSession.getLeadsQualifierQualifiersDao().deleteAll();
        daoSession.getLeadsQualifierQualifiersDao().insertInTx(qualifiers);

        module.setIdQualifier(qualifier.getId());
    }

    /**
     * Each element's "id" goes into the _id field, separate from the row's own key; lastUpdate is
     * read as a long, and asLong returns 0 for values it cannot convert.
     */
    private void parseQualifiers(LeadsQualifier qualifier, JsonNode node){
        ArrayNode qualifiersNode = (ArrayNode) node;
        Iterator<JsonNode> it = qualifiersNode.elements();
        while(it.hasNext()) {
            JsonNode list = it.next();
            LeadsQualifierQualifiers qualifiers = new LeadsQualifierQualifiers();
            qualifiers.setIdLeadsQualifier(qualifier.getId());
            if(list.hasNonNull("id"))
                qualifiers.set_id(list.get("id").asText());
            if(list.hasNonNull("unik"))
                qualifiers.setUnik(list.get("unik").asText());
            if(list.hasNonNull("value"))
                qualifiers.setValue(list.get("value").asText());
            if(list.hasNonNull("account_id"))
                qualifiers.setAccount_id(list.get("account_id").asText());
            if(list.hasNonNull("isCustom"))
                qualifiers.setIsCustom(list.get("isCustom").asBoolean());
            if(list.hasNonNull("isEditable"))
                qualifiers.setIsEditable(list.get("isEditable").asBoolean());
            if(list.hasNonNull("lastUpdate"))
                qualifiers.setLastUpdate(list.get("lastUpdate").asLong());

            if(replaceCollision){
                daoSession.getLeadsQualifierQualifiersDao().insertOrReplace(qualifiers);
            }else{
                daoSession.getLeadsQualifierQualifiersDao().insert(qualifiers);
            }
        }
    }

    /**
     * Same order as the qualifier section: formats first, then the export row, then the relink of
     * formats with no export id, and last the export id on the module.
     */
    private void parseExport(LeadsModule module, JsonParser json) throws IOException {
        LeadsExport export = new LeadsExport();
        export.setIdModule(module.getId());

        JsonNode node = json.readValueAsTree();
        if(node.hasNonNull("exportComments"))
            export.setExportComments(node.get("exportComments").asBoolean());
        if(node.hasNonNull("exportDates"))
            export.setExportDates(node.get("exportDates").asBoolean());

        // exportFormat must be a JSON array, or the cast in parseExportFormats fails.
        if(node.hasNonNull("exportFormat"))
            parseExportFormats(export, node.get("exportFormat"));

        if(replaceCollision){
            daoSession.getLeadsExportDao().insertOrReplace(export);
        }else{
            daoSession.getLeadsExportDao().insert(export);
        }

        // Stored export formats without an export yet are linked to this export.
        List<LeadsExportFormat> formats = daoSession.getLeadsExportFormatDao().queryBuilder().build().list();
        for(int i = 0; i<formats.size(); i++){
            if(formats.get(i).getIdLeadsExport() == null){
                formats.get(i).setIdLeadsExport(export.getId());
            }
        }
        // Emptying the formats table and reinserting every row in one transaction stores the links
        // set above.
        daoSession.getLeadsExportFormatDao().deleteAll();
        daoSession.getLeadsExportFormatDao().insertInTx(formats);

        module.setIdExport(export.getId());
    }

    /**
     * Each element gives one prefix and separator row; elements are stored in array order, one
     * insert each.
     */
    private void parseExportFormats(LeadsExport export, JsonNode node){
        ArrayNode formats = (ArrayNode) node;
        Iterator<JsonNode> it = formats.elements();
        while(it.hasNext()) {
            JsonNode list = it.next();
            LeadsExportFormat exportFormat = new LeadsExportFormat();
            // The export has not been inserted yet, so this link is completed by the relink in
            // parseExport.
            exportFormat.setIdLeadsExport(export.getId());
            if(list.hasNonNull("prefix"))
                exportFormat.setPrefix(list.get("prefix").asText());
            if(list.hasNonNull("separator"))
                exportFormat.setSeparator(list.get("separator").asText());

            if(replaceCollision){
                daoSession.getLeadsExportFormatDao().insertOrReplace(exportFormat);
            }else{
                daoSession.getLeadsExportFormatDao().insert(exportFormat);
            }
        }
    }
}
