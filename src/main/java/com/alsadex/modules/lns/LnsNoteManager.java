/*
 * Records a user's favorites, ratings, media and notes on the entities of one event, writing them
 * through that event's DAO session. Each change goes through the entity's visit, which is created
 * on first use, and ends in notifyChange. notifyChange queues a send task, hands an LnsIdHolder to
 * EventBus.a().c and marks the event's visit as changed. Deletions are soft: the note is flagged,
 * given a new timestamp and updated, not removed.
 */
package com.alsadex.modules.lns;

import com.alsadex.Application;
import com.alsadex.common.notedownload.SendMyVisitTask;
import com.alsadex.common.notedownload.TaskManager;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MvLns;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.models.MvLnsAudioNote;
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.models.MvLnsVideoNote;
import com.alsadex.models.MvLnsWrittenNote;

public class LnsNoteManager
{
	/**
	 * Selects the per-event database session used for every read and write in this class.
	 */
	private final long eventId;

	public LnsNoteManager(final long eventId)
	{
		this.eventId = eventId;
	}

	public void setFavoriteById(String id, boolean isFavorite)
	{
		// An id with no stored entity loads null, which setFavorite ignores.
		LnsEntity entity = Application.getInstance().getSession(this.eventId).getLnsEntityDao().load(id);
		setFavorite(entity, isFavorite);
	}

	public void setFavorite(LnsEntity entity, boolean isFavorite)
	{
		if(entity != null)
		{
			MvLns visit = entity.createVisitIfNeeded();
			// Writes only on a real change. A favorite that was never set (null) always counts as
			// a change, so setting false on it still stores a timestamp.
			if(visit.getFavorite() == null || visit.getFavorite() != isFavorite)
			{
				visit.setFavorite(isFavorite);
				visit.setTimestampFavorite(System.currentTimeMillis());
				Application.getInstance().getSession(this.eventId).getMvLnsDao().insertOrReplace(visit);
				notifyChange();
			}
		}
	}

	public void toggleFavorite(LnsEntity entity)
	{
		if(entity != null)
		{
			MvLns visit = entity.createVisitIfNeeded();
			// A null favorite counts as false, so the first toggle sets it to true.
			boolean favoriteBefore = Boolean.TRUE.equals(visit.getFavorite());
			setFavorite(entity, !favoriteBefore);
		}
	}

	public void addPhoto(LnsEntity entity, String uri)
	{
		if(entity != null)
		{
			// The entity stores the uri itself; this method makes no DAO write.
			entity.addPhoto(uri);
			notifyChange();
		}
	}

	public void addVideo(LnsEntity entity, String uri)
	{
		if(entity != null)
		{
			entity.addVideo(uri);
			notifyChange();
		}
	}

	public void setRating(LnsEntity entity, int rating)
	{
		if(entity != null)
		{
			final MvLns visit = entity.createVisitIfNeeded();
			// The rating is saved with a fresh timestamp even when the value is unchanged.
			visit.setNote5(rating);
			visit.setTimestampNote5(System.currentTimeMillis());
			Application.getInstance().getSession(this.eventId).getMvLnsDao().insertOrReplace(visit);
			notifyChange();
		}
	}

	public void saveAudioNote(LnsEntity entity, MvLnsAudioNote note, String uri)
	{
		if(entity != null)
		{
			final MvLns visit = entity.createVisitIfNeeded();
			
			boolean regenerateOnError = false; 
			// A missing note means a new one: it gets a random UUID and is tied to the visit
			// before it is saved.
			if(note == null)
			{
				regenerateOnError = true; 
				note = new MvLnsAudioNote();
				note.setId(LnsNoteHelper.newId());
				note.setVisit(visit);
			}
			note.setUri(uri);
			note.setTimestamp(System.currentTimeMillis());
			try
			{
				Application.getInstance().getSession(this.eventId).getMvLnsAudioNoteDao().insertOrReplace(note);
			} 
			catch(Exception e)
			{
				// We change note id when an error occurs.
				if(regenerateOnError)
				{
					// Only new notes are retried, once, with a fresh UUID. A failed save of an
					// existing note is not retried, and an exception from the retry propagates to
					// the caller.
					note.setId(LnsNoteHelper.newId());
					Application.getInstance().getSession(this.eventId).getMvLnsAudioNoteDao().insertOrReplace(note);
				}
			}
			// The note is updated after the save, and the visit's audio-note list is reset so that
			// the next access reloads it with this note.
			note.update();
			visit.resetAudioNotes();
			notifyChange();
		}
	}

	public void saveWrittenNote(LnsEntity entity, MvLnsWrittenNote note, String writtenNote)
	{
		if(entity != null)
		{
			final MvLns visit = entity.createVisitIfNeeded();
			
			boolean regenerateOnError = false; 
			if(note == null)
			{
				regenerateOnError = true; 
				note = new MvLnsWrittenNote();
				note.setVisit(visit);
				note.setId(LnsNoteHelper.newId());
			}
			note.setWrittenNote(writtenNote);
			note.setTimestamp(System.currentTimeMillis());
			try
			{
				Application.getInstance().getSession(this.eventId).getMvLnsWrittenNoteDao().insertOrReplace(note);			
			}
			catch(Exception e)
			{
				// We change note id when an error occurs.
				if(regenerateOnError)
				{
					note.setId(LnsNoteHelper.newId());
					Application.getInstance().getSession(this.eventId).getMvLnsWrittenNoteDao().insertOrReplace(note);
				}
			}
			note.update();
			// The same reset as for audio notes, applied to the written-note list.
			visit.resetWrittenNotes();
			notifyChange();
		}
	}
	
	public void notifyChange()
	{
		TaskManager.getInstance().addIfAbsent(new SendMyVisitTask(eventId));
		EventBus.a().c(new LnsIdHolder(eventId));
		Application.getInstance().markVisitChanged(eventId);
	}

	public void deleteAudioNote(MvLnsAudioNote visitAudioNote)
	{
		// The flag and a new timestamp are written with update(), so the row stays in place and
		// records when it was deleted.
		visitAudioNote.setIsDeleted(true);
		visitAudioNote.setTimestamp(System.currentTimeMillis());
		visitAudioNote.update();
		notifyChange();
	}

	public void deleteAnnotationNote(MvLnsAnnotationNote visitAnnotationNote)
	{
		visitAnnotationNote.setIsDeleted(true);
		visitAnnotationNote.setTimestamp(System.currentTimeMillis());
		visitAnnotationNote.update();
		notifyChange();
	}

	public void deletePhotoNote(MvLnsPhotoNote visitPhotoNote)
	{
		visitPhotoNote.setIsDeleted(true);
		visitPhotoNote.setTimestamp(System.currentTimeMillis());
		visitPhotoNote.update();
		notifyChange();
	}

	public void deleteVideoNote(MvLnsVideoNote visitVideoNote)
	{
		visitVideoNote.setIsDeleted(true);
		visitVideoNote.setTimestamp(System.currentTimeMillis());
		visitVideoNote.update();
		notifyChange();
	}

	public void deleteWrittenNote(MvLnsWrittenNote visitWrittenNote)
	{
		visitWrittenNote.setIsDeleted(true);
		visitWrittenNote.setTimestamp(System.currentTimeMillis());
		visitWrittenNote.update();
		notifyChange();
	}
}
