/*
 * Imports a visit sync payload: parseTokens reads the whole stream into a tree, importVisit
 * requires a lastUpdate value, imports each entry of the "lns" array and then stores that
 * timestamp in Application under eventId. Each entry is looked up by id or created, and its
 * checked, bookmarked, rating and note fields follow last-writer-wins: a value is applied only
 * when its timestamp is strictly greater than the stored one. Note entries with isDeleted are
 * removed by id; other notes are loaded or created and saved with insertOrReplace, and photo,
 * audio and video notes also queue a file download. A MapperException part way through stops the
 * import before the timestamp is stored.
 */
package com.alsadex.mappers.sync;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.alsadex.Application;
import com.alsadex.common.notedownload.NoteFileDownloadTask;
import com.alsadex.common.notedownload.TaskManager;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.MvLnsDao;
import com.alsadex.entities.NoteRecord;
import com.alsadex.mappers.exception.MapperException;
import com.alsadex.models.MvLns;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.models.MvLnsAudioNote;
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.models.MvLnsVideoNote;
import com.alsadex.models.MvLnsWrittenNote;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.TimestampUtils;

import java.io.IOException;
import java.util.List;

import com.alsadex.logging.Logger;

public class MyVisitMapper extends BaseMapper {

	/**
	 * replaceExisting is fixed to true for this mapper, and nbElements becomes the byte total used
	 * for progress.
	 */
	public MyVisitMapper(long nbElements, DaoSession session, long eventId) {
		super(nbElements, session, eventId, true);
	}

	/**
	 * A read failure is logged and gives null instead of throwing, while a MapperException from
	 * importVisit still propagates.
	 */
	public Long parseVisit(JsonParser jp) throws MapperException {
		Long timestamp = null;
		try {
			JsonNode jn = jp.readValueAsTree();
			timestamp = importVisit(jn);
		} catch (IOException e) {
			Logger.error(e, "Cannot read myvisit stream into a JsonNode");
		}
		return timestamp;
	}

	public Long importVisit(JsonNode n) throws MapperException {
		if (n == null) {
			throw new MapperException("Root node is null");
		}
		if (!n.hasNonNull("lastUpdate")) {
			throw new MapperException(String.format("lastUpdate key not in %s, aborting...",
					n.toString()));
		}
		// Jackson's longValue gives 0 when lastUpdate is not numeric.
		long timestamp = n.get("lastUpdate").longValue();
		if (n.hasNonNull("lns")) {
			List<JsonNode> lnsList = CollectionUtils.toList(n.get("lns").elements());
			for(JsonNode jLns : lnsList) {
				importLns(jLns);
			}
		}
		// Reached only after every lns entry imported without an exception.
		Application.getInstance().setLastVisitTimestamp(eventId, timestamp);
		return timestamp;
	}

	@Override
	public Object parseTokens(JsonParser jp) throws MapperException {
		return this.parseVisit(jp);
	}

	private void importLns(JsonNode jVisit) throws MapperException {
		if (!jVisit.hasNonNull("id")) {
			throw new MapperException(String.format("No lns entity ID in MyVisit Response, aborting"));
		}

		MvLns visit = null;
		boolean update = false;

		String entityId = jVisit.get("id").textValue();
		// The query expects at most one row per EntId.
		visit = session.getMvLnsDao().queryBuilder().where(MvLnsDao.Properties.EntId.eq(entityId)).unique();

		if (visit == null) {
			// A new row is inserted at once with only its EntId, so the update() below and each
			// note's setVisit refer to a stored row.
			visit = new MvLns();
			visit.__setDaoSession(session);
			visit.setEntId(entityId);
			session.getMvLnsDao().insert(visit);
		}

		if (jVisit.hasNonNull("checked")) {
			JsonNode jChecked = jVisit.get("checked");
			if (jChecked.hasNonNull("val") &&
				jChecked.hasNonNull("timestamp")) {
				long ts = jChecked.get("timestamp").longValue();
				// The incoming timestamp must be strictly newer: with a stored 1000, an incoming
				// 1000 keeps the local value and 1001 replaces it.
				if (ts > TimestampUtils.toPrimitive(visit.getTimestampChecked())) {
					visit.setChecked(jChecked.get("val").booleanValue());
					visit.setTimestampChecked(ts);
					update = true;
				}
			}
		}

		if (jVisit.hasNonNull("bookmarked")) {
			JsonNode jBookmarked = jVisit.get("bookmarked");
			if (jBookmarked.hasNonNull("val") &&
				jBookmarked.hasNonNull("timestamp")) {
				long ts = jBookmarked.get("timestamp").longValue();
				if (ts > TimestampUtils.toPrimitive(visit.getTimestampFavorite())) {
					visit.setFavorite(jBookmarked.get("val").booleanValue());
					visit.setTimestampFavorite(ts);
					update = true;
				}
			}
		}

		// One flag covers both fields, so checked and bookmarked changes are written in a single
		// update.
		if (update) {
			// The Green DAO object is updated in the database only if it is
			// saved after an update.
			visit.update();
		}

		// Notes are imported even when no visit field changed, since each note carries its own
		// timestamp.
		if (jVisit.hasNonNull("notes")) {
			importNotes(jVisit.get("notes"), visit);
		}

	}

