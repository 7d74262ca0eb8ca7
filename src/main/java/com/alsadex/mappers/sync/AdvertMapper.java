/*
 * Applies an advert payload to the local database through the DAO session. Campaign ids under
 * "delete" are removed first. Campaigns under "list" are stored next. When "cfg" is present, every
 * stored config and advert is wiped, and each config is stored with its adverts linked to it by
 * config id. The replaceExisting flag chooses insert-or-replace over plain insert in every write.
 * The method always returns null, and a read failure is logged and wrapped in MapperException.
 */
package com.alsadex.mappers.sync;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.Advert;
import com.alsadex.models.AdvertCampaign;
import com.alsadex.models.AdvertConfig;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.logging.Logger;

import java.io.IOException;

//Json Mapper
public class AdvertMapper extends BaseMapper {
	public AdvertMapper(long progressMax, DaoSession session, long eventId, boolean forceClear) {
		super(progressMax, session, eventId, forceClear);
	}

	@Override
	public Object parseTokens(JsonParser jsonParser) throws MapperException {

		try {
			// The whole value is read into a tree so each section can be bound separately with
			// objectMapper.
			final JsonNode tree = jsonParser.readValueAsTree();
			if (tree != null) {

				// Deletion runs before "list" is stored, so a campaign id that is both deleted and
				// listed in one payload ends up stored.
				if (tree.hasNonNull("delete")) {
					JsonNode node = tree.get("delete");
					deleteCampaigns(node);
				}

				if (tree.hasNonNull("list")) {
					JsonNode node = tree.get("list");
					parseCampaigns(node);
				}

				// Configs are handled last, after both campaign steps.
				if (tree.has("cfg")) {
					parseConfigs(tree.get("cfg"));
				}
			}

			return null;
		} catch (IOException e) {
			Logger.error(e, "IOException");
			throw new MapperException(e);
		}
	}

	private void parseConfigs(JsonNode jsonConfigs) throws IOException {
		// Clear all configs (and all adverts) before inserting the new ones.
		clearAdvertConfigs();

		// Configs are written in payload order, and each config's adverts are written right after
		// their config.
		for (JsonNode jsonNode : CollectionUtils.toIterable(jsonConfigs.elements())) {
			parseConfig(jsonNode);
		}
	}

	private void parseConfig(JsonNode jsonNode) throws IOException {
		// If the node binds to null, the config is skipped and so are the adverts nested under it.
		final AdvertConfig config = objectMapper.treeToValue(jsonNode, AdvertConfig.class);
		if (config != null) {
			if (replaceExisting) {
				session.getAdvertConfigDao().insertOrReplace(config);
			} else {
				session.getAdvertConfigDao().insert(config);
			}

			if (jsonNode.hasNonNull("adverts")) {
				parseAdverts(jsonNode.get("adverts"), config);
			}
		}
	}

	private void parseAdverts(JsonNode jsonAdverts, AdvertConfig config) throws IOException {
		// The "adverts" node is bound as a whole array; a null or empty result writes nothing.
		final Advert[] adverts = objectMapper.treeToValue(jsonAdverts, Advert[].class);
		if (!CollectionUtils.isEmpty(adverts)) {
			for (Advert advert : adverts) {
				// Every advert gets the config's getId() value as its configId before the batch
				// insert.
				advert.setConfigId(config.getId()); // Link each advert to its config.
			}

			if (replaceExisting) {
				// The InTx variants write the whole array inside one transaction.
				session.getAdvertDao().insertOrReplaceInTx(adverts);
			} else {
				session.getAdvertDao().insertInTx(adverts);
			}
		}
	}

	/**
	 * Deletes all configs, then all adverts.
	 */
	private void clearAdvertConfigs() {
		session.getAdvertConfigDao().deleteAll();

		// Also clear all adverts
		clearAdverts();
	}

	/**
	 * Deletes all adverts.
	 */
	private void clearAdverts() {
		session.getAdvertDao().deleteAll();
	}

	private void parseCampaigns(JsonNode jsonNode) throws IOException {
		// A null or empty campaign array leaves stored campaigns as they are.
		final AdvertCampaign[] adverts = objectMapper.treeToValue(jsonNode, AdvertCampaign[].class);
		if (!CollectionUtils.isEmpty(adverts)) {
			if (replaceExisting) {
				session.getAdvertCampaignDao().insertOrReplaceInTx(adverts);
			} else {
				session.getAdvertCampaignDao().insertInTx(adverts);
			}
		}
	}

	private void deleteCampaigns(JsonNode jsonNode) throws IOException {
		// Ids are bound as strings and deleted one key at a time.
		final String[] ids = objectMapper.treeToValue(jsonNode, String[].class);
		if (!CollectionUtils.isEmpty(ids)) {
			for (String id : ids) {
				session.getAdvertCampaignDao().deleteByKey(id);
			}
		}
	}
}
