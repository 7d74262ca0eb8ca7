/*
 * Shows the notes attached to one entity as cards in a staggered grid. loadData reads the note
 * action, whose comma-separated params decide which card slots appear, and fetches five lists of
 * audio, photo, video, written and annotation notes; onDataLoaded then binds a
 * StaggeredGridViewAdapter that reads those fields directly. Listener fields and the
 * onEventMainThread handlers route taps to the written, audio and rating dialogs, to the camera
 * and video recorder, to the gallery or to the entity details screen. Results are saved through
 * LnsNoteManager, and the affected list is reloaded. A long press on a card goes through
 * editingModeListener, which opens a contextual action mode whose delete action removes the
 * selected notes by type and then reloads every list.
 */
package com.alsadex.modules.lns.notes.details;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RatingBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ActionMode;

import com.alsadex.common.ui.dialogs.DialogCallback;
import com.alsadex.common.ui.dialogs.AudioPlayerListener;
import com.alsadex.common.ui.dialogs.NoteMDialog;
import com.alsadex.common.ui.dialogs.RateDialog;
import com.alsadex.common.ui.dialogs.audio.AudioDialog;
import com.alsadex.common.ui.gallery.GEGalleryActivity;
import com.alsadex.common.ui.views.notes.AnnotationNoteClickListener;
import com.alsadex.common.ui.views.notes.AudioNoteClickListener;
import com.alsadex.common.ui.views.notes.EditingModeListener;
import com.alsadex.common.ui.views.notes.NewNoteClickListener;
import com.alsadex.common.ui.views.notes.PhotoNoteClickListener;
import com.alsadex.common.ui.views.notes.VideoNoteClickListener;
import com.alsadex.common.ui.views.notes.WrittenNoteClickListener;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.LnsModuleQueries;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MvLns;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.models.MvLnsAudioNote;
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.models.MvLnsVideoNote;
import com.alsadex.models.MvLnsWrittenNote;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.lns.LnsIdHolder;
import com.alsadex.modules.lns.LnsNoteManager;
import com.alsadex.modules.lns.base.GELnsBasicFragment;
import com.alsadex.modules.lns.details.LnsArgs;
import com.alsadex.modules.lns.details.LnsDetailsFragment;
import com.alsadex.modules.stats.StatsTracker;
import com.alsadex.utils.DeviceUtils;
import com.alsadex.utils.IntentLauncher;
import com.alsadex.utils.Orientation;
import com.origamilabs.library.views.StaggeredGridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Also serves as the annotation and written-note click listener, so those taps arrive through
 * onAnnotationNoteSelected and onWrittenNoteSelected.
 */
