/*
 * Turns one module object from a sync JSON stream into greenDAO rows for the module, its settings
 * and sorts, its structure with actions, sections, field descriptions and badge, its categories,
 * and its entities with their fields, file objects and category links. parseModule walks the
 * top-level keys and hands each nested value to a parse method, which reads its own object or
 * array up to the matching end token and then writes rows through the shared session. All methods
 * share the inherited currentField, session and replaceExisting. replaceExisting decides between
 * clearing and overwriting existing rows or plain inserts. After the stream is read, parseModule
 * copies each entity's category ids into extra fields, refreshes category counts when elements or
 * categories arrived, and writes the module row last.
 */
package com.alsadex.mappers.modules;

import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.dao.ALnsEntityCategoryDao;
import com.alsadex.dao.BadgeStructureDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.FileObjectDao;
import com.alsadex.dao.LnsActionDao;
import com.alsadex.dao.LnsCategoryDao;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.dao.LnsFieldDescriptionDao;
import com.alsadex.dao.LnsSectionDao;
import com.alsadex.dao.LnsSettingsDao;
import com.alsadex.dao.LnsSortDao;
import com.alsadex.dao.LnsStructureDao;
import com.alsadex.lns.data.LnsModuleQueries;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.sync.BaseMapper;
import com.alsadex.models.ALnsEntityCategory;
import com.alsadex.models.BadgeStructure;
import com.alsadex.models.FileObject;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.LnsModule;
import com.alsadex.models.LnsSection;
import com.alsadex.models.LnsSettings;
import com.alsadex.models.LnsSort;
import com.alsadex.models.LnsStructure;
import com.alsadex.utils.ColorUtils;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.StringUtils;

import com.alsadex.logging.Logger;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Mapper for one module payload; it relies on the inherited currentField, session, eventId,
 * objectMapper, replaceExisting and reportProgress, and every parse method overwrites currentField
 * with the key it is looking at.
 */
public class LnsModuleMapper extends BaseMapper {

    /**
     * All four values go unchanged to BaseMapper; replaceExisting here chooses, for every write
     * below, between delete-then-insertOrReplace and plain insert.
     */
    public LnsModuleMapper(long eventId, DaoSession session, long nbTokens, boolean replaceExisting) {
        super(eventId, session, nbTokens, replaceExisting);
    }

    /**
     * Entry point used by the sync machinery; the returned object is the LnsModule built by
     * parseModule.
     */
    @Override
    public Object parseTokens(JsonParser jp) throws MapperException {
        return parseModule(jp);
    }