	/**
	 * The rating writes to the visit row itself, while every other kind goes to its own note
	 * table.
	 */
	private void importNotes(JsonNode jNotes, MvLns visit) throws MapperException {

		if (jNotes.hasNonNull("rating")) {
			importRating(jNotes.get("rating"), visit);
		}

		if (jNotes.hasNonNull("written")) {
			importWrittenNotes(jNotes.get("written"), visit);
		}

		if (jNotes.hasNonNull("annotations")) {
			importAnnotations(jNotes.get("annotations"), visit);
		}

		if (jNotes.hasNonNull("photos")) {
			importPhotos(jNotes.get("photos"), visit);
		}

		if (jNotes.hasNonNull("audios")) {
			importAudios(jNotes.get("audios"), visit);
		}

		if (jNotes.hasNonNull("videos")) {
			importVideos(jNotes.get("videos"), visit);
		}

	}

	/**
	 * Each element must carry an id and a timestamp, otherwise readNoteId or readTimestamp throws
	 * and the whole import stops.
	 */
	private void importAnnotations(JsonNode jAnnotations, MvLns visit) throws MapperException {
		List<JsonNode> annotations = CollectionUtils.toList(jAnnotations.elements());
		for (JsonNode jAnnotation : annotations) {
			importAnnotationNote(jAnnotation, visit);
		}
	}

	private void importWrittenNotes(JsonNode jWritten, MvLns visit) throws MapperException {
		List<JsonNode> writtenNotes = CollectionUtils.toList(jWritten.elements());
		for (JsonNode jWritten2 : writtenNotes) {
			importWrittenNote(jWritten2, visit);
		}
	}

	private void importPhotos(JsonNode jPhotos, MvLns visit) throws MapperException {
		List<JsonNode> photoNotes = CollectionUtils.toList(jPhotos.elements());
		for (JsonNode jPhotoNote : photoNotes) {
			importPhotoNote(jPhotoNote, visit);
		}
	}

	private void importAudios(JsonNode jAudios, MvLns visit) throws MapperException {
		List<JsonNode> audioNotes = CollectionUtils.toList(jAudios.elements());
		for (JsonNode jAudioNote : audioNotes) {
			importAudioNote(jAudioNote, visit);
		}
	}

	private void importVideos(JsonNode jVideos, MvLns visit) throws MapperException {
		List<JsonNode> videoNotes = CollectionUtils.toList(jVideos.elements());
		for (JsonNode jVideoNote : videoNotes) {
			importVideoNote(jVideoNote, visit);
		}
	}

	private void importAnnotationNote(JsonNode jNote, MvLns visit) throws MapperException {

		// Both values are read before the delete check, so even a deletion entry without a
		// timestamp or id aborts the import.
		long ts = readTimestamp(jNote);
		String id = readNoteId(jNote);

		// A deletion is applied without comparing timestamps.
		if (isDeleted(jNote)) {
			session.getMvLnsAnnotationNoteDao().deleteByKey(id);
			return;
		}

		MvLnsAnnotationNote note = session.getMvLnsAnnotationNoteDao().load(id);
		if (note == null) {
			note = new MvLnsAnnotationNote();
			note.setId(id);
			// The visit link is set only on newly created notes; an existing note keeps the visit
			// it already has.
			note.setVisit(visit);
		}

		if (ts > TimestampUtils.toPrimitive(note.getTimestamp())) {

			note.setTimestamp(ts);

			if (jNote.hasNonNull("text")) {
				note.setText(jNote.get("text").textValue());
			}

			// Without a note field the annotation is flagged with setStabilo(true), and any note
			// text it already had is kept.
			if (jNote.hasNonNull("note")) {
				note.setNote(jNote.get("note").textValue());
				note.setStabilo(false);
			} else {
				note.setStabilo(true);
			}

			session.getMvLnsAnnotationNoteDao().insertOrReplace(note);
		}

	}

	private void importWrittenNote(JsonNode jNote, MvLns visit) throws MapperException {

		long ts = readTimestamp(jNote);
		String id = readNoteId(jNote);

		if (isDeleted(jNote)) {
			session.getMvLnsWrittenNoteDao().deleteByKey(id);
			return;
		}

		MvLnsWrittenNote note = session.getMvLnsWrittenNoteDao().load(id);
		if (note == null) {
			note = new MvLnsWrittenNote();
			note.setId(id);
			note.setVisit(visit);
		}

		if (ts > TimestampUtils.toPrimitive(note.getTimestamp())) {

			if (jNote.hasNonNull("timestamp")) {
				note.setTimestamp(jNote.get("timestamp").longValue());
			}

			// A missing text keeps the written note's previous text.
			if (jNote.hasNonNull("text")) {
				note.setWrittenNote(jNote.get("text").textValue());
			}

			session.getMvLnsWrittenNoteDao().insertOrReplace(note);
		}

	}

