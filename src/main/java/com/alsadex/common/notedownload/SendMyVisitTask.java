/*
 * Builds a JSON delta of one event's visit data (bookmarks, checks, ratings and notes newer than a
 * cutoff), sends it through the event's requester, and maps the server's reply into the event's
 * database session. doExecute chains putLastUpdate, putLnsEntities and putReportModules onto one
 * root node, then send and parseResponse. Each step returns TaskManager's codes: 1 done, 2 failed,
 * 3 retry later, 4 drop. While the JSON is built, each non-deleted video, audio or photo note
 * becomes an UploadNoteFileTask, and these are queued only after both send and parse succeed.
 * JsonProperty fields survive in the persisted queue, while response and the upload list are
 * per-run state.
 */
package com.alsadex.common.notedownload;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.alsadex.Application;
import com.alsadex.auth.ProfileAccountHelper;
import com.alsadex.dao.DaoSession;
import com.alsadex.errors.ExpiredTokenException;
import com.alsadex.errors.MissingTokenException;
import com.alsadex.errors.UnknownEventException;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.lns.data.LnsModuleQueries;
import com.alsadex.mappers.sync.MyVisitMapper;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MvLns;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.models.MvLnsAudioNote;
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.models.MvLnsVideoNote;
import com.alsadex.models.MvLnsWrittenNote;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.JsonUtils;
import com.alsadex.utils.NetworkUtils;
import com.alsadex.utils.TimestampUtils;

import timber.log.Timber;

