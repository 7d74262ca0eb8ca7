/*
 * Streams one media module JSON object into the database through the DAO session, descending into
 * its medias and categories sections. parseModule reads the top-level fields into a MediaModule
 * and hands the nested sections to parseMedias and parseCategories. Those in turn send their list
 * and delete entries to the helpers below. Child rows (medias, their category links and category
 * medias) are written as they are met, before the module row itself. Deletions run at the point
 * where they appear in the stream. The replaceModules flag picks between insert and
 * insertOrReplace throughout.
 */
package com.alsadex.mappers.modules;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.alsadex.dao.AMediaCateDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.sync.BaseMapper;
import com.alsadex.models.AMediaCate;
import com.alsadex.models.CategoryMedia;
import com.alsadex.models.Media;
import com.alsadex.models.MediaModule;
import com.alsadex.utils.CollectionUtils;

import java.io.IOException;

import com.alsadex.logging.Logger;

public class MediaModuleMapper extends BaseMapper {

    /**
     * Key under which ModulesMapper registers this mapper's factory; a module-type key equal to it
     * routes the module here.
     */
    static String LEGACY_KEY = "media-legacy";

    private final DaoSession mSession;
    /**
     * When true, rows are written with insertOrReplace, so an existing row with the same key is
     * overwritten; when false, plain insert is used.
     */
    private final boolean replaceModules;

    public MediaModuleMapper(long eventId, DaoSession mSession, long totalSize, boolean replaceModules) {
        super(eventId, mSession, totalSize, replaceModules);
        this.mSession = mSession;
        this.replaceModules = replaceModules;
    }

    @Override
    public Object parseTokens(JsonParser parser) throws MapperException {
        // Returns the stored MediaModule, or null when the object had no id.
        return parseModule(parser);
    }

    /**
     * Expects the parser to sit on the module's START_OBJECT and leaves it on the matching
     * END_OBJECT, which ModulesMapper relies on to continue with the next array element.
     */
    public MediaModule parseModule(JsonParser parser) throws MapperException {
        try {
            MediaModule module = new MediaModule();

            // nextValue steps over field-name tokens, so each pass lands on a value whose key is
            // getCurrentName. Nested objects and arrays must be fully consumed inside the switch,
            // or their inner END_OBJECT would end this loop early.
            while (parser.nextValue() != JsonToken.END_OBJECT) {
                if (parser.getCurrentName() != null) {
                    switch (parser.getCurrentName()) {
                        case "id":
                            module.setId(parser.getText());
                            break;
                        case "name":
                            module.setName(parser.getText());
                            break;
                        case "isAvailable":
                            // A value that cannot be read as a boolean defaults to true.
                            module.setIsEnabled(parser.getValueAsBoolean(true));
                            break;
                        case "picturename":
                            module.setPictureName(parser.getText());
                            break;
                        case "moviename":
                            module.setMovieName(parser.getText());
                            break;
                        case "filename":
                            module.setFileName(parser.getText());
                            break;
                        case "categories":
                            parseCategories(parser, module);
                            break;
                        case "medias":
                            parseMedias(parser, module);
                            break;
                        default:
                            // Unknown keys with object or array values are skipped whole; for
                            // scalar values skipChildren does nothing, since the scalar token is
                            // already consumed.
                            parser.skipChildren();
                    }
                }
            }

            // A dropped module is not written, but medias and categories already stored during the
            // loop above stay in the database.
            if (module.getId() == null) {
                Logger.d("Found a Media Module without ID");
                module = null;
            } else {
                if (replaceModules) {
                    mSession.getMediaModuleDao().insertOrReplace(module);
                } else {
                    mSession.getMediaModuleDao().insert(module);
                }
            }
            return module;
        } catch (IOException e) {
            throw new MapperException(e);
        }
    }

    /**
     * Walks the medias object, sending the list array to parseMediaList and the delete array of
     * ids to deleteMedias.
     */
    private void parseMedias(JsonParser parser, MediaModule module) throws IOException {
        while (parser.nextValue() != JsonToken.END_OBJECT) {
            if (parser.getCurrentName() != null) {
                switch (parser.getCurrentName()) {
                    case "list":
                        parseMediaList(parser, module);
                        break;
                    case "delete":
                        deleteMedias(parser, module);
                        break;
                }
            }
        }
    }

    private void parseMediaList(JsonParser parser, MediaModule module) throws IOException {
        // Only object elements become medias; other elements of the array are passed over.
        while (parser.nextValue() != JsonToken.END_ARRAY) {
            if (parser.getCurrentToken() == JsonToken.START_OBJECT) {
                parseMedia(parser, module);
            }
        }
    }