public class LnsNotesDetailsFragment extends GELnsBasicFragment implements AnnotationNoteClickListener, WrittenNoteClickListener {
    /**
     * Filled lazily by getEntity. Read that method rather than this field.
     */
    protected LnsEntity entity;
    /**
     * Created in onCreate. Every save, rating and delete goes through it, so none of those paths
     * may run before onCreate.
     */
    private LnsNoteManager notesController;
    /**
     * Non-null only while the contextual delete mode is showing. onDestroyActionMode sets it back
     * to null, and the adapter clears each card's selection whenever it is null.
     */
    ActionMode actionMode;
    /**
     * Created on the first onEditingStarted and holds notes of mixed types. deleteSelected tells
     * them apart with instanceof.
     */
    List<Object> selectedItems;
    boolean editMode;
    private StaggeredGridView gridView;
    StaggeredGridViewAdapter adapter;
    /**
     * One card-type key per grid cell, made by splitting the note action's params on commas. The
     * adapter's count is this array's length, and it stays null (count 0) until loadData runs with
     * an entity.
     */
    String[] itemTypes;
    /**
     * The five note lists below are replaced by the load* methods and read live by the adapter's
     * getters. After reloading one of them, the grid shows the change only once refreshAdapter or
     * notifyDataSetChanged runs.
     */
    List<MvLnsAudioNote> audioNotes;
    List<MvLnsPhotoNote> photoNotes;
    List<MvLnsVideoNote> videoNotes;
    List<MvLnsWrittenNote> writtenNotes;
    List<MvLnsAnnotationNote> annotationNotes;
    /**
     * Handed to every NoteCardView by the adapter, so all cards share one selection set and one
     * action mode.
     */
    EditingModeListener editingModeListener = new EditingModeListener() {
        @Override
        public void onEditingStarted() {
            if(LnsNotesDetailsFragment.this.selectedItems == null) {
                LnsNotesDetailsFragment.this.selectedItems = new ArrayList();
            }

            LnsNotesDetailsFragment.this.editMode = true;
            // Starts at most one action mode. Later edit starts while it is open reuse it, which
            // keeps the selection count in a single title.
            if(LnsNotesDetailsFragment.this.actionMode == null) {
                LnsNotesDetailsFragment.this.actionMode = ((ActionBarActivity) LnsNotesDetailsFragment.this.getActivity()).startSupportActionMode(LnsNotesDetailsFragment.this.actionModeCallback);
            }

        }

        @Override
        public void onItemSelected(Object item) {
            // Relies on onEditingStarted having run first, because selectedItems and actionMode
            // are only created there.
            LnsNotesDetailsFragment.this.selectedItems.add(item);
            // The count is passed both as the plural quantity and as the format argument. With 3
            // notes selected, the title uses the resource's "other" form filled with 3.
            LnsNotesDetailsFragment.this.actionMode.setTitle(LnsNotesDetailsFragment.this.getResources().getQuantityString(R.plurals.plural_selected_elements, LnsNotesDetailsFragment.this.selectedItems.size(), new Object[]{Integer.valueOf(LnsNotesDetailsFragment.this.selectedItems.size())}));
        }

        @Override
        public void onItemDeselected(Object item) {
            // List.remove drops the first element equal to the item, then the title is recomputed
            // from the new size.
            LnsNotesDetailsFragment.this.selectedItems.remove(item);
            LnsNotesDetailsFragment.this.actionMode.setTitle(LnsNotesDetailsFragment.this.getResources().getQuantityString(R.plurals.plural_selected_elements, LnsNotesDetailsFragment.this.selectedItems.size(), new Object[]{Integer.valueOf(LnsNotesDetailsFragment.this.selectedItems.size())}));
        }

        @Override
        public boolean isEditing() {
            return LnsNotesDetailsFragment.this.editMode;
        }
    };

