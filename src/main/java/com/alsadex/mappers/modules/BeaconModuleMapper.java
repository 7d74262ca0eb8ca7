/*
 * Reads one beacon module from the JSON stream, persists it and returns it. Its "elements" object
 * is handled separately: ids under "delete" are removed, but only in replace mode. Triggers under
 * "list" are linked to the module and stored in one transaction.
 */
package com.alsadex.mappers.modules;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.dao.BeaconTriggerDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.sync.BaseMapper;
import com.alsadex.models.BeaconModule;
import com.alsadex.models.BeaconTrigger;

import java.io.IOException;

public class BeaconModuleMapper extends BaseMapper {

	@Override
	public Object parseTokens(JsonParser parser) throws MapperException {
		return parseBeacon(parser);
	}

	public BeaconModuleMapper(long eventId, DaoSession session, long offset,
			boolean isIncremental) {
		super(eventId, session, offset, isIncremental);
	}

	public BeaconModule parseBeacon(final JsonParser parser)
			throws MapperException {
		try {
			JsonNode node = parser.readValueAsTree();

			// treeToValue fills the module's own fields, while nested triggers under "elements"
			// are processed by importElements.
			BeaconModule beaconModule = objectMapper.treeToValue(node,
					BeaconModule.class);

			// Parsing the elements
			if (node.hasNonNull("elements")) {
				importElements(beaconModule, node.get("elements"));
			}

			if (replaceExisting) {
				session.getBeaconModuleDao().insertOrReplace(beaconModule);
			} else {
				session.getBeaconModuleDao().insertOrReplace(beaconModule);
			}

			return beaconModule;
		} catch (IOException exception) {
			throw new MapperException("Cannot parse this as a tree, sorry",
					exception);
		}
	}

	private void importElements(BeaconModule module, JsonNode elements)
			throws JsonProcessingException {
		// Deletions run before imports, so an id that appears both in "delete" and in "list" ends
		// up stored.
		if (replaceExisting && elements.hasNonNull("delete")) {
			deleteTriggers(elements.get("delete"));
		}

		if (elements.hasNonNull("list")) {
			importTriggers(module, elements.get("list"));
		}
	}

	private void importTriggers(BeaconModule module, final JsonNode node)
			throws JsonProcessingException {
		// The whole list is mapped in one call. A single malformed entry therefore fails the
		// entire module, surfacing as a MapperException from parseBeacon's IOException catch.
		BeaconTrigger[] BeaconTriggers = objectMapper.treeToValue(node,
				BeaconTrigger[].class);

		// Each trigger gets its module reference before insertion, so the stored rows point to
		// this module.
		for (BeaconTrigger BeaconTrigger : BeaconTriggers) {
			BeaconTrigger.setBeaconModule(module);
		}

		if (replaceExisting) {
			session.getBeaconTriggerDao()
					.insertOrReplaceInTx(BeaconTriggers);
		} else {
			// Incremental mode uses plain inserts, which expect trigger ids that are not yet
			// stored.
			session.getBeaconTriggerDao()
					.insertInTx(BeaconTriggers);
		}
	}

	private void deleteTriggers(final JsonNode node)
			throws JsonProcessingException {

		// Expects a JSON array of string ids. All matching triggers are removed by one IN-clause
		// delete, without detaching cached entities.
		String[] beaconTriggersIds = objectMapper.treeToValue(node,
				String[].class);

		session.getBeaconTriggerDao().queryBuilder()
				.where(BeaconTriggerDao.Properties.Id.in(beaconTriggersIds)).buildDelete()
				.executeDeleteWithoutDetachingEntities();
	}
}