import java.net.SocketTimeoutException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SendMyVisitTask extends EventUploadTask {

	/**
	 * Module ids to report on. When non-empty, they are written into the "report" array and the
	 * request asks for an email notification.
	 */
	@JsonProperty("reportModuleList")
	private List<String> reportModuleIdList;
	@JsonProperty("email")
	private String email;
    @JsonProperty("getFullVisit")
    private boolean fullVisit;
	/**
	 * Reply of the last send, read by parseResponse. JsonIgnore keeps it out of the saved queue.
	 */
	@JsonIgnore
	Response response;
	/**
	 * Upload tasks collected while building the JSON. They are handed to TaskManager only after a
	 * successful send and parse.
	 */
	@JsonIgnore
	private List<UploadNoteFileTask> uploadNoteFileTasks = new LinkedList<UploadNoteFileTask>();

	/**
	 * No-argument constructor used by Jackson when TaskManager reloads the saved queue.
	 */
	public SendMyVisitTask() {}

	public SendMyVisitTask(final long eventId, final List<String> reportModuleIds, final String email, final boolean fullVisit) {
        super(eventId, false);
        reportModuleIdList = reportModuleIds;
		this.email = email;
        this.fullVisit = fullVisit;
	}

    /**
     * Incremental send with no report modules and no email.
     */
    public SendMyVisitTask(final long eventId) {
        this(eventId, null, null, false);
    }


    /**
     * With fullVisit true, the task sends lastUpdate 0 instead of the stored visit timestamp.
     */
    public SendMyVisitTask(final long eventId, final boolean fullVisit) {
        this(eventId, null, null, fullVisit);
    }

	/**
	 * Returns 4 for event id 0, so the queue drops the task. Otherwise it builds and sends the
	 * JSON; a result from send other than 1 is returned unchanged, and after a 1 parseResponse
	 * decides the final code.
	 */
	@Override
	public int doExecute(final Context context) {
		int taskResult;
		final long eventId = getEventId();
		if(eventId == 0) {
			taskResult = 4;
		} else {
			final ObjectNode rootNode = JsonUtils.getObjectMapper().createObjectNode();
			// Cleared first because the same task object is executed again on retry. Without this,
			// the list would keep entries from earlier attempts.
			uploadNoteFileTasks.clear();
            // Must run before putLnsEntities, which filters every entry against the returned
            // lastUpdate.
            final long lastUpdate = putLastUpdate(eventId, rootNode);
			putLnsEntities(eventId, rootNode, lastUpdate);
			putReportModules(rootNode);

			// Uses the same emptiness test as putReportModules, so email is requested only when a
			// report array was written.
			final boolean sendEmailNotification = !CollectionUtils.isEmpty(reportModuleIdList);
			taskResult = send(context, eventId, rootNode.toString(), sendEmailNotification);
			if (taskResult == 1) {
				taskResult = parseResponse();
				if (taskResult == 1) {
					// Media files are queued only once the server has accepted the JSON that names
					// their fileIds. addMissingTasks skips tasks already queued.
					TaskManager.getInstance().addMissingTasks(uploadNoteFileTasks);
					Application.getInstance().setUpdateReady(eventId, false);
				}
			}
		}
		return taskResult;
	}

    /**
     * Writes "lastUpdate" into the root and returns it as the cutoff. For example, fullVisit true
     * gives 0; otherwise the value comes from getLastVisitTimestamp(eventId).
     */
    private long putLastUpdate(final long eventId, final ObjectNode rootNode) {
        final long lastUpdate = fullVisit ? 0L : Application.getInstance().getLastVisitTimestamp(eventId);
        rootNode.put("lastUpdate", lastUpdate);
        return lastUpdate;
    }

    /**
     * Adds "report": [{"moduleId": id}, ...] in list order. Writes nothing for a null or empty
     * list.
     */
    private void putReportModules(final ObjectNode rootNode) {
        if (!CollectionUtils.isEmpty(reportModuleIdList)) {
            final ArrayNode reportArrayNode = rootNode.putArray("report");
            for (final String reportModuleId : reportModuleIdList) {
                reportArrayNode.addObject().put("moduleId", reportModuleId);
            }
        }
    }

    /**
     * Adds one "lns" entry per entity from loadUpdatedEntities, each with id and modId. When the
     * entity has a single-visit record, bookmarked and checked are written only if their
     * timestamps pass isNewer against lastUpdate. A "notes" object is then added, holding the
     * rating and the written, annotation, video, audio and photo arrays.
     */
    private void putLnsEntities(final long eventId, final ObjectNode rootNode, final long lastUpdate) {
        final List<LnsEntity> lns = LnsModuleQueries.loadUpdatedEntities(eventId, lastUpdate);

        if (!CollectionUtils.isEmpty(lns)) {
			final ArrayNode lnsArrayNode = rootNode.putArray("lns");
            for (final LnsEntity lnsEntity : lns) {
				final ObjectNode lnsNode = lnsArrayNode.addObject();
                lnsNode.put("id", lnsEntity.getId());
                lnsNode.put("modId", lnsEntity.getIdModule());
				final MvLns myVisitLns = lnsEntity.getSingleVisit();
				if (myVisitLns != null) {
                    if (TimestampUtils.isNewer(myVisitLns.getTimestampFavorite(), lastUpdate)) {
                        lnsNode.putObject("bookmarked")
                        		.put("val", BooleanUtils.toBoolean(myVisitLns.getFavorite()))
                        		.put("timestamp", myVisitLns.getTimestampFavorite());
                    }
                    if (TimestampUtils.isNewer(myVisitLns.getTimestampChecked(), lastUpdate)) {
                        lnsNode.putObject("checked")
                                .put("val", BooleanUtils.toBoolean(myVisitLns.getChecked()))
                                .put("timestamp", myVisitLns.getTimestampChecked());
                    }
					// Added even when no note passes the filter, so the server can receive an
					// empty notes object.
					final ObjectNode notesObjectNode = lnsNode.putObject("notes");
					final Integer note5Value = myVisitLns.getNote5();
                    if (TimestampUtils.isNewer(myVisitLns.getTimestampNote5(), lastUpdate)) {
                        final ObjectNode rating = notesObjectNode.putObject("rating")
						        .put("timestamp", myVisitLns.getTimestampNote5());
					    // A rating whose timestamp passes the filter but whose value is null is
					    // sent with isDeleted instead of val.
					    if (note5Value != null) {
						    rating.put("val", note5Value);
                        } else {
                            rating.put("isDeleted", true);
                        }
                    }

					final List<MvLnsWrittenNote> writtenNotes = myVisitLns.getWrittenNotes();
					if (!CollectionUtils.isEmpty(writtenNotes)) {
						// The array is created whenever the list is non-empty, so it stays empty
						// if no note passes isNewer.
						final ArrayNode writtenNotesArrayNode = notesObjectNode.putArray("written");
						for (final MvLnsWrittenNote writtenNote : writtenNotes) {
                            if (TimestampUtils.isNewer(writtenNote.getTimestamp(), lastUpdate)) {
                                final ObjectNode writtenNoteNode = writtenNotesArrayNode.addObject()
                                    .put("id", writtenNote.getId())
                                    .put("timestamp", writtenNote.getTimestamp());
                                // Deleted notes carry only id, timestamp and isDeleted; live ones
                                // add the text.
                                if (BooleanUtils.isTrue(writtenNote.getIsDeleted())) {
                                    writtenNoteNode.put("isDeleted", true);
                                } else {
                                    writtenNoteNode.put("text", writtenNote.getWrittenNote());
                                }
                            }
						}
					}
					final List<MvLnsAnnotationNote> annotationNotes = myVisitLns.getAnnotations();
					if (!CollectionUtils.isEmpty(annotationNotes)) {
						final ArrayNode annotationsArrayNode = notesObjectNode.putArray("annotations");
						for (final MvLnsAnnotationNote annotationNote : annotationNotes) {
                            if (TimestampUtils.isNewer(annotationNote.getTimestamp(), lastUpdate)) {
                                final ObjectNode annotationNoteNode = annotationsArrayNode.addObject()
                                        .put("id", annotationNote.getId())
                                        .put("timestamp", annotationNote.getTimestamp());
                                // Live annotations carry both text and note, while deleted ones
                                // carry only the isDeleted flag.
                                if (BooleanUtils.isTrue(annotationNote.getIsDeleted())) {
                                    annotationNoteNode.put("isDeleted", true);
                                } else {
                                    annotationNoteNode.put("text", annotationNote.getText())
                                            .put("note", annotationNote.getNote());
                                }
                            }
						}
					}
					final List<MvLnsVideoNote> videoNotes = myVisitLns.getVideos();
					if (!CollectionUtils.isEmpty(videoNotes)) {
						final ArrayNode videosArrayNode = notesObjectNode.putArray("videos");
						for (final MvLnsVideoNote videoNote : videoNotes) {
                            if (TimestampUtils.isNewer(videoNote.getTimestamp(), lastUpdate)) {
                                final ObjectNode videoNoteNode = videosArrayNode.addObject()
                                        .put("id", videoNote.getId())
                                        .put("timestamp", videoNote.getTimestamp());
                                // In the JSON, media notes carry only a fileId, which reuses the
                                // note id. The file itself is sent later by an UploadNoteFileTask
                                // of type "video".
                                if (BooleanUtils.isTrue(videoNote.getIsDeleted())) {
                                    videoNoteNode.put("isDeleted", true);
                                } else {
                                    final String videoNoteId = videoNote.getId();
                                    videoNoteNode.put("fileId", videoNoteId);
                                    final UploadNoteFileTask uploadTask = new UploadNoteFileTask(getEventId(), videoNoteId, videoNote.getUri(), videoNote.getTimestamp(), "video");
                                    uploadNoteFileTasks.add(uploadTask);
                                }
                            }
						}
					}
					final List<MvLnsAudioNote> audioNotes = myVisitLns.getAudioNotes();
					if (!CollectionUtils.isEmpty(audioNotes)) {
						final ArrayNode audiosArrayNode = notesObjectNode.putArray("audios");
						for (final MvLnsAudioNote audioNote : audioNotes) {
                            if (TimestampUtils.isNewer(audioNote.getTimestamp(), lastUpdate)) {
                                final ObjectNode audioNoteNode = audiosArrayNode.addObject()
                                        .put("id", audioNote.getId())
                                        .put("timestamp", audioNote.getTimestamp());
                                // Same pattern as videos, with upload type "audio".
                                if (BooleanUtils.isTrue(audioNote.getIsDeleted())) {
                                    audioNoteNode.put("isDeleted", true);
                                } else {
                                    String audioNoteId = audioNote.getId();
                                    audioNoteNode.put("fileId", audioNoteId);
                                    UploadNoteFileTask uploadTask = new UploadNoteFileTask(getEventId(), audioNoteId, audioNote.getUri(), audioNote.getTimestamp(), "audio");
                                    uploadNoteFileTasks.add(uploadTask);
                                }
                            }
						}
					}
					final List<MvLnsPhotoNote> photoNotes = myVisitLns.getPhotos();
					if (!CollectionUtils.isEmpty(photoNotes)) {
						final ArrayNode photosArrayNode = notesObjectNode.putArray("photos");
						for (final MvLnsPhotoNote photoNote : photoNotes) {
                            if (TimestampUtils.isNewer(photoNote.getTimestamp(), lastUpdate)) {
                                final ObjectNode photoNoteNode = photosArrayNode.addObject().put("id", photoNote.getId()).put("timestamp", photoNote.getTimestamp());
                                // Same pattern as videos, with upload type "photo".
                                if (BooleanUtils.isTrue(photoNote.getIsDeleted())) {
                                    photoNoteNode.put("isDeleted", true);
                                } else {
                                    String photoNoteId = photoNote.getId();
                                    photoNoteNode.put("fileId", photoNoteId);
                                    UploadNoteFileTask uploadTask = new UploadNoteFileTask(getEventId(), photoNoteId, photoNote.getUri(), photoNote.getTimestamp(), "photo");
                                    uploadNoteFileTasks.add(uploadTask);
                                }
                            }
						}
					}
                }
			}
		}
	}

	/**
	 * Parses the reply body through the event's DaoSession using callInTxNoException. Parse
	 * exceptions are caught inside the callable and returned as 2 rather than thrown out of that
	 * call.
	 */
	private int parseResponse() {
        int taskResult = 1;
		if (response != null && response.getBody() != null) {
			final DaoSession session = Application.getInstance().getSession(getEventId());
			taskResult = session.callInTxNoException(new Callable<Integer>() {
                @Override
                public Integer call() {
                    try {
                        // MyVisitMapper gets the body length, the session and the event id, and
                        // reads from the body stream.
                        new MyVisitMapper(response.getBody().length(), session, getEventId()).parse(response.getBody().in());
                        return 1;
                    } catch (Exception e) {
                        Timber.e(e, "Cannot parse myvisit response");
                        return 2;
                    }
                }
            });
        } else {
            Timber.e("MyVisit response null for event %d", getEventId());
        }
        return taskResult;
    }

    /**
     * Sends the JSON, stores the reply in response, and maps failures to queue codes: expired
     * token 2, missing token 4, timeout or no network 3, other RetrofitError 2, unknown event 4,
     * anything else 2.
     */
    private int send(final Context context, final long eventId, final String jsonData, final boolean sendEmail) {
		// Read before the request so that the exact token the server rejected is the one
		// invalidated in the expired-token branch.
		final String tokenId = ProfileAccountHelper.getProfileAuthToken(context, eventId);
        Timber.d("Sending myvisit...");
		final long start = System.nanoTime();
		int retCode;
        try {
            response = Application.getInstance().getRequester(eventId).sendMyVisit(jsonData, sendEmail, email);
            final long end = System.nanoTime();
		    Timber.d("myvisit successfully sent in %d ms", TimeUnit.MILLISECONDS.convert(end - start, TimeUnit.NANOSECONDS));
			retCode = 1;
        } catch (final ExpiredTokenException e) {
			Timber.w(e, "ExpiredTokenException error");
			logFailure(start);
			ProfileAccountHelper.invalidateProfileToken(context, tokenId);
			// Drops the stale token and reports a counted failure, so the queue's next attempt
			// reads a fresh token.
			retCode = 2;
		} catch (final MissingTokenException e) {
			Timber.d("Missing Token...");
			logFailure(start);
            EventBus.a().c(new MissingTokenEvent(eventId));
			// A missing token returns 4, so the queue drops the task instead of retrying without a
			// token.
			retCode = 4;
        } catch (final RetrofitError e) {
            Throwable innerError = e.getCause();
            // A timeout, or no network at all, is treated as transient. Code 3 makes TaskManager
            // requeue the task without counting a try and set an alarm; this path logs no failure
            // timing.
            if (innerError instanceof SocketTimeoutException || !NetworkUtils.isNetworkAvailable()) {
				Timber.w("Network error while sending myvisit, trying again later");
            	retCode = 3;
            } else {
				logFailure(start);
				Timber.e(e, "Error while sending myvisit");
            	retCode = 2;
            }
		} catch (final UnknownEventException e) {
			logFailure(start);
			Timber.e(e, "Unknown event %d", eventId);
			retCode = 4;
		} catch (final Throwable t) {
			logFailure(start);
			Timber.e(t, "Unknown Exception");
			retCode = 2;
		}
		return retCode;
	}

	/**
	 * Logs the time elapsed since start, converting the nanoTime difference to milliseconds. For
	 * example, 250,000,000 ns logs 250 ms.
	 */
	private void logFailure(final long start) {
		final long end = System.nanoTime();
		Timber.d("myvisit FAILED in %d ms", TimeUnit.MILLISECONDS.convert(end - start, TimeUnit.NANOSECONDS));
	}

	/**
	 * TaskManager's contains and remove use this. Two tasks with equal flag, email, module list,
	 * reply and upload list count as the same queue entry.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		SendMyVisitTask that = (SendMyVisitTask) o;

		if (fullVisit != that.fullVisit) return false;
		if (email != null ? !email.equals(that.email) : that.email != null) return false;
		if (reportModuleIdList != null ? !reportModuleIdList.equals(that.reportModuleIdList) : that.reportModuleIdList != null)
			return false;
		if (response != null ? !response.equals(that.response) : that.response != null)
			return false;
		if (uploadNoteFileTasks != null ? !uploadNoteFileTasks.equals(that.uploadNoteFileTasks) : that.uploadNoteFileTasks != null)
			return false;

		return true;
	}

	/**
	 * Hashes the same fields that equals compares, keeping the two consistent.
	 */
	@Override
	public int hashCode() {
		int result = (fullVisit ? 1 : 0);
		result = 31 * result + (reportModuleIdList != null ? reportModuleIdList.hashCode() : 0);
		result = 31 * result + (email != null ? email.hashCode() : 0);
		result = 31 * result + (response != null ? response.hashCode() : 0);
		result = 31 * result + (uploadNoteFileTasks != null ? uploadNoteFileTasks.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "SendMyVisitTask{" +
				"mReportModuleIdList=" + reportModuleIdList +
				", mEmail='" + email + '\'' +
				", mResponse=" + response +
				", mUploadNoteFileTasks=" + uploadNoteFileTasks +
				'}';
	}
}