    /**
     * Expects the parser to be inside the module object and reads until its END_OBJECT. Child
     * parsers read the module's id and type at the moment they run, so "id" and "tp" must come
     * before "settings", "structure", "elements" and "categories" in the input for those rows to
     * carry the module id. IOExceptions are wrapped in MapperException; failures in the category
     * copy step are only logged.
     */
    public LnsModule parseModule(JsonParser jp) throws MapperException {

        Logger.info("Parsing LNS...");

        LnsModule lnsModule = new LnsModule();
        // Modules count as enabled unless the payload sends "isAvailable" with a false value.
        lnsModule.setIsEnabled(true);

        try {
            // Set when elements or categories were read, which are the two inputs that can change
            // category counts.
            boolean hasNewElements = false;
            // nextValue steps to the next value, so getCurrentName gives the key that value
            // belongs to; the loop ends at the module's own END_OBJECT, because nested containers
            // are consumed by the called methods or by skipChildren.
            while (jp.nextValue() != JsonToken.END_OBJECT) {

                currentField = jp.getCurrentName();

                // Keys are only present for values inside an object; a null name means the token
                // has no key and is passed over.
                if (currentField != null) {
                    if ("id".equals(currentField)) {
                        lnsModule.setId(jp.getValueAsString());
                    } else if ("tp".equals(currentField)) {
                        lnsModule.setType(jp.getValueAsString());
                    } else if ("name".equals(currentField)) {
                        lnsModule.setName(jp.getValueAsString());
                    } else if ("settings".equals(currentField)) {
                        // parseSettings checks the module type for the "social-feed" case and
                        // reads the module id, so both must already be set when this key is
                        // reached.
                        parseSettings(jp, lnsModule);
                    } else if ("elements".equals(currentField)) {
                        // Entities and their category links are written inside parseElements while
                        // the stream is read; the copy step below reads them back from the
                        // database.
                        parseElements(jp, lnsModule);
                        hasNewElements = true;
                    } else if ("categories".equals(currentField)) {
                        parseCategories(jp, lnsModule);
                        hasNewElements = true;
                    } else if ("structure".equals(currentField)) {
                        // The structure id is stored on the module through module.setIdStructure
                        // during parseStructure, before the module row is written at the end.
                        parseStructure(jp, lnsModule);
                    } else if ("isAvailable".equals(currentField)) {
                        lnsModule.setIsEnabled(jp.getValueAsBoolean());
                    } else if ("display".equals(currentField)) {
                        lnsModule.setDisplay(jp.getValueAsString());
                    } else if ("subModule".equals(currentField)) {
                        lnsModule.setIsSubModule(jp.getValueAsBoolean());
                    } else {
                        // Ignore other fields
                        jp.skipChildren();
                    }
                }
            }

            // Copy each entity's category ids into a field for every "categories" field description

            if (replaceExisting) {
                // Under replace mode, all copied category fields (rows with a non-null
                // DupCatValue) for this module's entities are removed first, so the loop below can
                // rebuild them without leaving stale ones; the sub-select limits the delete to
                // entities whose IdModule equals this module id.
                session.getLnsFieldDao().queryBuilder()
                        .where(LnsFieldDao.Properties.DupCatValue.isNotNull(),
                                new WhereCondition.StringCondition(LnsFieldDao.Properties.IdEntity.columnName + " IN (SELECT "
                                        + LnsEntityDao.Properties.Id.columnName + " FROM " + LnsEntityDao.TABLENAME + " WHERE "
                                        + LnsEntityDao.Properties.IdModule.columnName + " = ?)", lnsModule.getId()))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            }

            // Reads every entity of the module from the database, so entities stored by earlier
            // syncs are processed again, not only the ones in this payload.
            List<LnsEntity> lnsEntitysList =
                    session.getLnsEntityDao().queryBuilder()
                            .where(LnsEntityDao.Properties.IdModule.eq(lnsModule.getId()))
                            .list();
            for (LnsEntity lnsEntity : lnsEntitysList) {
                try {
                    // Category links of this entity, as stored by parseEntityCategories or by
                    // earlier syncs.
                    List<ALnsEntityCategory> aEntityCategories =
                            session.getALnsEntityCategoryDao()
                                    .queryBuilder().where(ALnsEntityCategoryDao.Properties.IdEntity.eq(lnsEntity.getId()))
                                    .list();


                    // Entities without category links get no copied field.
                    if (!CollectionUtils.isEmpty(aEntityCategories)) {


                        List<String> IdsfieldDesc = new ArrayList<>();
                        // Structures, sections and "categories" field descriptions are looked up
                        // again for each entity; the result depends only on the module id, so it
                        // is the same for every entity.
                        List<LnsStructure> structures = session.getLnsStructureDao()
                                .queryBuilder()
                                .where(LnsStructureDao.Properties.IdModule.eq(lnsModule.getId()))
                                .list();

                        QueryBuilder<LnsSection> lnsSectonQueryBuilder = session.getLnsSectionDao()
                                .queryBuilder();
                        // Only the first structure of the module is used; if the module has none,
                        // get(0) throws and the outer catch logs it for this entity.
                        lnsSectonQueryBuilder.where(LnsSectionDao.Properties.IdStructure.eq(structures.get(0).getId()));
                        // Sections without a name or without a column count are left out, so their
                        // field descriptions never receive a copied category field.
                        lnsSectonQueryBuilder.and(LnsSectionDao.Properties.Name.isNotNull(), LnsSectionDao.Properties.Columns.isNotNull());
                        List<LnsSection> sections = lnsSectonQueryBuilder.list();

                        for (LnsSection section : sections) {
                            List<LnsFieldDescription> fieldDescriptions = session.getLnsFieldDescriptionDao()
                                    .queryBuilder()
                                    .where(LnsFieldDescriptionDao.Properties.IdSection.eq(section.getId()))
                                    .list();
                            for (LnsFieldDescription fieldDescription : fieldDescriptions) {
                                // Only descriptions typed "categories" take a copy; for example,
                                // sections holding descriptions d1 (text) and d2 (categories) give
                                // IdsfieldDesc = [d2].
                                if (fieldDescription.getType().equals("categories")) {
                                    IdsfieldDesc.add(fieldDescription.getId());
                                }
                            }
                        }

                        try {

                            // Category ids in link order; for links to c1 and c2 the array is
                            // ["c1", "c2"].
                            String[] arrayCategories = new String[aEntityCategories.size()];
                            for (int i = 0; i < aEntityCategories.size(); i++) {
                                arrayCategories[i] = aEntityCategories.get(i).getIdCategory();
                            }

                            // Produces one new field per "categories" description; with two such
                            // descriptions an entity with links to c1 and c2 gets two fields, each
                            // with the same joined value.
                            for (String idField : IdsfieldDesc) {
                                LnsFieldDescription lnsFieldDescription = session.getLnsFieldDescriptionDao()
                                        .queryBuilder()
                                        .where(LnsFieldDescriptionDao.Properties.Id.eq(idField))
                                        .unique();

                                // The field has no id of its own set here; it is tied to the
                                // entity and description through both the id columns and the
                                // object references.
                                LnsField lnsField = new LnsField();
                                lnsField.setIdEntity(lnsEntity.getId());
                                lnsField.setIdFieldDescription(idField);
                                lnsField.setLnsEntity(lnsEntity);
                                lnsField.setLnsFieldDescription(lnsFieldDescription);
                                lnsField.setDupCatValue(StringUtils.joinNonEmptyChar(arrayCategories, '\u001d'));

                                // Replace mode overwrites a matching row; plain insert otherwise.
                                if (replaceExisting) {
                                    session.getLnsFieldDao().insertOrReplace(lnsField);
                                } else {
                                    session.getLnsFieldDao().insert(lnsField);
                                }
                            }
                        } catch (Exception e) {
                            Logger.error("error while calling setDupCatValue(idCat)", e);
                        }
                    }
                } catch (Exception e) {
                    // A failure for one entity, such as a module with no structure, is logged and
                    // the loop moves on to the next entity.
                    Logger.error("oh shit", e);
                }
            }

            // Query helper bound to this event and module id; it is built after all rows of the
            // payload are in the database.
            LnsModuleQueries lnsModuleQueries = new LnsModuleQueries(eventId, lnsModule.getId());

            if (hasNewElements) {
                // Counts are only recomputed when elements or categories were in the payload; a
                // payload with only settings or structure leaves them as they are.
                lnsModuleQueries.updateCategoryCounts(session);
            }
            reportProgress(jp);

            // The module row is written after all children, so the idStructure and idSettings set
            // while parsing are part of what is stored.
            if (replaceExisting) {
                session.getLnsModuleDao().insertOrReplace(lnsModule);
            } else {
                session.getLnsModuleDao().insert(lnsModule);
            }

        } catch (IOException e) {
            throw new MapperException(e);
        }

        Logger.info("LNS Module parsed!");

        return lnsModule;
    }

