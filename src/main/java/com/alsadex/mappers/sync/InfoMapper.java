/*
 * Reads the info object as a tree and stores the InfoEvent as the only row. It then processes the
 * "splashs" and "authentication" blocks. Each block present clears its tables and inserts the new
 * rows, and a block that is absent or null leaves its tables as they are. It returns the parsed
 * InfoEvent and wraps read failures in MapperException.
 */
package com.alsadex.mappers.sync;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.AuthDesignProfile;
import com.alsadex.models.AuthField;
import com.alsadex.models.AuthGeneral;
import com.alsadex.models.AuthLogin;
import com.alsadex.models.AuthMyVisit;
import com.alsadex.models.AuthNotLogged;
import com.alsadex.models.AuthProfileMenu;
import com.alsadex.models.AuthStructure;
import com.alsadex.models.AuthentRegistration;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.Splash;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.logging.Logger;

import java.io.IOException;

//Json Mapper
public class InfoMapper extends BaseMapper {

    @Override
    public Object parseTokens(JsonParser jsonParser) throws MapperException {
        return parseInfo(jsonParser);
    }

    public InfoMapper(long progressMax, DaoSession session, long eventId, boolean forceClear) {
        super(progressMax, session, eventId, forceClear);
    }

    public InfoEvent parseInfo(JsonParser jsonParser) throws MapperException {
        Logger.log("Parsing Info...");
        try {
            // The whole value is read once into a tree, so the tree binds to InfoEvent and its
            // sub-blocks are read from the same tree.
            JsonNode tree = (JsonNode) objectMapper.readTree(jsonParser);
            InfoEvent info = objectMapper.treeToValue(tree, InfoEvent.class);
            // A null info keeps the stored row, but splashes and authentication are still
            // processed.
            if (info != null) {
                Logger.log("Parsed info: %s", info.toString());
                this.session.getInfoEventDao().deleteAll();
                this.session.getInfoEventDao().insert(info);
            }

            if (tree.hasNonNull("splashs")) {
                parseSplashes(tree.get("splashs"));
            }

            if (tree.hasNonNull("authentication")) {
                parseAuthentication(tree.get("authentication"));
            }

            return info;
        } catch (IOException e) {
            throw new MapperException("Error while trying to parse InfoEvent object", e);
        }
    }

    private void parseSplashes(JsonNode jsonNode) throws IOException {
        // The table is cleared before binding, so an empty "splashs" array leaves no splashes
        // stored.
        this.session.getSplashDao().deleteAll();
        final Splash[] splashes = objectMapper.treeToValue(jsonNode, Splash[].class);
        if (!CollectionUtils.isEmpty(splashes)) {
            for (Splash splash : splashes) {
                // Each splash is tagged with this mapper's eventId before the batch insert.
                splash.setEventId(eventId);
            }
            this.session.getSplashDao().insertInTx(splashes);
        }
    }

    private void parseAuthentication(JsonNode jsonNode) throws IOException {
        // i indexes the registration structures further down and starts at 0.
        int i = 0;
        // AuthGeneral is cleared whenever "authentication" is present, and the whole node is bound
        // to it; the nested blocks below are read separately.
        this.session.getAuthGeneralDao().deleteAll();
        final AuthGeneral general = objectMapper.treeToValue(jsonNode, AuthGeneral.class);
        if (general != null) {
            this.session.getAuthGeneralDao().insertInTx(general);
        }

        if (jsonNode.hasNonNull("myVisit")) {
            this.session.getAuthMyVisitDao().deleteAll();
            final AuthMyVisit myVisit = objectMapper.treeToValue(jsonNode.get("myVisit"), AuthMyVisit.class);
            if (myVisit != null) {
                this.session.getAuthMyVisitDao().insertInTx(myVisit);
            }
        }

        if (jsonNode.hasNonNull("login")) {
            this.session.getAuthLoginDao().deleteAll();
            final JsonNode tree = jsonNode.get("login");
            final AuthLogin login = objectMapper.treeToValue(tree, AuthLogin.class);
            if (login != null) {
                this.session.getAuthLoginDao().insertInTx(login);
            }
        }

        if (jsonNode.hasNonNull("notLogged")) {
            this.session.getAuthNotLoggedDao().deleteAll();
            final JsonNode tree = jsonNode.get("notLogged");
            final AuthNotLogged notLogged = objectMapper.treeToValue(tree, AuthNotLogged.class);
            if (notLogged != null) {
                this.session.getAuthNotLoggedDao().insertInTx(notLogged);
            }
        }

        if (jsonNode.hasNonNull("design")) {
            this.session.getAuthDesignProfileDao().deleteAll();
            final JsonNode tree = jsonNode.get("design");
            final AuthDesignProfile designProfile = objectMapper.treeToValue(tree, AuthDesignProfile.class);
            // Both id and eventId come from Application's current event id, not from this mapper's
            // eventId.
            designProfile.setId(Application.getInstance().getCurrentEventId());
            designProfile.setEventId(Application.getInstance().getCurrentEventId());
            this.session.getAuthDesignProfileDao().insertInTx(designProfile);
        }

        if (jsonNode.hasNonNull("menu")) {
            // The menu table is cleared even when the array binds empty.
            this.session.getAuthProfileMenuDao().deleteAll();
            final JsonNode tree = jsonNode.get("menu");
            if (tree != null) {
                final AuthProfileMenu[] menus = objectMapper.treeToValue(tree, AuthProfileMenu[].class);
                if (!CollectionUtils.isEmpty(menus)) {
                    this.session.getAuthProfileMenuDao().insertInTx(menus);
                }
            }
        }

        if (jsonNode.hasNonNull("registration")) {
            this.session.getAuthentRegistrationDao().deleteAll();
            final JsonNode tree = jsonNode.get("registration");
            final AuthentRegistration registration = objectMapper.treeToValue(tree, AuthentRegistration.class);
            if (registration != null) {
                this.session.getAuthentRegistrationDao().insertInTx(registration);
            }

            // When "structures" is present, both the structure table and the field table are
            // cleared, even if the array binds empty.
            JsonNode structureNode = tree.get("structures");
            if(structureNode != null) {
                this.session.getAuthStructureDao().deleteAll();
                this.session.getAuthFieldDao().deleteAll();
                AuthStructure[] structures = objectMapper.treeToValue(structureNode, AuthStructure[].class);
                if (!CollectionUtils.isEmpty(structures)) {
                    // The fields of structure i are read from the i-th raw JSON element, so this
                    // depends on the bound array keeping the JSON order. No link between fields
                    // and structures is set here.
                    for (; i < structures.length; i++) {
                        parseAuthFields(structureNode.get(i).get("fields"));
                    }
                    // Structures are inserted after all of their fields.
                    this.session.getAuthStructureDao().insertInTx(structures);
                }
            }
        }
    }

    /**
     * Adds one structure's fields; the stored fields are cleared once, before the first structure.
     */
    private void parseAuthFields(JsonNode jsonGet) {
        if(jsonGet != null) {
            final AuthField[] fields;
            try {
                // If one structure's fields fail to bind, only those fields are skipped, and the
                // other structures go on.
                fields = objectMapper.treeToValue(jsonGet, AuthField[].class);
            } catch (Exception ex) {
                // Fields that cannot be read are ignored.
                return;
            }


            if (!CollectionUtils.isEmpty(fields)) {
                this.session.getAuthFieldDao().insertInTx(fields);
            }
        }
    }
}
