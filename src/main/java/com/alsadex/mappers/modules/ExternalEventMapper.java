/*
 * Parses an events-launcher module and its "list" of external events from JSON, and writes both
 * through the DAO session. Each event is built field by field from its JSON node. An entry that
 * fails is logged and skipped, so the remaining entries still import. The module must have an id,
 * otherwise parsing stops with a MapperException before anything is written. parseTokens always
 * returns null.
 */
package com.alsadex.mappers.modules;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.ExternalEventDao;
import com.alsadex.lns.data.EventsLauncherModuleProvider;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.mappers.sync.BaseMapper;
import com.alsadex.models.EventsLauncherModule;
import com.alsadex.models.ExternalEvent;
import com.alsadex.utils.CollectionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import com.alsadex.logging.Logger;

public class ExternalEventMapper extends BaseMapper {

	/**
	 * Read once, when the class is initialised, from EventsLauncherModuleProvider.
	 */
	static final String moduleType = EventsLauncherModuleProvider.getModuleName();

	public ExternalEventMapper(long eventId, final DaoSession session,
			long offset2, boolean isIncremental) {

		super(eventId, session, offset2, isIncremental);
	}

	@Override
	public Object parseTokens(JsonParser parser) throws MapperException {
		return parseExternalEvent(parser);
	}

	public ExternalEvent parseExternalEvent(final JsonParser parser)
			throws MapperException {

		Logger.info("Parsing External event...");

		try {
			JsonNode node = parser.readValueAsTree();

			EventsLauncherModule module = objectMapper.treeToValue(node,
					EventsLauncherModule.class);

			// The id becomes every event's moduleId and the key for deleting old events, so a
			// module without one is rejected here.
			if (module == null || TextUtils.isEmpty(module.getId())) {
				throw new MapperException("No ID in eventsLauncher");
			}

			// has is true even for an explicit null "list". In that case importEvents still runs
			// its replace-mode delete, while iterating the null node yields no events.
			if (node.has("list")) {
				importEvents(module, node.get("list"));
			}

			// The module row is written after its events.
			if (replaceExisting) {
				session.getEventsLauncherModuleDao().insertOrReplaceInTx(
						new EventsLauncherModule[] { module });
			} else {
				session.getEventsLauncherModuleDao().insertInTx(
						new EventsLauncherModule[] { module });
			}
		} catch (final IOException e) {
			throw new MapperException("Impossible to parse ExternalEvent", e);
		}

		return null;
	}

	private void importEvents(EventsLauncherModule module, JsonNode list) {

		// Replace mode deletes only this module's events that are not flagged as manually added.
		// Manually added events survive a resync.
		if (replaceExisting) {
			session
					.getExternalEventDao().queryBuilder()
					.where(ExternalEventDao.Properties.ModuleId.eq(module.getId()),
							ExternalEventDao.Properties.ManuallyAdded.notEq(true)
					).buildDelete()
					.executeDeleteWithoutDetachingEntities();
		}

		if (list != null) {
			Iterator<JsonNode> ite = list.elements();

			if (ite != null) {
				// Each entry is imported under its own try, so a JsonProcessingException drops
				// only that event.
				for (JsonNode sub : CollectionUtils.asIterable(ite)) {
					try {
						importEvent(module, sub);
					} catch (JsonProcessingException e) {
						Logger.error(e, "Cannot parse event %s",
								sub.toString());
					}
				}
			}
		}
	}

	private void importEvent(EventsLauncherModule module, JsonNode sub)
			throws JsonProcessingException {

		if (sub != null) {

			ExternalEvent event = new ExternalEvent();

			event.setModuleId(module.getId());

			if (sub.hasNonNull("id")) {
				// The JSON "id" goes into eventId. A value that asLong cannot read as a number
				// yields 0.
				event.setEventId(sub.get("id").asLong());
			}

			if (sub.hasNonNull("icon")) {
				event.setIcon(sub.get("icon").asText());
			}

			if (sub.hasNonNull("langs")) {

				// Each language node is converted to text in array order.
				Iterator<JsonNode> ite = sub.path("langs").elements();

				ArrayList<String> langs = new ArrayList<String>();

				while (ite.hasNext()) {

					langs.add(ite.next().asText());
				}

				event.setLangs(langs);
			}

			if (sub.hasNonNull("plang")) {
				event.setPlang(sub.get("plang").asText());
			}

			if (sub.hasNonNull("name")) {
				event.setName(sub.get("name").asText());
			}

			if (sub.hasNonNull("type")) {
				event.setType(sub.get("type").asText());
			}

			if (sub.hasNonNull("start")) {
				// The start and end values are read as milliseconds since the epoch, the unit
				// java.util.Date takes.
				event.setStart(new Date(sub.get("start").asLong()));
			}

			if (sub.hasNonNull("end")) {
				event.setEnd(new Date(sub.get("end").asLong()));
			}

			if (sub.hasNonNull("timezone")) {
				event.setTimezone(sub.get("timezone").asText());
			}

			if (sub.hasNonNull("splash")) {
				event.setSplash(sub.get("splash").asText());
			}

			if (sub.hasNonNull("apiVersion")) {
				event.setApiVersion(sub.get("apiVersion").asText());
			}

			// Incremental mode uses plain insert, which expects the event not to be stored yet.
			if (replaceExisting) {
				session.getExternalEventDao().insertOrReplace(event);
			} else {
				session.getExternalEventDao().insert(event);
			}
		}
	}
}