    /**
     * A null note tells showWrittenNoteDialog to start an empty dialog for a new note.
     */
    private NewNoteClickListener writtenNoteAddListener = new NewNoteClickListener() {
        @Override
        public void onNewNoteClicked() {
            LnsNotesDetailsFragment.this.showWrittenNoteDialog(null);

        }
    };
    /**
     * A null field id opens the entity details without preselecting a field.
     */
    private NewNoteClickListener detailsOpenListener = new NewNoteClickListener() {
        @Override
        public void onNewNoteClicked() {
            LnsNotesDetailsFragment.this.openDetails(null);

        }
    };
    NewNoteClickListener cameraListener = new NewNoteClickListener() {
        @Override
        public void onNewNoteClicked() {
            LnsNotesDetailsFragment.this.takePhoto();
        }
    };
    NewNoteClickListener videoRecordListener = new NewNoteClickListener() {
        @Override
        public void onNewNoteClicked() {
            LnsNotesDetailsFragment.this.recordVideo();
        }
    };
    private PhotoNoteClickListener photoClickListener = new PhotoNoteClickListener() {
        @Override
        public void onPhotoNoteSelected(MvLnsPhotoNote note) {
            LnsNotesDetailsFragment.this.openPhoto(note);

        }
    };
    /**
     * With at least one photo, opens the gallery at the first photo. With none or a null list, it
     * falls through to the camera instead.
     */
    private View.OnClickListener photosClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(LnsNotesDetailsFragment.this.photoNotes != null && !LnsNotesDetailsFragment.this.photoNotes.isEmpty()) {
                LnsNotesDetailsFragment.this.openGallery(LnsNotesDetailsFragment.this.photoNotes, 0);
            } else {
                LnsNotesDetailsFragment.this.cameraListener.onNewNoteClicked();
            }

        }
    };
    private VideoNoteClickListener videoPlayListener = new VideoNoteClickListener() {
        @Override
        public void onVideoNoteSelected(MvLnsVideoNote note) {
            IntentLauncher.openVideo(LnsNotesDetailsFragment.this, Uri.parse(note.getUri()));
        }
    };
    private View.OnClickListener videosClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(LnsNotesDetailsFragment.this.videoNotes != null && !LnsNotesDetailsFragment.this.videoNotes.isEmpty()) {
                LnsNotesDetailsFragment.this.recordVideo();
            } else {
                LnsNotesDetailsFragment.this.videoRecordListener.onNewNoteClicked();
            }

        }
    };
    private NewNoteClickListener audioAddListener = new NewNoteClickListener() {
        @Override
        public void onNewNoteClicked() {
            LnsNotesDetailsFragment.this.showAudioDialog(null);

        }
    };
    /**
     * Does nothing. The audio card's click event is routed here.
     */
    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    private AudioNoteClickListener audioClickListener = new AudioNoteClickListener() {
        @Override
        public void onAudioNoteSelected(MvLnsAudioNote audioNote) {
            showAudioDialog(audioNote);
        }
    };
    ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            menu.clear();
            // Item id 0 is what onActionItemClicked checks for delete. The themed drawable picks
            // the dark or light trash icon, and 2 is MenuItem.SHOW_AS_ACTION_ALWAYS.
            menu.add(0, 0, 0, R.string.delete).setIcon(((GEBaseActivity)LnsNotesDetailsFragment.this.getActivity()).getThemedDrawable(R.drawable.ic_action_trash_holo_dark, R.drawable.ic_action_trash_holo_light)).setShowAsAction(2);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu was not changed, since it was fully built in
            // onCreateActionMode.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            boolean isHandled = false;
            if(item.getItemId() == 0) {
                // Deletion must come before finish: finishing triggers onDestroyActionMode, which
                // clears selectedItems.
                LnsNotesDetailsFragment.this.deleteSelected();
                LnsNotesDetailsFragment.this.actionMode.finish();
                isHandled = true;
            }

            return isHandled;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // After the mode closes, notifyDataSetChanged rebinds every card. Because actionMode
            // is now null, the adapter's getView calls clearSelection on each one.
            LnsNotesDetailsFragment.this.selectedItems.clear();
            LnsNotesDetailsFragment.this.editMode = false;
            LnsNotesDetailsFragment.this.actionMode = null;
            if(LnsNotesDetailsFragment.this.adapter != null) {
                LnsNotesDetailsFragment.this.adapter.notifyDataSetChanged();
            }

        }
    };

    /**
     * The entity id stored here is read back by getEntity and getEntityId.
     */
    public static LnsNotesDetailsFragment newInstance(String lnsId, String entityId) {
        LnsNotesDetailsFragment fragment = new LnsNotesDetailsFragment();
        Bundle arguments = new Bundle();
        arguments.putString("key_lns_module_id", lnsId);
        arguments.putString("key_entityid", entityId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.editMode = false;
        // The manager is bound to this fragment's module id for all later saves and deletes.
        this.notesController = new LnsNoteManager(this.getLnsModuleId());
    }

    @Override
    public int getLayoutId() {
        return R.layout.lns_notes_details;
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        this.gridView = (StaggeredGridView) view.findViewById(R.id.gridview_lns_notes_details);
    }

    /**
     * Caches the first loaded entity. If loadEntity returns null, nothing is cached and each call
     * queries again.
     */
    protected LnsEntity getEntity() {
        if(this.entity == null) {
            String entityId = this.getArguments().getString("key_entityid");
            this.entity = ((LnsModuleQueries) getModuleQueries()).loadEntity(entityId);
        }
        return this.entity;
    }

    protected String getEntityId() {
        return this.getArguments().getString("key_entityid");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Finishing the mode clears the selection before the grid is re-laid out with a new column
        // count.
        if (this.actionMode != null) {
            this.actionMode.finish();
        }

        if(this.gridView != null) {
            // Two columns in portrait and three in landscape.
            int colNum = 2;
            if(DeviceUtils.getOrientation() == Orientation.Landscape) {
                colNum = 3;
            }

            this.gridView.setColumnCount(colNum);
        }

    }

    @Override
    protected String getScreenTitle() {
        return this.getEntity().getTitle();
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected boolean isToolbarVisible() {
        return true;
    }

    /**
     * Order matters: itemTypes is set first so the adapter has a count, and createVisitIfNeeded
     * runs before the lists load. Returns null, so onDataLoaded always receives null. Without an
     * entity nothing loads, itemTypes stays null and the grid is empty.
     */
    @Override
    protected Object loadData() {
        super.loadData();
        if(this.getEntity() != null) {
            this.parseItemTypes(((LnsModuleQueries)this.getModuleQueries()).loadNoteAction(this.getModule().getIdStructure()));
            this.getEntity().createVisitIfNeeded();
            this.loadAnnotations();
            this.loadAudios();
            this.loadPhotos();
            this.loadVideos();
            this.loadWrittenNotes();
        }

        return null;
    }

    /**
     * A missing action or missing params becomes "". In Java, "".split(",") yields one empty
     * entry, so the grid still gets a single cell. Similarly, "a,b" yields two cells.
     */
    private void parseItemTypes(LnsAction noteAction) {
        String itemTypesString = null;
        if(noteAction != null) {
            itemTypesString = noteAction.getJsonParams();
        }

        if(itemTypesString == null) {
            itemTypesString = "";
        }

        this.itemTypes = itemTypesString.split(",");
    }

    @Override
    protected void onDataLoaded(Object result) {
        super.onDataLoaded(result);
        // The adapter is built only after loading so that getCount sees the new itemTypes.
        this.adapter = new StaggeredGridViewAdapter(this);
        this.gridView.setAdapter(this.adapter);
    }

    private void loadAnnotations() {
        this.annotationNotes = LnsModuleQueries.loadAnnotationNotes(this.getLnsModuleId(), this.getEntityId());
    }

    private void loadPhotos() {
        this.photoNotes = LnsModuleQueries.loadPhotoNotes(this.getLnsModuleId(), this.getEntityId());
    }

    private void loadVideos() {
        this.videoNotes = LnsModuleQueries.loadVideoNotes(this.getLnsModuleId(), this.getEntityId());
    }

    private void loadAudios() {
        this.audioNotes = LnsModuleQueries.loadAudioNotes(this.getLnsModuleId(), this.getEntityId());
    }

    private void loadWrittenNotes() {
        this.writtenNotes = LnsModuleQueries.loadWrittenNotes(this.getLnsModuleId(), this.getEntityId());
    }

    @Override
    public void onWrittenNoteSelected(MvLnsWrittenNote note) {
        showWrittenNoteDialog(note);
    }

    private void showWrittenNoteDialog(MvLnsWrittenNote note) {
        // For an existing note its text is prefilled. For null the dialog opens empty.
        final NoteMDialog dialog = NoteMDialog.newInstance(this.getString(R.string.written_note), note == null?null:note.getWrittenNote());
        dialog.setMultiLine(true);
        dialog.setPositiveButton(this.getString(R.string.submit), new DialogCallback() {
            @Override
            public void onDialogEvent(Dialog populatedDialog) {
                // Passes the original note (null for a new one) together with the edited text,
                // then closes the dialog.
                LnsNotesDetailsFragment.this.saveWrittenNote(note, dialog.getNoteText());
                populatedDialog.dismiss();
            }
        });
        dialog.setNegativeButton(this.getString(R.string.cancel), new DialogCallback() {
            @Override
            public void onDialogEvent(Dialog populatedDialog) {
                populatedDialog.dismiss();
            }
        });
        dialog.setOnPlayerAttachedListener(new AudioPlayerListener() {
            @Override
            public void onPlayerAttached(Dialog populatedDialog) {
                LnsNotesDetailsFragment.this.onDialogAttached();
            }
        });
        // The fragment tag "writingDialog" identifies this dialog in the fragment manager.
        dialog.show(this.getFragmentManager(), "writingDialog");
    }

    private void saveWrittenNote(MvLnsWrittenNote note, CharSequence charSequence) {
        // A null text stays null instead of becoming the string "null". Every save is also
        // reported to StatsTracker.
        this.notesController.saveWrittenNote(this.getEntity(), note, charSequence == null?null:charSequence.toString());
        StatsTracker.getInstance().trackNoteWritten(this.getLnsModuleId(), this.getEntityId());
    }

    private void saveRating(int rating) {
        // Saves the rating on the entity and logs a rating event for this module and entity.
        this.notesController.setRating(this.getEntity(), rating);
        StatsTracker.getInstance().trackNoteRating(this.getLnsModuleId(), this.getEntityId());
    }


    private void saveAudioNote(MvLnsAudioNote audio, String sourcePath) {
        // Stores the recorded file for the entity, passing the existing audio note (null for a new
        // one), and logs the event.
        this.notesController.saveAudioNote(this.getEntity(), audio, sourcePath);
        StatsTracker.getInstance().trackNoteAudio(this.getLnsModuleId(), this.getEntityId());
    }

    @Override
    public void onAnnotationNoteSelected(MvLnsAnnotationNote note) {
        // Opens the details screen focused on the annotation's field, or unfocused when the note
        // is null.
        this.openDetails(note == null?null:note.getFieldId());
    }

    private void openDetails(Long fieldId) {
        Bundle args = LnsArgs.createArguments(this.getEntity());
        if(fieldId != null) {
            // Only added when a field id exists, so LnsDetailsFragment sees no key_field_id
            // otherwise.
            args.putLong("key_field_id", fieldId.longValue());
        }

        LnsDetailsFragment fragment = LnsDetailsFragment.newInstance(args);
        ((GEMainActivity)this.getActivity()).addFragment(fragment, "lnsnotesdetails");

    }

    /**
     * Launches the camera with the camera request code. The returned uri is saved in the state
     * bundle under image_uri, which handleCameraResult reads and removes.
     */
    final void takePhoto() {
        Uri uri = IntentLauncher.takePhoto(this, this.getResources().getInteger(R.integer.requestcode_camera));
        // Kept for the camera result in case the returned intent carries no data
        if(uri != null) {
            Bundle args = this.getStateBundle();
            args.putString("image_uri", uri.toString());
        }
    }

    final void recordVideo() {
        IntentLauncher.recordVideo(this, this.getResources().getInteger(R.integer.requestcode_video));
    }

    private void openPhoto(MvLnsPhotoNote note) {
        // indexOf gives -1 when the note is not in the list. Math.max clamps that to 0, so the
        // gallery then opens at the first photo.
        int index = Math.max(0, this.photoNotes.indexOf(note));
        this.openGallery(this.photoNotes, index);
    }

    private void openGallery(List<MvLnsPhotoNote> photos, int index) {

        // Copies each note's uri in list order, so index positions match photoNotes.
        String[] photoUris = new String[photos.size()];
        int i = 0;
        for (MvLnsPhotoNote photoNote : photos) {
            photoUris[i++] = photoNote.getUri();
        }

        this.startGallery(photoUris, index);
    }

    private void startGallery(String[] photoUris, int index) {
        // The gallery receives all photo uris, the entity title and the start position as extras.
        Intent intent = new Intent(this.getActivity(), GEGalleryActivity.class);
        intent.putExtra("key_images", photoUris);
        intent.putExtra("key_title", this.getEntity().getTitle());
        intent.putExtra("key_start_position", index);
        this.startActivity(intent);
    }

    private void showAudioDialog(MvLnsAudioNote audio) {
        // The recording name is built from the entity id, so id "42" gives "Audio_Note_42".
        String name = String.format("Audio_Note_%s", new Object[]{this.getEntityId()});
        // An existing note's uri lets the dialog open on that recording. A null note starts a new
        // one.
        String existing = audio != null?audio.getUri():null;
        final AudioDialog audioDialog = AudioDialog.newInstance(this.getString(R.string.audio_note), name, existing);
        audioDialog.setNegativeButton(this.getString(R.string.cancel), new DialogCallback() {
            @Override
            public void onDialogEvent(Dialog populatedDialog) {
                populatedDialog.dismiss();
            }
        });
        audioDialog.setPositiveButton(this.getString(R.string.submit), new DialogCallback() {
            @Override
            public void onDialogEvent(Dialog populatedDialog) {
                // Resets the dialog's audio before reading the source path.
                audioDialog.resetAudio();
                // An empty path means nothing was recorded, so the dialog closes without saving.
                if(!TextUtils.isEmpty(audioDialog.getSourcePath())) {
                    LnsNotesDetailsFragment.this.saveAudioNote(audio, audioDialog.getSourcePath());
                }

                populatedDialog.dismiss();
            }
        });
        audioDialog.show(this.getFragmentManager(), "audio_dialog");
    }

    private void showRatingDialog(int rating) {
        // A rating of -1 is passed when no value exists, as computed in the Note5ViewHolder
        // handler.
        final RateDialog dialog = RateDialog.newInstance(this.getString(R.string.rating), rating);
        dialog.setPositiveButton(this.getString(R.string.submit), new DialogCallback() {
            @Override
            public void onDialogEvent(Dialog populatedDialog) {
                // The RatingBar's float is truncated, so 3.5 stars saves as 3.
                int rating = (int)((RatingBar)populatedDialog.findViewById(R.id.visit_rating)).getRating();
                LnsNotesDetailsFragment.this.saveRating(rating);
                populatedDialog.dismiss();
            }
        });
        dialog.setNegativeButton(this.getString(R.string.cancel), new DialogCallback() {
            @Override
            public void onDialogEvent(Dialog populatedDialog) {
                populatedDialog.dismiss();
            }
        });
        dialog.show(this.getFragmentManager(), "ratingDialog");
    }

    /**
     * After deleting each note through its type-specific call, refreshes the entity and resets the
     * visit's five cached collections, then reloads all lists. It does not notify the adapter
     * itself; the redraw comes from onDestroyActionMode after finish.
     */
    final void deleteSelected() {
        if(this.selectedItems != null) {
            for (Iterator iterator = this.selectedItems.iterator(); iterator.hasNext(); ) {
                Object item = iterator.next();

                // Items of any other type are skipped silently.
                if (item instanceof MvLnsAudioNote) {
                    notesController.deleteAudioNote((MvLnsAudioNote) item);
                } else if (item instanceof MvLnsAnnotationNote) {
                    notesController.deleteAnnotationNote((MvLnsAnnotationNote) item);
                } else if (item instanceof MvLnsPhotoNote) {
                    notesController.deletePhotoNote((MvLnsPhotoNote) item);
                } else if (item instanceof MvLnsVideoNote) {
                    notesController.deleteVideoNote((MvLnsVideoNote) item);
                } else if (item instanceof MvLnsWrittenNote) {
                    notesController.deleteWrittenNote((MvLnsWrittenNote) item);
                }
            }

            getEntity().refresh();
            getEntity().createVisitIfNeeded().resetAudioNotes();
            getEntity().createVisitIfNeeded().resetPhotos();
            getEntity().createVisitIfNeeded().resetWrittenNotes();
            getEntity().createVisitIfNeeded().resetVideos();
            getEntity().createVisitIfNeeded().resetAnnotations();


            loadAnnotations();
            loadAudios();
            loadPhotos();
            loadVideos();
            loadWrittenNotes();
        }
    }

    private void refreshAdapter() {
        if(this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK, so cancelled captures do nothing and do not reach super.
        if(resultCode == -1) {
            if(requestCode == this.getResources().getInteger(R.integer.requestcode_camera)) {
                this.handleCameraResult(data);
            } else if(requestCode == this.getResources().getInteger(R.integer.requestcode_video)) {
                this.handleVideoResult(data);
            }

            // Runs after the handlers have reloaded their list, so the grid shows the new note.
            this.refreshAdapter();
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void handleCameraResult(Intent data) {
        String url;
        // Prefers the uri in the returned intent. Otherwise it falls back to the one stored by
        // takePhoto and removes it so a later result cannot reuse it.
        if(data != null && !TextUtils.isEmpty(data.getDataString())) {
            url = data.getDataString();
        } else {
            Bundle args = this.getStateBundle();
            url = args.getString("image_uri");
            args.remove("image_uri");
        }

        // With no uri from either source, no photo note is added and nothing is logged.
        if(!TextUtils.isEmpty(url)) {
            StatsTracker.getInstance().trackNotePhoto(this.getLnsModuleId(), this.getEntityId());
            this.notesController.addPhoto(this.getEntity(), url);
            this.loadPhotos();
        }

    }

    private void handleVideoResult(Intent data) {
        // Videos have no stored fallback: without a data uri in the intent, no video note is
        // added.
        if(data != null && !TextUtils.isEmpty(data.getDataString())) {
            LnsEntity entity = this.getEntity();
            StatsTracker.getInstance().trackNoteVideo(this.getLnsModuleId(), this.getEntityId());
            this.notesController.addVideo(entity, data.getDataString());
            this.loadVideos();
        }

    }


    @Override
    protected void trackVisit() {
        super.trackVisit();
        // Adds a note-screen event for this module and entity on top of the base visit tracking.
        StatsTracker.getInstance().trackNote(this.getLnsModuleId(), this.getEntityId());
    }

    /**
     * The onEventMainThread handlers below forward each event type to the matching listener or
     * method, so event-driven and listener-driven paths behave the same.
     */
    public void onEventMainThread(CameraNoteClickEvent event) {
        cameraListener.onNewNoteClicked();
    }

    public void onEventMainThread(NewVideoNoteEvent event) {
        videoRecordListener.onNewNoteClicked();
    }

    public void onEventMainThread(StabiloNoteClickEvent event) {
        detailsOpenListener.onNewNoteClicked();
    }

    public void onEventMainThread(Note5ClickEvent event) {
        audioAddListener.onNewNoteClicked();
    }

    public void onEventMainThread(NewWrittenNoteEvent event) {
        writtenNoteAddListener.onNewNoteClicked();
    }

    /**
     * Uses -1 when there is no single visit or it has no note5 value, then opens the rating dialog
     * with that value.
     */
    public void onEventMainThread(Note5ViewHolder note5) {
        MvLns singleVisit = getEntity().getSingleVisit();
        int note5Value = -1;
        if(singleVisit != null && singleVisit.getNote5() != null) {
            note5Value = singleVisit.getNote5();
        }

        showRatingDialog(note5Value);
    }

    public void onEventMainThread(PhotoNoteClickEvent event) {
        // A null view is passed because photosClickListener never reads its argument.
        photosClickListener.onClick(null);
    }

    public void onEventMainThread(VideoNoteClickEvent event) {
        videosClickListener.onClick(null);
    }

    public void onEventMainThread(AudioNoteClickEvent event) {
        emptyClickListener.onClick(null);
    }

    public void onEventMainThread(WrittenNoteClickEvent event) {
    }

    public void onEventMainThread(AnnotationNoteClickEvent event) {
    }

    public void onEventMainThread(PhotoNoteEvent event) {
        photoClickListener.onPhotoNoteSelected(event.photoNote);
    }

    public void onEventMainThread(VideoNoteEvent event) {
        videoPlayListener.onVideoNoteSelected(event.videoNote);
    }

    public void onEventMainThread(AudioNoteEvent event) {
        audioClickListener.onAudioNoteSelected(event.audioNote);
    }

    public void onEventMainThread(WrittenNoteEvent event) {
        onWrittenNoteSelected(event.writtenNote);
    }

    public void onEventMainThread(AnnotationNoteEvent event) {
        onAnnotationNoteSelected(event.annotationNote);
    }

    /**
     * When the event refers to this fragment's module, reloads all five lists and redraws the
     * grid.
     */
    public void onEventMainThread(LnsIdHolder event) {
        if(event.getLnsId() == getLnsModuleId()) {
            loadPhotos();
            loadVideos();
            loadAudios();
            loadAnnotations();
            loadWrittenNotes();
            refreshAdapter();
        }
    }

}
