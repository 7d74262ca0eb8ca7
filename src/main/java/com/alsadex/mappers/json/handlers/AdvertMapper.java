/*
 * Applies one advert payload to the event's database. The whole value is read as a tree. Deleted
 * campaigns are removed, listed campaigns are stored, placement configs are stored and the version
 * is saved, in that order, and pending adverts are written last. parseCampaigns creates one Advert
 * per campaign in advertsByCampaign, keyed by campaign id, and parseConfigs then sets the config
 * id and rotate value on those pending adverts, so a config only reaches campaigns listed in the
 * same payload. overwrite chooses insertOrReplace over plain insert for every table.
 */
package com.alsadex.mappers.json.handlers;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.alsadex.Application;
import com.alsadex.dao.AdvertCampaignDao;
import com.alsadex.dao.AdvertConfigDao;
import com.alsadex.dao.AdvertDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.Advert;
import com.alsadex.models.AdvertCampaign;
import com.alsadex.models.AdvertConfig;
import com.alsadex.utils.CollectionUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AdvertMapper extends BaseMapper {

    private DaoSession advertSession;
    private AdvertDao advertDao;
    private AdvertConfigDao advertConfigDao;
    private AdvertCampaignDao advertCampaignDao;

    /**
     * Pending adverts keyed by campaign id, rebuilt on each parse and written by saveAdverts.
     */
    private HashMap<String, Advert> advertsByCampaign;

    public AdvertMapper(ObjectMapper objectMapper, long evtId, DaoSession session, boolean cleanup, long total) {
        super(objectMapper, evtId, session, cleanup, total, null);
    }

    public void parse(JsonParser parser) throws IOException {
        advertsByCampaign = new HashMap<String, Advert>();
        // The DAOs come from Application's session for eventId, not from the daoSession passed to
        // the constructor.
        advertSession = Application.getInstance().getSession(eventId);
        advertDao = advertSession.getAdvertDao();
        advertConfigDao = advertSession.getAdvertConfigDao();
        advertCampaignDao = advertSession.getAdvertCampaignDao();

        // Moves onto the opening token of the advert value, so readValueAsTree consumes the whole
        // value.
        parser.nextToken();
        parseRoot(parser);
    }

    private void parseRoot(JsonParser parser) throws IOException {
        JsonNode root = parser.readValueAsTree();

        // With no tree, nothing is deleted, stored or versioned.
        if (root != null) {
            if (root.hasNonNull("delete")) {
                // Deletions run first, so a campaign that is both deleted and listed in one
                // payload ends up stored again.
                deleteCampaigns(root.get("delete"));
            }
            if (root.hasNonNull("list")) {
                parseCampaigns(root.get("list"));
            }
            if (root.hasNonNull("cfg")) {
                parseConfigs(root.get("cfg"));
            }
            if (root.hasNonNull("version")) {
                // asInt yields 0 for a version that is not numeric.
                int version = root.get("version").asInt();
                Application.getInstance().setAdvVersion(eventId, version);
            }
            saveAdverts();
        }
    }

    private void saveAdverts() {
        for (Map.Entry<String, Advert> entry : advertsByCampaign.entrySet()) {
            if (overwrite) {
                advertDao.insertOrReplace(entry.getValue());
            } else {
                advertDao.insert(entry.getValue());
            }
        }
    }

    private void parseConfigs(JsonNode cfgsNode) {
        for (JsonNode adConfigNode : CollectionUtils.toIterable(cfgsNode.elements())) {
            long configId;
            AdvertConfig advertConfig = new AdvertConfig();
            if (adConfigNode.hasNonNull("mod")) {
                advertConfig.setModule(adConfigNode.get("mod").asText());
            }

            if (adConfigNode.hasNonNull("loc")) {
                advertConfig.setLoc(adConfigNode.get("loc").asText());
            }

            if (overwrite) {
                // The row id returned by the insert is the config id later set on each linked
                // advert.
                configId = advertConfigDao.insertOrReplace(advertConfig);
            } else {
                configId = advertConfigDao.insert(advertConfig);
            }


            if (adConfigNode.hasNonNull("adv")) {
                String advIds = adConfigNode.get("adv").asText();
                if (!TextUtils.isEmpty(advIds)) {
                    // adv is a comma-separated list of campaign ids. For "12,15", both pending
                    // adverts get this config id if campaigns 12 and 15 appeared in list, and
                    // other ids are ignored. Pieces are not trimmed, so " 15" would not match.
                    String[] ids = advIds.split(",");

                    for (String id : ids) {
                        Advert a = advertsByCampaign.get(id);
                        if (a != null) {
                            a.setConfigId(configId);
                            // rotate is only set when present; a later config naming the same
                            // campaign replaces the config id set here.
                            if (adConfigNode.hasNonNull("rotate")) {
                                a.setRotate(adConfigNode.get("rotate").asInt());
                            }
                        }
                    }
                }
            }
        }
    }

    private void parseCampaigns(JsonNode target) {
        for (JsonNode node : CollectionUtils.toIterable(target.elements())) {
            AdvertCampaign advertCampaign = new AdvertCampaign();
            // Each element is expected to carry an id, which serves as the campaign key and as the
            // map key of the pending advert.
            advertCampaign.setId(node.get("id").asText());
            if (node.hasNonNull("name")) {
                advertCampaign.setName(node.get("name").asText());
            }

            if (node.hasNonNull("targettype")) {
                advertCampaign.setTargetType(node.get("targettype").asText());
            }

            if (node.hasNonNull("target")) {
                advertCampaign.setTarget(node.get("target").asText());
            }

            if (node.hasNonNull("src")) {
                advertCampaign.setSrc(node.get("src").asText());
            }

            if (overwrite) {
                advertCampaignDao.insertOrReplace(advertCampaign);
            } else {
                advertCampaignDao.insert(advertCampaign);
            }

            Advert advert = new Advert();
            advert.setCampaignId(advertCampaign.getId());
            advert.setPrio(-1);

            if (node.hasNonNull("time")) {
                advert.setTime(node.get("time").asInt());
            }

            // A repeated campaign id replaces the earlier pending advert in the map.
            advertsByCampaign.put(advertCampaign.getId(), advert);
        }
    }

    private void deleteCampaigns(JsonNode deleteNode) {
        for (JsonNode node : CollectionUtils.toIterable(deleteNode.elements())) {
            String id = node.asText();
            advertCampaignDao.deleteByKey(id);
            // Adverts are linked to the campaign through their campaign id, not their own key.
            advertDao.queryBuilder().where(AdvertDao.Properties.CampaignId.eq(id))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }
}
