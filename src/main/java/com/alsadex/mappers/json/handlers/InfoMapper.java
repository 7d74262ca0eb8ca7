/*
 * Replaces an event's Info row and Partner rows from its info object. parseInfo deletes the
 * event's Info rows, reads known text fields into one Info while walking the object, and stores it
 * after the closing brace. A partners array is handed to parsePartners, which deletes the event's
 * partners and inserts one row per array element. Both methods expect the parser on the opening
 * token of their value and finish on its closing token, which is where the loop in JsonMapper
 * continues.
 */
package com.alsadex.mappers.json.handlers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.InfoDao;
import com.alsadex.dao.PartnerDao;
import com.alsadex.models.Info;
import com.alsadex.models.Partner;

import java.io.IOException;

/**
 * mapper des infos d'un seul event
 */
public class InfoMapper extends BaseMapper {

    public InfoMapper(ObjectMapper objectMapper, long evtId, DaoSession session, boolean cleanup, long total) {
        super(objectMapper, evtId, session, cleanup, total, null);
    }

    /**
     * fonction d'ecriture
     */
    public void parseInfo(JsonParser parser) throws IOException {

        final Info item = new Info();
        item.setEvt_id(eventId);

        final InfoDao dao = daoSession.getInfoDao();
        //clear d'abord toutes les donnees
        dao.queryBuilder().where(InfoDao.Properties.Evt_id.eq(eventId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();


        // The first nextToken moves from START_OBJECT to the first field name; each matched key
        // then advances once to its value and stores getText, so a JSON null is stored as the text
        // "null".
        while (parser.nextToken() != JsonToken.END_OBJECT) {
            if ("desc".equals(parser.getCurrentName())) {
                parser.nextToken();
                item.setDesc(parser.getText());
            } else if ("descname".equals(parser.getCurrentName())) {
                parser.nextToken();
                item.setDescname(parser.getText());
            } else if ("access".equals(parser.getCurrentName())) {
                parser.nextToken();
                item.setAccess(parser.getText());
            } else if ("accessname".equals(parser.getCurrentName())) {
                parser.nextToken();
                item.setAccessname(parser.getText());
            } else if ("partnersname".equals(parser.getCurrentName())) {
                parser.nextToken();
                item.setPartnersname(parser.getText());
            } else if ("partners".equals(parser.getCurrentName())) {
                parser.nextToken();
                parsePartners(parser);
            }

        }
        // Partner rows are already written by this point; the Info row is written only after the
        // whole object has been read.
        dao.insertOrReplace(item);
    }

    private void parsePartners(JsonParser parser) throws IOException {
        PartnerDao partnerDao = daoSession.getPartnerDao();
        partnerDao.queryBuilder().where(PartnerDao.Properties.Evt_id.eq(eventId)).buildDelete()
                .executeDeleteWithoutDetachingEntities();

        //gestion de tableau
        while (parser.nextToken() != JsonToken.END_ARRAY) {
            Partner item = new Partner();
            item.setEvt_id(eventId);

            while (parser.nextToken() != JsonToken.END_OBJECT) {
                if ("name".equals(parser.getCurrentName())) {
                    parser.nextToken();
                    item.setName(parser.getText());
                } else if ("icon".equals(parser.getCurrentName())) {
                    parser.nextToken();
                    item.setIcon(parser.getText());
                } else if ("desc".equals(parser.getCurrentName())) {
                    parser.nextToken();
                    item.setDesc(parser.getText());
                } else if ("tel".equals(parser.getCurrentName())) {
                    parser.nextToken();
                    item.setTel(parser.getText());
                } else if ("mail".equals(parser.getCurrentName())) {
                    parser.nextToken();
                    item.setMail(parser.getText());
                } else if ("web".equals(parser.getCurrentName())) {
                    parser.nextToken();
                    item.setWeb(parser.getText());
                }
            }
            // One row per element is written with insertOrReplace; keys in an element that are not
            // listed above are passed over token by token.
            partnerDao.insertOrReplace(item);
        }
    }
}
