/*
 * Parses the design object into a Design, sets mod_id to 0 and type to 1, and fills four font
 * slots from the "fonts" block. It then replaces any stored design whose mod_id is 0 with the new
 * one. The block's "list" maps font ids to file names, and its "mapping" maps the slot names
 * default, menu, header and section to font ids. The two are joined to get each slot's file name.
 */
package com.alsadex.mappers.sync;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.DesignDao;
import com.alsadex.errors.ApiRequestException;
import com.alsadex.models.Design;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.logging.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

//Json Mapper
public class DesignMapper extends BaseMapper {

    public DesignMapper(long progressMax, DaoSession session, long eventId, boolean forceClear) {
        super(progressMax, session, eventId, forceClear);
    }

    @Override
    public Object parseTokens(JsonParser jsonParser) throws MapperException {
        Logger.log("Parsing Design...");
        try {
            JsonNode tree = jsonParser.readValueAsTree();
            // The same tree is bound to Design here and read again for "fonts" below.
            Design design = objectMapper.treeToValue(tree, Design.class);
            // The delete below matches mod_id 0, so only the earlier row with this mod_id is
            // replaced, and designs with other mod_id values stay.
            design.setMod_id(0L);
            design.setType(1);
            // get returns null when "fonts" is absent, and parseFonts then returns at once.
            parseFonts(tree.get("fonts"), design);
            // Matching rows are deleted in the database without detaching cached entities, and the
            // insert follows, so one design with mod_id 0 remains.
            session.getDesignDao().queryBuilder().where(DesignDao.Properties.Mod_id.eq(0L)).buildDelete().executeDeleteWithoutDetachingEntities();
            session.getDesignDao().insert(design);
            Logger.log("Design parsed: %s", design.toString());
        } catch (IOException e) {
            throw new MapperException(e);
        }
        return null;
    }

    /**
     * Parse fonts information dynamically linked to text styles.
     */
    private void parseFonts(JsonNode jsonDesignFonts, Design design) {
        if (jsonDesignFonts == null) {
            return;
        }
        JsonNode mapping = jsonDesignFonts.get("mapping");
        JsonNode list = jsonDesignFonts.get("list");

        // Both parts are needed; if either is missing, no font slot is touched.
        if (mapping == null || list == null) {
            return;
        }

        HashMap<String, String> fontMap = new HashMap<>();
        parseFontList(fontMap, list);
        applyFonts(design, fontMap, mapping);
    }

    /**
     * Each slot is resolved on its own, and a slot that doesn't resolve is set to null,
     * overwriting any value binding gave it.
     */
    private void applyFonts(Design design, Map<String, String> fontMap, JsonNode jsonFonts) {
        String fontFileName = findFontName(fontMap, jsonFonts, "default");
        design.setDefaultFont(fontFileName);

        fontFileName = findFontName(fontMap, jsonFonts, "menu");
        design.setMenuFont(fontFileName);

        fontFileName = findFontName(fontMap, jsonFonts, "header");
        design.setHeaderFont(fontFileName);

        fontFileName = findFontName(fontMap, jsonFonts, "section");
        design.setSectionFont(fontFileName);
    }

    private static String findFontName(Map<String, String> fontMap, JsonNode jsonFonts, String fontId) {
        String fontFileName = null;
        if (jsonFonts != null) {
            JsonNode id = jsonFonts.get(fontId);
            if (id != null) {
                String text = id.asText();
                // Example: mapping {"menu":"f2"} with list [{"id":"f2","filename":"a.ttf"}] gives
                // "a.ttf". A value of "default", an empty value or an id not in the list gives
                // null.
                if (!TextUtils.isEmpty(text) && !"default".equals(text)) {
                    fontFileName = fontMap.get(text);
                }
            }
        }
        return fontFileName;
    }

    /**
     * Parse font list and fill fontMap.
     */
    private void parseFontList(Map<String, String> fontMap, JsonNode list) {
        // Each element of the "list" array is one font entry holding an id and a filename.
        for (JsonNode fontEntry : CollectionUtils.toIterable(list.iterator())) {
            JsonNode idNode = fontEntry.get("id");
            JsonNode filenameNode = fontEntry.get("filename");
            // A bad entry is logged with the whole list and skipped, so one entry doesn't stop the
            // others.
            if (idNode == null || filenameNode == null) {
                Logger.error(new ApiRequestException("Found ID or Filename null in design, full list node = " + list.toString()), "");
                continue; // Skip this entry.
            }
            String id = idNode.asText();
            String filename = filenameNode.asText();

            if (TextUtils.isEmpty(id)) {
                Logger.error(new ApiRequestException("Found empty or null ID, list node = " + list.toString()), "");
                continue;
            }
            // If an id appears twice, the later entry's filename wins.
            fontMap.put(id, filename);
        }
    }
}