    private void parseMedia(JsonParser parser, MediaModule module) throws IOException {
        Media media = new Media();
        media.setModule(module);

        while (parser.nextValue() != JsonToken.END_OBJECT) {
            if (parser.getCurrentName() != null) {
                switch (parser.getCurrentName()) {
                    case "id":
                        media.setId(parser.getText());
                        break;
                    case "name":
                        media.setName(parser.getText());
                        break;
                    case "prio":
                        // getValueAsInt gives 0 when the value cannot be converted to an int.
                        media.setPrio(parser.getValueAsInt());
                        break;
                    case "type":
                        media.setType(parser.getText());
                        break;
                    case "path":
                        media.setPath(parser.getText());
                        break;
                    case "thumb":
                        media.setThumb(parser.getText());
                        break;
                    case "categories":
                        // The category links use media.getId() as it stands at this moment, so
                        // they bind to the media's id only if id appears before categories in the
                        // JSON object.
                        parseMediaCategories(parser, media);
                        break;
                }
            }
        }

        // A media without an id is logged and not stored; category links already written for it by
        // parseMediaCategories stay.
        if (media.getId() == null) {
            Logger.d("Found a null ID on a media");
        } else {
            // An incoming type of image is stored as picture; every other type is kept as
            // received.
            if ("image".equals(media.getType())) {
                media.setType("picture");
            }
            if (replaceModules) {
                mSession.getMediaDao().insertOrReplace(media);
            } else {
                mSession.getMediaDao().insert(media);
            }
        }
    }

    private void parseMediaCategories(JsonParser parser, Media media) throws IOException {
        // readValueAs consumes the whole JSON array of category ids in one call.
        String[] categories = parser.readValueAs(String[].class);
        // Existing links for this media are removed first, so the array replaces its categories
        // rather than adding to them. For example, a media linked to A and B that now lists only C
        // ends up linked to C alone.
        mSession.getAMediaCateDao().queryBuilder().where(AMediaCateDao.Properties.MediaId.eq(media.getId())).
                buildDelete().executeDeleteWithoutDetachingEntities();
        // Each id becomes one AMediaCate row joining the media to that category.
        for (String category : categories) {
            AMediaCate mCategory = new AMediaCate();
            mCategory.setMedia(media);
            mCategory.setCateId(category);
            mSession.getAMediaCateDao().insert(mCategory);
        }
    }

    private void deleteMedias(JsonParser parser, MediaModule module) throws IOException {
        // Ids of medias to remove; each is deleted by key together with all of its category links.
        String[] cateId = parser.readValueAs(String[].class);
        if (!CollectionUtils.isEmpty(cateId)) {
            for (String id : cateId) {
                mSession.getMediaDao().deleteByKey(id);
                mSession.getAMediaCateDao().queryBuilder().where(AMediaCateDao.Properties.MediaId.eq(id)).
                        buildDelete().executeDeleteWithoutDetachingEntities();
            }
        }
    }

    private void parseCategories(JsonParser parser, MediaModule module) throws IOException {
        // Same dispatch as parseMedias: list holds category definitions, delete holds category ids
        // to remove.
        while (parser.nextValue() != JsonToken.END_OBJECT) {
            if (parser.getCurrentName() != null) {
                switch (parser.getCurrentName()) {
                    case "list":
                        parseCategoryMedias(parser, module);
                        break;
                    case "delete":
                        deleteCategories(parser, module);
                        break;
                }
            }
        }
    }

    private void deleteCategories(JsonParser parser, MediaModule module) throws IOException {
        String[] cateId = parser.readValueAs(String[].class);
        if (!CollectionUtils.isEmpty(cateId)) {
            for (String id : cateId) {
                // Removes the category itself and every media link that points at it, so no
                // AMediaCate row is left referring to the deleted category.
                mSession.getCategoryMediaDao().deleteByKey(id);
                mSession.getAMediaCateDao().queryBuilder().where(AMediaCateDao.Properties.CateId.eq(id)).
                        buildDelete().executeDeleteWithoutDetachingEntities();
            }
        }
    }

    private void parseCategoryMedias(JsonParser parser, MediaModule module) throws IOException {
        // Jackson maps each array element straight to a CategoryMedia.
        CategoryMedia[] categoryMedias = parser.readValueAs(CategoryMedia[].class);
        if (!CollectionUtils.isEmpty(categoryMedias)) {
            for (CategoryMedia categoryMedia : categoryMedias) {
                // Each category is tied to the module object before it is written.
                categoryMedia.setModule(module);
            }
            // The whole array is written in one transaction, so a failed insert leaves none of
            // this batch stored.
            if (replaceModules) {
                mSession.getCategoryMediaDao().insertOrReplaceInTx(categoryMedias);
            } else {
                mSession.getCategoryMediaDao().insertInTx(categoryMedias);
            }
        }
    }
}