	private void importPhotoNote(JsonNode jNote, MvLns visit) throws MapperException {

		long ts = readTimestamp(jNote);
		String id = readNoteId(jNote);

		if (isDeleted(jNote)) {
			session.getMvLnsPhotoNoteDao().deleteByKey(id);
			return;
		}

		MvLnsPhotoNote note = session.getMvLnsPhotoNoteDao().load(id);
		if (note == null) {
			note = new MvLnsPhotoNote();
			note.setId(id);
			note.setVisit(visit);
		}

		if (ts > TimestampUtils.toPrimitive(note.getTimestamp())) {

			if (jNote.hasNonNull("timestamp")) {
				note.setTimestamp(jNote.get("timestamp").longValue());
			}

			// A missing azure key passes null, which leaves the blob unset; the note is saved with
			// or without one.
			attachAzureBlob(jNote.get("azure"), note);
			session.getMvLnsPhotoNoteDao().insertOrReplace(note);
		}

	}

	private void importVideoNote(JsonNode jNote, MvLns visit) throws MapperException {

		long ts = readTimestamp(jNote);
		String id = readNoteId(jNote);

		if (isDeleted(jNote)) {
			session.getMvLnsVideoNoteDao().deleteByKey(id);
			return;
		}

		MvLnsVideoNote note = session.getMvLnsVideoNoteDao().load(id);
		if (note == null) {
			note = new MvLnsVideoNote();
			note.setId(id);
			note.setVisit(visit);
		}

		if (ts > TimestampUtils.toPrimitive(note.getTimestamp())) {

			if (jNote.hasNonNull("timestamp")) {
				note.setTimestamp(jNote.get("timestamp").longValue());
			}

			attachAzureBlob(jNote.get("azure"), note);
			session.getMvLnsVideoNoteDao().insertOrReplace(note);
		}

	}

	private void importAudioNote(JsonNode jNote, MvLns visit) throws MapperException {

		long ts = readTimestamp(jNote);
		String id = readNoteId(jNote);

		if (isDeleted(jNote)) {
			session.getMvLnsAudioNoteDao().deleteByKey(id);
			return;
		}

		MvLnsAudioNote note = session.getMvLnsAudioNoteDao().load(id);
		if (note == null) {
			note = new MvLnsAudioNote();
			note.setId(id);
			note.setVisit(visit);
		}

		if (ts > TimestampUtils.toPrimitive(note.getTimestamp())) {

			if (jNote.hasNonNull("timestamp")) {
				note.setTimestamp(jNote.get("timestamp").longValue());
			}

			attachAzureBlob(jNote.get("azure"), note);
			session.getMvLnsAudioNoteDao().insertOrReplace(note);
		}

	}

	/**
	 * The rating has its own timestamp, TimestampNote5; a newer deleted entry, or one without val,
	 * clears the rating to null, and the visit row is written straight away.
	 */
	private void importRating(JsonNode jRating, MvLns visit) throws MapperException {

		long ts = readTimestamp(jRating);

		if (ts > TimestampUtils.toPrimitive(visit.getTimestampNote5())) {

			visit.setTimestampNote5(ts);

			if (isDeleted(jRating)) {
				visit.setNote5(null);
			} else if (jRating.hasNonNull("val")) {
				visit.setNote5(jRating.get("val").intValue());
			} else {
				visit.setNote5(null);
			}

			visit.update();
		}

	}

	/**
	 * Sets the blob name from blobName (asText converts a non-text value) and queues a download
	 * keyed by eventId, note id and note type. The task is queued before the caller saves the note
	 * row, and a missing azure or blobName node changes nothing.
	 */
	private void attachAzureBlob(JsonNode jAzure, NoteRecord note) {
		if (jAzure != null) {
			JsonNode azureBlob = jAzure.get("blobName");
			if (azureBlob != null) {
				note.setAzureBlob(azureBlob.asText());
				TaskManager.getInstance().addTask(NoteFileDownloadTask.create(
						eventId, note.getAzureBlob(), note.getId(), note.getNoteType()), true);
			}
		}
	}

	private static String readNoteId(JsonNode jNote) throws MapperException {
		if (!jNote.hasNonNull("id")) {
			throw new MapperException(String.format("No ID in the node %s", jNote.toString()));
		}
		return jNote.get("id").textValue();
	}

	/**
	 * A present but non-numeric timestamp reads as 0 through longValue.
	 */
	private static long readTimestamp(JsonNode jNote) throws MapperException {
		if (!jNote.hasNonNull("timestamp")) {
			throw new MapperException(String.format("No Timestamp in the node %s", jNote.toString()));
		}
		return jNote.get("timestamp").longValue();
	}

	private static boolean isDeleted(JsonNode jNote) {
		// asBoolean also treats the text "true" and non-zero numbers as deleted.
		return jNote.hasNonNull("isDeleted") &&
				jNote.get("isDeleted").asBoolean();
	}

}