    /**
     * Reads one structure object up to its END_OBJECT and writes it as a single row after all its
     * keys are read. Actions, sections and badge read structure.getId() when their key is reached,
     * so "_id" or "id" has to come before them in the input. When module is null, no link between
     * module and structure is set.
     */
    public void parseStructure(JsonParser jp, LnsModule module) throws JsonParseException, IOException {
        LnsStructure structure = new LnsStructure();

        while (jp.nextValue() != JsonToken.END_OBJECT) {

            currentField = jp.getCurrentName();

            if (currentField != null) {
                // Either key name is accepted as the structure id.
                if ("_id".equals(currentField) || "id".equals(currentField)) {
                    structure.setId(jp.getValueAsString());

                    // module.getId() is read at this moment, so the module's "id" key must come
                    // before "structure" for IdModule to be filled in.
                    if (module != null) {
                        module.setIdStructure(structure.getId());
                        structure.setIdModule(module.getId());
                    }
                } else if ("unik".equals(currentField)) {
                    structure.setUnik(jp.getValueAsString());
                } else if ("name".equals(currentField)) {
                    structure.setName(jp.getValueAsString());
                } else if ("profileEditable".equals(currentField)) {
                    structure.setProfileEditable(jp.getValueAsBoolean());
                } else if ("photoEditable".equals(currentField)) {
                    // getBooleanValue, unlike getValueAsBoolean above, does not convert other
                    // token types and throws a JsonParseException when the value is not a JSON
                    // boolean.
                    structure.setPhotoEditable(jp.getBooleanValue());
                } else if ("actions".equals(currentField)) {
                    // The actions and sections arrays are written to the database as they are
                    // parsed, before the structure row itself.
                    parseActions(jp, structure);
                } else if ("sections".equals(currentField)) {
                    parseSections(jp, structure);
                } else if ("badge".equals(currentField)) {
                    parseBadge(jp, structure);
                } else {
                    jp.skipChildren();
                }
            }
        }

        reportProgress(jp);

        // The structure row is written last, after its actions, sections and badge.
        if (replaceExisting) {
            session.getLnsStructureDao().insertOrReplace(structure);
        } else {
            session.getLnsStructureDao().insert(structure);
        }
    }

    /**
     * Reads the actions array; each element becomes one LnsAction row linked to the structure.
     * Under replace mode all actions of the structure are removed first, so actions missing from
     * the new payload disappear.
     */
    private void parseActions(JsonParser jp, LnsStructure structure) throws IOException {
        ObjectMapper mapper = new ObjectMapper();

        if (replaceExisting) {
            session.getLnsActionDao().queryBuilder()
                    .where(LnsActionDao.Properties.IdStructure.eq(structure.getId()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }

        // Each step of the outer loop lands on the START_OBJECT of one action; the inner loop
        // consumes that object up to its END_OBJECT.
        while (jp.nextValue() != JsonToken.END_ARRAY) {
            LnsAction action = new LnsAction();
            action.setIdStructure(structure.getId());

            while (jp.nextValue() != JsonToken.END_OBJECT) {

                currentField = jp.getCurrentName();

                if (currentField != null) {
                    if ("type".equals(currentField)) {
                        action.setType(jp.getValueAsString());
                    } else if ("params".equals(currentField)) {
                        action.setJsonParams(jp.getValueAsString());
                    } else if ("icon".equals(currentField)) {
                        action.setIcon(jp.getValueAsString());
                    } else if ("name".equals(currentField)) {
                        action.setName(jp.getValueAsString());
                    } else if ("prio".equals(currentField)) {
                        // getValueAsInt converts numeric strings and falls back to 0 for values it
                        // cannot convert.
                        action.setPrio(jp.getValueAsInt());
                    } else if ("where".equals(currentField)) {
                        action.setWhere(jp.getValueAsInt());
                    } else {
                        jp.skipChildren();
                    }
                }
            }

            if (replaceExisting) {
                session.getLnsActionDao().insertOrReplace(action);
            } else {
                session.getLnsActionDao().insert(action);
            }
        }
    }

    /**
     * Reads the sections array of a structure. Under replace mode all sections of the structure
     * are removed before the new ones are stored, so sections missing from the payload disappear.
     */
    private void parseSections(JsonParser jp, LnsStructure structure) throws JsonParseException, IOException {
        if (replaceExisting) {
            session.getLnsSectionDao().queryBuilder()
                    .where(LnsSectionDao.Properties.IdStructure.eq(structure.getId()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }

        while (jp.nextValue() != JsonToken.END_ARRAY) {
            LnsSection section = new LnsSection();
            section.setIdStructure(structure.getId());

            while (jp.nextValue() != JsonToken.END_OBJECT) {

                currentField = jp.getCurrentName();

                if (currentField != null) {
                    if ("prio".equals(currentField)) {
                        section.setPrio(jp.getValueAsInt());
                    } else if ("col".equals(currentField)) {
                        section.setColumns(jp.getValueAsInt());
                    } else if ("name".equals(currentField)) {
                        section.setName(jp.getValueAsString());
                    } else if ("f".equals(currentField)) {
                        // The section row is stored before its field descriptions are parsed,
                        // because parseFieldDescriptions reads section.getId() both for its delete
                        // and for each description's IdSection.
                        if (replaceExisting) {
                            session.getLnsSectionDao().insertOrReplace(section);
                        } else {
                            session.getLnsSectionDao().insert(section);
                        }
                        parseFieldDescriptions(jp, section);
                    } else {
                        jp.skipChildren();
                    }
                }
            }
            // Runs for every section in both modes, so keys that come after "f" are also stored,
            // and sections with no "f" key are stored here for the first time.
            session.getLnsSectionDao().insertOrReplace(section);
        }
    }

    /**
     * Reads the badge object of a structure into one BadgeStructure row.
     */
    private void parseBadge(JsonParser jp, LnsStructure structure) throws IOException {

        // Delete old entities before syncing
        session.getBadgeStructureDao().queryBuilder()
                .where(BadgeStructureDao.Properties.IdStructure.eq(structure.getId()))
                .buildDelete().executeDeleteWithoutDetachingEntities();

        BadgeStructure structureBadge = new BadgeStructure();
        structureBadge.setIdStructure(structure.getId());
        structureBadge.setLnsStructure(structure);

        while (jp.nextValue() != JsonToken.END_OBJECT) {

            currentField = jp.getCurrentName();

            if (currentField != null) {
                if ("type".equals(currentField)) {
                    structureBadge.setType(jp.getValueAsString());
                } else if ("displayCode".equals(currentField)) {
                    structureBadge.setDisplayCode(jp.getValueAsString());
                }
            }
        }
        // insertOrReplace is used regardless of replaceExisting. Keys other than "type" and
        // "displayCode" are not skipped, so only scalar values are expected inside the badge
        // object.
        session.getBadgeStructureDao().insertOrReplace(structureBadge);
    }

    /**
     * Reads the "f" array of a section; each element becomes one LnsFieldDescription with the
     * section id read when it is created. Under replace mode the section's existing descriptions
     * are deleted first.
     */
    private void parseFieldDescriptions(JsonParser jp, LnsSection section) throws JsonParseException, IOException {
        if (replaceExisting) {
            session.getLnsFieldDescriptionDao().queryBuilder()
                    .where(LnsFieldDescriptionDao.Properties.IdSection.eq(section.getId()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }

        // Priority follows array position, not any key in the input: the first description gets 0,
        // the second 1, the third 2.
        int prio = 0;
        while (jp.nextValue() != JsonToken.END_ARRAY) {
            LnsFieldDescription fieldDescription = new LnsFieldDescription();
            fieldDescription.setIdSection(section.getId());
            fieldDescription.setPrio(prio++);

            while (jp.nextValue() != JsonToken.END_OBJECT) {

                currentField = jp.getCurrentName();

                if (currentField != null) {
                    if ("tp".equals(currentField)) {
                        fieldDescription.setType(jp.getValueAsString());
                    } else if ("name".equals(currentField)) {
                        fieldDescription.setName(jp.getValueAsString());
                    } else if ("sc".equals(currentField)) {
                        // getBooleanValue throws for non-boolean tokens, while "hidden" uses
                        // getValueAsBoolean, which converts.
                        fieldDescription.setSearchable(jp.getBooleanValue());
                    } else if ("id".equals(currentField)) {
                        // The description id comes from the input; the "categories" copy step in
                        // parseModule later looks descriptions up by this id.
                        fieldDescription.setId(jp.getValueAsString());
                    } else if ("img".equals(currentField)) {
                        fieldDescription.setIcon(jp.getValueAsString());
                    } else if ("tg".equals(currentField)) {
                        fieldDescription.setTarget(jp.getValueAsString());
                    } else if ("tgmod".equals(currentField)) {
                        fieldDescription.setTargetModule(jp.getValueAsString());
                    } else if ("display".equals(currentField)) {
                        fieldDescription.setDisplayType(jp.getValueAsString());
                    } else if ("hidden".equals(currentField)) {
                        fieldDescription.setHidden(jp.getValueAsBoolean());
                    } else if ("breadcrumbs".equals(currentField)) {
                        fieldDescription.setBreadcrumbs(jp.getBooleanValue());
                    } else if ("editable".equals(currentField)) {
                        fieldDescription.setEditable(jp.getBooleanValue());
                    } else if ("required".equals(currentField)) {
                        fieldDescription.setRequired(jp.getBooleanValue());
                    } else {
                        jp.skipChildren();
                    }
                }
            }

            if (replaceExisting) {
                session.getLnsFieldDescriptionDao().insertOrReplace(fieldDescription);
            } else {
                session.getLnsFieldDescriptionDao().insert(fieldDescription);
            }
        }
    }

    /**
     * Reads the categories object, whose "list" array holds categories to store and whose "delete"
     * array holds ids to remove.
     */
    private void parseCategories(JsonParser jp, LnsModule module) throws IOException {
        while (jp.nextValue() != JsonToken.END_OBJECT) {

            currentField = jp.getCurrentName();

            if (currentField != null) {
                if ("list".equals(currentField)) {
                    // Each element of "list" is one category object, handed to parseCategory.
                    while (jp.nextValue() !=
                            JsonToken.END_ARRAY) {
                        parseCategory(jp, module);
                    }
                } else if ("delete".equals(currentField)) {
                    while (jp.nextValue() != JsonToken.END_ARRAY) {
                        // Ids in "delete" are always read from the stream, but rows are removed
                        // only in replace mode; in insert mode the ids are consumed and nothing
                        // changes.
                        if (replaceExisting) {
                            final String id = jp.getValueAsString();

                            // Both the category row and every entity link to that category are
                            // removed, so no entity keeps a link to a deleted category.
                            session.getLnsCategoryDao().queryBuilder()
                                    .where(LnsCategoryDao.Properties.Id.eq(id))
                                    .buildDelete()
                                    .executeDeleteWithoutDetachingEntities();

                            session.getALnsEntityCategoryDao().queryBuilder()
                                    .where(ALnsEntityCategoryDao.Properties.IdCategory.eq(id))
                                    .buildDelete()
                                    .executeDeleteWithoutDetachingEntities();
                        }
                    }
                } else {
                    jp.skipChildren();
                }

                // Progress is reported once for each key of the categories object.
                reportProgress(jp);
            }
        }
    }

    /**
     * Reads one category object and stores it; the module id is read when the category is created,
     * so the module "id" key must come before "categories".
     */
    private void parseCategory(JsonParser jp, LnsModule module) throws IOException {
        LnsCategory category = new LnsCategory();
        category.setIdModule(module.getId());

        while (jp.nextValue() != JsonToken.END_OBJECT) {

            currentField = jp.getCurrentName();

            if (currentField != null) {
                if ("_id".equals(currentField)) {
                    category.setId(jp.getValueAsString());
                } else if ("name".equals(currentField)) {
                    category.setName(jp.getValueAsString());
                } else if ("img".equals(currentField)) {
                    category.setIcon(jp.getValueAsString());

                } else if ("clr".equals(currentField)) {
                    String hexa = jp.getValueAsString();
                    // Empty or missing colour strings leave the colour unset rather than passing
                    // them to ColorUtils.toColor.
                    if (!TextUtils.isEmpty(hexa)) {
                        category.setColor(ColorUtils.toColor(hexa, 0, false));
                    }
                } else if ("parent".equals(currentField)) {
                    category.setIdCategoryParent(jp.getValueAsString());
                } else if ("prio".equals(currentField)) {
                    // getLongValue and getIntValue (for "count") require a numeric token and throw
                    // otherwise, unlike the getValueAs methods that convert.
                    category.setPrio(jp.getLongValue());
                } else if ("type".equals(currentField)) {
                    category.setType(jp.getValueAsString());
                } else if ("fdid".equals(currentField)) {
                    category.setIdFieldDescription(jp.getValueAsString());
                } else if ("display".equals(currentField)) {
                    category.setDisplay(jp.getValueAsString());
                } else if ("count".equals(currentField)) {
                    category.setCount(jp.getIntValue());
                } else {
                    jp.skipChildren();
                }
            }
        }

        if (replaceExisting) {
            session.getLnsCategoryDao().insertOrReplace(category);
        } else {
            session.getLnsCategoryDao().insert(category);
        }
    }

    /**
     * Reads the elements object: "list" holds entities to store and "delete" holds entity ids to
     * remove; other keys are skipped.
     */
    private void parseElements(JsonParser jp, LnsModule module) throws JsonParseException, IOException, MapperException {
        while (jp.nextValue() != JsonToken.END_OBJECT) {

            currentField = jp.getCurrentName();

            if (currentField != null) {
                if ("list".equals(currentField)) {
                    while (jp.nextValue() != JsonToken.END_ARRAY) {
                        try {
                            parseEntity(jp, module);
                        } catch (ParseException e) {
                            // A ParseException from parseEntity stops the whole module parse as a
                            // MapperException rather than skipping the entity.
                            throw new MapperException(
                                    "Error while trying to parse a lns ElementEntity because of startDate or endDate"
                                    , e);
                        }
                    }
                } else if ("delete".equals(currentField)) {
                    while (jp.nextValue() != JsonToken.END_ARRAY) {
                        if (replaceExisting) {
                            final String id = jp.getValueAsString();
                            // In replace mode the entity row is removed by key, and its category
                            // links are removed as well; in insert mode the ids are only consumed.
                            session.getLnsEntityDao().deleteByKey(id);

                            session.getALnsEntityCategoryDao().queryBuilder()
                                    .where(ALnsEntityCategoryDao.Properties.IdEntity.eq(id))
                                    .buildDelete()
                                    .executeDeleteWithoutDetachingEntities();
                        }
                    }
                } else {
                    jp.skipChildren();
                }
            }
        }
    }

    /**
     * Reads one entity object and stores it once all keys are read. Its fields and category links
     * are stored while the object is read, with entity.getId() as it is at that moment, so "_id"
     * or "id" must come before "f" and "cats". The module may be null, in which case no module id
     * is set.
     */
    public void parseEntity(JsonParser jp, LnsModule module)
            throws JsonParseException, IOException, ParseException {
        LnsEntity entity = new LnsEntity();
        if (module != null) {
            entity.setIdModule(module.getId());
        }
        while (jp.nextValue() != JsonToken.END_OBJECT) {

            currentField = jp.getCurrentName();

            if (currentField != null) {

                // "_id" marks an ordinary entity, while "id" marks the entity as the user's own
                // profile through setIsmyprofile(true).
                if ("_id".equals(currentField)) {
                    entity.setId(jp.getValueAsString());
                    entity.setIsmyprofile(false);
                } else if ("id".equals(currentField)) {
                    entity.setId(jp.getValueAsString());
                    entity.setIsmyprofile(true);
                }

                // A separate if chain, so "_id" and "id" also reach the final else, whose
                // skipChildren does nothing for a scalar value.
                if ("name".equals(currentField)) {
                    entity.setName(jp.getValueAsString());

                } else if ("name2".equals(currentField)) {
                    entity.setName2(jp.getValueAsString());

                } else if ("status".equals(currentField)) {
                    entity.setStatus(jp.getValueAsString());

                } else if ("availability".equals(currentField)) {
                    entity.setAvailability(jp.getValueAsString());

                } else if ("principal".equals(currentField)) {
                    // ignored, and not skipped
                } else if ("desc".equals(currentField)) {
                    entity.setDescription(jp.getValueAsString());

                } else if ("desc2".equals(currentField)) {
                    entity.setDescription2(jp.getValueAsString());

                } else if ("img".equals(currentField) || "photo".equals(currentField)) {
                    entity.setIcon(jp.getValueAsString());

                } else if ("h_img".equals(currentField)) {
                    entity.setHeaderImage(jp.getValueAsString());

                } else if ("structure_id".equals(currentField)) {
                    entity.setStructure_id(jp.getValueAsString());

                } else if ("unik".equals(currentField)) {
                    entity.setUnik(jp.getValueAsString());

                } else if ("login".equals(currentField)) {
                    entity.setLogin(jp.getValueAsString());

                } else if ("badge".equals(currentField)) {
                    entity.setBadge(jp.getValueAsString());

                } else if ("startD".equals(currentField)) {
                    // The number is taken as milliseconds since the epoch; getLongValue throws for
                    // non-numeric tokens.
                    entity.setStartDate(new Date(jp.getLongValue()));

                } else if ("endD".equals(currentField)) {
                    entity.setEndDate(new Date(jp.getLongValue()));

                } else if ("h".equals(currentField)) {
                    entity.setHighlighted(jp.getBooleanValue());
                } else if ("cats".equals(currentField)) {
                    // Category links are written as they are read, before the entity row itself.
                    parseEntityCategories(jp, entity);

                } else if ("f".equals(currentField)) {
                    parseEntityFields(jp, entity, module);
                } else {
                    jp.skipChildren();
                }
            }
        }

        // Progress is reported once per entity.
        reportProgress(jp);

        if (replaceExisting) {
            session.getLnsEntityDao().insertOrReplace(entity);
        } else {
            session.getLnsEntityDao().insert(entity);
        }
    }

    /**
     * Reads the "f" array of an entity; in replace mode all existing fields of the entity are
     * removed first, which also removes the copied category fields that parseModule rebuilds
     * later.
     */
    private void parseEntityFields(JsonParser jp, LnsEntity entity, LnsModule module) throws IOException {
        if (replaceExisting) {
            session.getLnsFieldDao().queryBuilder()
                    .where(LnsFieldDao.Properties.IdEntity.eq(entity.getId()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }

        while (jp.nextValue() != JsonToken.END_ARRAY) {
            try {
                parseField(jp, entity);
            } catch (ParseException e) {
                // A ParseException is logged and skipChildren is called, and the loop goes on with
                // the next array element.
                Logger.error(e, "Error while trying to parse LnsElementField because of date value");
                jp.skipChildren();
            }
        }
    }

    /**
     * Reads one field object into an LnsField tied to the entity, stores it, and then stores any
     * file objects attached to it.
     */
    private void parseField(JsonParser jp, LnsEntity entity) throws IOException, ParseException {
        LnsField field = new LnsField();
        field.setIdEntity(entity.getId());
        // Stays null unless "fo" or "foa" appear, which is what decides below whether file objects
        // are written.
        List<FileObject> fileObjects = null;
        while (jp.nextValue() != JsonToken.END_OBJECT) {

            currentField = jp.getCurrentName();

            if (currentField != null) {
                if ("fdid".equals(currentField)) {
                    field.setIdFieldDescription(jp.getValueAsString());

                } else if ("s".equals(currentField)) {
                    field.setStringValue(jp.getValueAsString());

                } else if ("d".equals(currentField)) {
                    field.setDateValue(new Date(jp.getLongValue()));

                } else if ("i".equals(currentField)) {
                    field.setIntValue(jp.getValueAsInt());

                } else if ("b".equals(currentField)) {
                    field.setBooleanValue(jp.getValueAsBoolean());

                } else if ("f".equals(currentField)) {
                    field.setDoubleValue(jp.getValueAsDouble());

                } else if ("sa".equals(currentField)) {
                    String[] array = jp.readValueAs(String[].class);
                    field.setStringArrayValue(StringUtils.joinNonEmptyChar(array, '\u001d'));

                } else if ("dup".equals(currentField)) {
                    String[] array = jp.readValueAs(String[].class);
                    field.setDupValue(StringUtils.joinNonEmptyChar(array, '\u001d'));

                } else if ("fo".equals(currentField)) {
                    // "fo" starts a new one-element list; for example, "foa" with two objects
                    // followed by "fo" leaves only the "fo" object, while "fo" followed by "foa"
                    // with two gives three.
                    fileObjects = new ArrayList<>(1);
                    fileObjects.add(parseFileObject(jp));
                } else if ("foa".equals(currentField)) {
                    // Each element of "foa" is one file object; the list is created on first use
                    // so that an existing "fo" entry is kept.
                    while (jp.nextValue() != JsonToken.END_ARRAY) {
                        if (fileObjects == null) {
                            fileObjects = new ArrayList<>();
                        }
                        fileObjects.add(parseFileObject(jp));
                    }
                } else {
                    jp.skipChildren();
                }
            }

        }

        // The field is stored before its file objects, so field.getId() below refers to the stored
        // row.
        if (replaceExisting) {
            session.getLnsFieldDao().insertOrReplace(field);
        } else {
            session.getLnsFieldDao().insert(field);
        }

        if (fileObjects != null) {
            // Old file objects of the field are removed (replace mode only) just before the new
            // ones are inserted, and only when the payload sent some.
            deleteFileObjects(field);
            for (FileObject fileObject : fileObjects) {
                fileObject.setFieldId(field.getId());
                // File objects are always added with plain insert, whatever the mode.
                session.getFileObjectDao().insert(fileObject);
            }
        }
    }

    /**
     * In replace mode, removes every file object whose FieldId is the field's id; in insert mode
     * it does nothing.
     */
    private void deleteFileObjects(LnsField field) {
        if (replaceExisting) {
            session.getFileObjectDao().queryBuilder()
                    .where(FileObjectDao.Properties.FieldId.eq(field.getId()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Reads one file object up to its END_OBJECT; the result is returned unsaved, and parseField
     * stores it once the field id is known.
     */
    private FileObject parseFileObject(JsonParser jp) throws IOException {
        FileObject fileObject = new FileObject();

        while (jp.nextValue() != JsonToken.END_OBJECT) {
            currentField = jp.getCurrentName();

            if ("tb".equals(currentField)) {
                fileObject.setThumb(jp.getValueAsString());
            } else if ("tp".equals(currentField)) {
                fileObject.setType(jp.getValueAsString());
            } else if ("url".equals(currentField)) {
                // An ".mp3" URL is downloaded right here during parsing, so the parse waits until
                // cacheAudioFile returns.
                fileObject.setUrl(jp.getValueAsString());
                //if URL is a Audio FIle, save in Cache
                cacheAudioFile(jp.getValueAsString());
            } else if ("label".equals(currentField)) {
                fileObject.setLabel(jp.getValueAsString());
            } else {
                jp.skipChildren();
            }
        }

        return fileObject;
    }

    /**
     * Reads the "cats" array of category ids; each id becomes one link row between entity and
     * category. In replace mode the entity's previous links are removed first.
     */
    private void parseEntityCategories(JsonParser jp, LnsEntity entity) throws IOException {
        if (replaceExisting) {
            session.getALnsEntityCategoryDao().queryBuilder()
                    .where(ALnsEntityCategoryDao.Properties.IdEntity.eq(entity.getId()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }

        while (jp.nextValue() != JsonToken.END_ARRAY) {
            ALnsEntityCategory aEntityCategory = new ALnsEntityCategory();
            // Each array element is a category id string taken as is.
            aEntityCategory.setIdCategory(jp.getValueAsString());
            aEntityCategory.setIdEntity(entity.getId());

            if (replaceExisting) {
                // Each link is written in its own transaction, one per array element.
                session.getALnsEntityCategoryDao().insertOrReplaceInTx(aEntityCategory);
            } else {
                session.getALnsEntityCategoryDao().insertInTx(aEntityCategory);
            }
        }
    }

    /**
     * Reads the settings object as a tree and stores one LnsSettings row for the module, then
     * records its id on the module. In replace mode the module's previous settings are removed
     * first; for "social-feed" modules the old settings id is carried over to the new row.
     */
    private void parseSettings(JsonParser jp, LnsModule module) throws IOException {
        LnsSettings settings = new LnsSettings();

        if (replaceExisting) {

            //IF MODULE IS SOCIAL WALL
            if ("social-feed".equals(module.getType())) {
                // Reuse needs both the module type and id, so "tp" and "id" must come before
                // "settings" in the module object.
                if (module.getId() != null) {
                    try {
                        LnsSettings oldLnsSetting = session.getLnsSettingsDao().queryBuilder().where(LnsSettingsDao.Properties.IdModule.eq(module.getId())).unique();

                        if (oldLnsSetting.getId() != null) {
                            settings.setId(oldLnsSetting.getId());
                        }
                    } catch (Exception e) {
                        // no previous settings: a new id is used
                    }
                }
            }

            // Runs for every module type in replace mode, after the old id has been read, so the
            // new row can take over that id.
            session.getLnsSettingsDao().queryBuilder()
                    .where(LnsSettingsDao.Properties.IdModule.eq(module.getId()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
        // The module id is read here, when the settings key is reached.
        settings.setIdModule(module.getId());

        // Consumes the whole settings object in one call, so no token loop is needed and unknown
        // keys are left out by simply not reading them.
        JsonNode node = jp.readValueAsTree();

        final JsonNode filterJsonNode = node.get("filters");
        if (filterJsonNode != null && filterJsonNode.size() > 0) {
            String[] fields = objectMapper.treeToValue(filterJsonNode, String[].class);
            settings.setFilters(StringUtils.joinNonEmptyChar(fields, '\u001d'));
        }

        // Parse social_bar
        if (node.hasNonNull("social_bar")) {
            JsonNode socialBarNode = node.get("social_bar");
            if (socialBarNode.hasNonNull("activated")) {
                settings.setSocialBarActivated(socialBarNode.get("activated").asBoolean());
            }
            if (socialBarNode.hasNonNull("params")) {
                settings.setSocialBarParams(socialBarNode.get("params").asText());
            }
        }

        // Parse sort
        if (node.hasNonNull("sort")) {
            JsonNode sortJsonNode = node.get("sort");
            // Each element of the "sort" array is mapped straight to an LnsSort by the shared
            // objectMapper and then bound to this module.
            LnsSort[] sorts = objectMapper.treeToValue(sortJsonNode, LnsSort[].class);
            for (LnsSort sort : sorts) {
                sort.setIdModule(module.getId());
            }

            // Old sorts are removed only in replace mode, but the new sorts are inserted in both
            // modes.
            if (replaceExisting) {
                session.getLnsSortDao().queryBuilder()
                        .where(LnsSortDao.Properties.IdModule.eq(module.getId()))
                        .buildDelete()
                        .executeDeleteWithoutDetachingEntities();
            }
            session.getLnsSortDao().insertInTx(sorts);
        }

        if (node.hasNonNull("display_counter")) {
            // hasNonNull already rules out a JSON null; the default true applies only to values
            // asBoolean cannot convert.
            final boolean displayCounter = node.get("display_counter").asBoolean(true);
            settings.setDisplayCategoriesCounter(displayCounter);
        }

        if (node.hasNonNull("highlightOnTop")) {
            settings.setHighlightOnTop(node.get("highlightOnTop").asBoolean(false));
        }

        if (node.hasNonNull("defaultCat")) {
            settings.setDefaultCat(node.get("defaultCat").asText());
        }

        if (node.hasNonNull("filterOperator")) {
            settings.setFilterOperator(node.get("filterOperator").asText());
        }

        if (node.hasNonNull("filterName")) {
            settings.setFilterName(node.get("filterName").asText());
        }

        if (node.hasNonNull("aloneVersion")) {
            settings.setAloneVersion(node.get("aloneVersion").asInt());
        }

        if (node.hasNonNull("lightStatus")) {
            settings.setLightStatus(node.get("lightStatus").asBoolean());
        }

        if (node.hasNonNull("version")) {
            settings.setVersion(node.get("version").asInt());
        }

        if (replaceExisting) {
            session.getLnsSettingsDao().insertOrReplace(settings);
        } else {
            session.getLnsSettingsDao().insert(settings);
        }

        // The settings id is read after the insert, so the module row written at the end of
        // parseModule points to the stored settings row.
        module.setIdSettings(settings.getId());
    }

    /**
     * Downloads an ".mp3" URL into the app's cache folder on external storage, unless a file of
     * that name is bundled under the "audio" assets or is already in the cache. It works on the
     * calling thread, and I/O errors are printed and end the call without throwing. A null url
     * throws on toLowerCase.
     */
    public static void cacheAudioFile(String url) {

        //Test if URL is an audio File
        if (!url.toLowerCase().endsWith(".mp3")) {
            return;
        }

        // The file name is everything after the last "/"; for "x/y/Song.MP3" the check above
        // passes because it lowercases, and the name stays "Song.MP3".
        String[] split = url.split("/");
        String audioName = split[split.length - 1];

        //Check if file is a Default one
        AssetManager am = Application.getInstance().getResources().getAssets();
        String[] arrayOfAudios;
        try {
            // Bundled sounds are never downloaded; a failure to list the assets ends the call
            // without downloading.
            arrayOfAudios = am.list("audio");

            if (Arrays.asList(arrayOfAudios).contains(audioName)) {
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        String pname = Application.getInstance().getPackageName();
        File Root = Environment.getExternalStorageDirectory();
        String SDCardRoot = Root.getAbsolutePath();
        // The folder is <external storage>/Android/data/<package name>/cache, created on first
        // use.
        String path = SDCardRoot + "/Android/data/" + pname + "/cache";

        //file path
        File cache = new File(path);
        if (!cache.exists()) {
            cache.mkdirs();
        }

        // Find all files from cache path
        File[] currentAudioFiles = cache.listFiles();
        List<String> currentAudioListOfPath = new ArrayList<>();
        // listFiles gives null when the folder cannot be listed, so an empty name list is used
        // then.
        if (currentAudioFiles != null && currentAudioFiles.length > 0) {
            for (File file : currentAudioFiles) {
                currentAudioListOfPath.add(file.getName());
            }
        }

        //Test if file path is already Downloaded
        if (currentAudioListOfPath.contains(audioName)) {
            return;
        }

        // The saved file keeps the name taken from the URL, which is what the cache check above
        // compares against on later calls.
        File file = new File(cache, audioName);
        try {
            URL urlAudio = new URL(url);
            URLConnection connection = urlAudio.openConnection();
            int contentLength = connection.getContentLength();
            DataInputStream stream = new DataInputStream(urlAudio.openStream());
            byte[] buffer;
            // When the server sends a length, exactly that many bytes are read; for a length of 0
            // the buffer is empty and an empty file is written.
            if (contentLength >= 0) {
                buffer = new byte[contentLength];
                stream.readFully(buffer);
            } else {
                // Without a known length the stream is read in 8192-byte chunks until end of
                // stream and joined into one array.
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] chunk = new byte[8192];
                int n;
                while ((n = stream.read(chunk)) != -1) {
                    bos.write(chunk, 0, n);
                }
                buffer = bos.toByteArray();
            }
            stream.close();
            // The whole download is held in memory and written to the file in one call.
            DataOutputStream fos = new DataOutputStream(new FileOutputStream(file));
            fos.write(buffer);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
