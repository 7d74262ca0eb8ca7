/*
 * A card that shows one kind of note at a time, under a "new" text view whose left icon marks the
 * kind. Annotation and written notes appear as a tag list; audio, video and photo notes appear as
 * a scrolling grid with two images per row. Each setter replaces the container's content and
 * switches the selector overlay, which draw paints over the background, off for tag lists and on
 * for grids. Taps go to the listener for that kind of note unless the EditingModeListener reports
 * editing. While editing, a tap toggles the item's selected state and reports it, and a long press
 * always does this. The setters need onFinishInflate to have run, since container and newTextView
 * come from the inflated children.
 */
package com.alsadex.common.ui.views.notes;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.RequestCreator;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.common.ui.views.tags.AnnotationNoteTagView;
import com.alsadex.common.ui.views.tags.TagViewContainer;
import com.alsadex.common.ui.views.tags.WrittenNoteTagView;
import com.alsadex.jfhod.R;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.models.MvLnsAudioNote;
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.models.MvLnsVideoNote;
import com.alsadex.models.MvLnsWrittenNote;
import com.alsadex.utils.BitmapUtils;
import com.alsadex.utils.DisplayUtils;
import com.alsadex.utils.MediaType;
import com.alsadex.utils.MediaUtils;

import java.io.FileNotFoundException;
import java.util.List;

public class NoteCardView extends FrameLayout {

    private ViewGroup container;
    private TextView newTextView;

    /**
     * Package-private so AnnotationNoteTagListener and WrittenNoteTagListener can read these
     * listeners and the editing state directly.
     */
    VideoNoteClickListener videoNoteClickListener;
    PhotoNoteClickListener photoNoteClickListener;
    AudioNoteClickListener audioNoteClickListener;
    NewNoteClickListener newNoteClickListener;
    WrittenNoteClickListener writtenNoteClickListener;
    AnnotationNoteClickListener annotationNoteClickListener;
    EditingModeListener editingModeListener;

    /**
     * Selector painted over the background in draw while drawableEnabled is true; its state
     * follows the view's drawable state.
     */
    private Drawable cardDrawable;
    /**
     * Overlay area, recomputed in onSizeChanged.
     */
    private Rect bounds = new Rect();
    /**
     * Last list passed to a setter, compared by reference, so a repeat call with the same list
     * instance does nothing even if its contents changed.
     */
    private Object notes; // List of any note types

    /**
     * False while a tag list (annotation or written) is shown, true for image grids (audio, video,
     * photo).
     */
    private boolean drawableEnabled;

    public NoteCardView(Context context) {
        super(context);
        init(context);
    }

    public NoteCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NoteCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setOnEditingModeListener(EditingModeListener editingModeListener) {
        this.editingModeListener = editingModeListener;
    }

    public void setOnAudioNoteClickListener(AudioNoteClickListener audioNoteClickListener) {
        this.audioNoteClickListener = audioNoteClickListener;
    }

    public void setOnVideoNoteClickListener(VideoNoteClickListener videoNoteClickListener) {
        this.videoNoteClickListener = videoNoteClickListener;
    }

    public void setOnPhotoNoteClickListener(PhotoNoteClickListener photoNoteClickListener) {
        this.photoNoteClickListener = photoNoteClickListener;
    }

    public void setOnNewClickListener(NewNoteClickListener newNoteClickListener) {
        this.newNoteClickListener = newNoteClickListener;
    }

    public void setOnAnnotationNoteClickListener(AnnotationNoteClickListener annotationNoteClickListener) {
        this.annotationNoteClickListener = annotationNoteClickListener;
    }

    public void setOnWrittenNoteClickListener(WrittenNoteClickListener writtenNoteClickListener) {
        this.writtenNoteClickListener = writtenNoteClickListener;
    }

    private void init(Context context) {
        prepare();
        setBackgroundResource(R.drawable.card_background_normal);
        setPadding(0, 0, 0, 0);
        setMinimumHeight((int) getResources().getDimension(R.dimen.note_card_minheight));
        setClickable(true);
        cardDrawable = ContextCompat.getDrawable(getContext(), R.drawable.selector_card);
        // Routes the drawable's invalidations to this view; verifyDrawable accepts it so they lead
        // to a redraw.
        cardDrawable.setCallback(this);

        drawableEnabled = true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Both views come from the inflated layout; every setter below uses them, so they must not
        // be called before inflation finishes.
        container = (ViewGroup) findViewById(R.id.framelayout_notecard_container);
        newTextView = (TextView) findViewById(R.id.textview_notecard_new);
        newTextView.setOnClickListener(newClickHandler);
    }

    private void prepare() {
    }

    /**
     * Forwards taps on the new text view; does nothing while no NewNoteClickListener is set.
     */
    private OnClickListener newClickHandler = new OnClickListener() {
        public void onClick(View v) {
            if (newNoteClickListener != null) {
                newNoteClickListener.onNewNoteClicked();
            }
        }
    };

    private void setTextViewLeftDrawableRes(int drawableId) {
        // getCompoundDrawables returns left, top, right and bottom; only the left one is replaced
        // and the other three are kept.
        Drawable[] drawables = newTextView.getCompoundDrawables();
        newTextView.setCompoundDrawablesWithIntrinsicBounds(
                ContextCompat.getDrawable(getContext(), drawableId),
                drawables[1], drawables[2], drawables[3]);
    }

    public void disableDrawables() {
        this.drawableEnabled = false;
    }

    public void enableDrawables() {
        this.drawableEnabled = true;
    }

    private View createTagListView() {
        // Uses container for layout params without attaching; the caller adds the view itself.
        return LayoutInflater.from(getContext()).inflate(R.layout.widget_taglistview_inscrollview, container, false);
    }

    private ScrollView createScrollView() {
        return (ScrollView) LayoutInflater.from(getContext()).inflate(R.layout.scrollview_linearlayout, container, false);
    }

    private LinearLayout createRowLayout() {
        // Full-width horizontal row; the grid setters fill it with at most two images.
        LinearLayout row = new LinearLayout(getContext());
        row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    public void setAnnotationNotes(final List<MvLnsAnnotationNote> annotationNotes, final AnnotationNoteClickListener mAnnotationNoteClickListener) {
        // Reference check: the same list instance returns at once, without clearing or changing
        // the icon. So does null while the card has no list yet.
        if (annotationNotes == notes) {
            return;
        }
        notes = annotationNotes;
        setTextViewLeftDrawableRes(R.drawable.ic_action_stabilo_holo_dark);
        disableDrawables();
        container.removeAllViews();

        // With a null or empty list the card is left empty, and the click listener argument is not
        // stored.
        if (annotationNotes != null && !annotationNotes.isEmpty()) {
            ViewGroup tagListView = (ViewGroup) createTagListView();
            TagViewContainer tagViewContainer = (TagViewContainer) tagListView.findViewById(R.id.tagviewcontainer);
            for (final MvLnsAnnotationNote note : annotationNotes) {
                // Each tag gets its own listener bound to this card and note, so taps are routed
                // through the card's editing state.
                AnnotationNoteTagView view = tagViewContainer.addAnnotationNoteTag(note, new AnnotationNoteTagListener(NoteCardView.this, note));
                // A long press always toggles selection, which also starts editing mode if it is
                // off.
                view.setOnLongClickListener(new OnLongClickListener() {
                    public boolean onLongClick(View v) {
                        toggleSelection(v, note);
                        return true;
                    }
                });
            }
            container.addView(tagListView);
            setOnAnnotationNoteClickListener(mAnnotationNoteClickListener);
        }
    }

    public void setAudioNotes(final List<MvLnsAudioNote> audioNotes) {
        if (audioNotes == notes) {
            return;
        }
        notes = audioNotes;
        setTextViewLeftDrawableRes(R.drawable.ic_action_mic_holo_dark);
        enableDrawables();
        container.removeAllViews();

        if (audioNotes != null && !audioNotes.isEmpty()) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            ScrollView scrollView = createScrollView();
            // Two notes per row

            LinearLayout row = null;
            // This local shadows the container field: it is the scroll view's inner LinearLayout
            // that holds the rows, while this.container below is the card's own container.
            LinearLayout container = (LinearLayout) scrollView.getChildAt(0);

            for (int i = 0; i < audioNotes.size(); i++) {
                final MvLnsAudioNote note = audioNotes.get(i);
                // A new row starts at each even index, so 5 notes give rows at i = 0, 2 and 4, the
                // last holding a single image.
                if (i % 2 == 0) {
                    row = createRowLayout();
                    container.addView(row);
                }
                final ImageView imageView = (ImageView) inflater
                        .inflate(R.layout.widget_playsound_imageview, row, false);
                imageView.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        // While editing, a tap toggles selection instead of reporting the note.
                        if (editingModeListener.isEditing()) {
                            toggleSelection(imageView, note);
                        } else if (audioNoteClickListener != null) {
                            audioNoteClickListener.onAudioNoteSelected(note);
                        }
                    }
                });
                imageView.setOnLongClickListener(new OnLongClickListener() {
                    public boolean onLongClick(View v) {
                        toggleSelection(imageView, note);
                        return true;
                    }
                });
                row.addView(imageView);
            }

            // The scroll view is attached only after all rows are filled.
            this.container.addView(scrollView);
        }
    }

    public void setWrittenNotes(final List<MvLnsWrittenNote> writtenNotes, final WrittenNoteClickListener mWrittenNoteClickListener) {
        if (writtenNotes == notes) {
            return;
        }
        notes = writtenNotes;
        setTextViewLeftDrawableRes(R.drawable.ic_action_edit_holo_dark);
        disableDrawables();

        container.removeAllViews();

        if (writtenNotes != null && !writtenNotes.isEmpty()) {
            ViewGroup tagListView = (ViewGroup) createTagListView();
            TagViewContainer tagViewContainer = (TagViewContainer) tagListView.findViewById(R.id.tagviewcontainer);
            for (final MvLnsWrittenNote note : writtenNotes) {
                WrittenNoteTagView view = tagViewContainer.addWrittenNoteTag(note, new WrittenNoteTagListener(NoteCardView.this, note));
                view.setOnLongClickListener(new OnLongClickListener() {
                    public boolean onLongClick(View v) {
                        toggleSelection(v, note);
                        return true;
                    }
                });
            }
            container.addView(tagListView);
            setOnWrittenNoteClickListener(mWrittenNoteClickListener);
        }
    }

    public void setVideos(final List<MvLnsVideoNote> videoNotes) {
        if (videoNotes == notes) {
            return;
        }
        notes = videoNotes;
        setTextViewLeftDrawableRes(R.drawable.ic_action_video_holo_dark);
        enableDrawables();
        container.removeAllViews();

        if (videoNotes != null && !videoNotes.isEmpty()) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            ScrollView scrollView = createScrollView();
            // Two notes per row

            LinearLayout row = null;
            // Local container again means the scroll view's inner layout, not the field.
            LinearLayout container = (LinearLayout) scrollView.getChildAt(0);

            for (int i = 0; i < videoNotes.size(); i++) {
                final MvLnsVideoNote note = videoNotes.get(i);
                if (i % 2 == 0) {
                    row = createRowLayout();
                    container.addView(row);
                }
                final ImageView imageView = (ImageView) inflater
                        .inflate(R.layout.widget_playimageview, row, false);
                // Uses the thumbnail when set, else the video's own URI; with neither, the image
                // is hidden but still added with its listeners.
                String uri = note.getThumb();
                if (TextUtils.isEmpty(uri)) {
                    uri = note.getUri();
                }
                if (!TextUtils.isEmpty(uri)) {
                    imageView.setVisibility(View.VISIBLE);
                    loadThumbnail(imageView, Uri.parse(uri), MediaType.VIDEO);
                } else {
                    imageView.setVisibility(View.GONE);
                }

                imageView.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        if (editingModeListener.isEditing()) {
                            toggleSelection(imageView, note);
                        } else if (videoNoteClickListener != null) {
                            videoNoteClickListener.onVideoNoteSelected(note);
                        }
                    }
                });
                imageView.setOnLongClickListener(new OnLongClickListener() {
                    public boolean onLongClick(View v) {
                        toggleSelection(imageView, note);
                        return true;
                    }
                });

                row.addView(imageView);
            }

            this.container.addView(scrollView);
        }
    }

    public void setPhotos(final List<MvLnsPhotoNote> photoNotes) {
        if (photoNotes == notes) {
            return;
        }
        notes = photoNotes;
        setTextViewLeftDrawableRes(R.drawable.ic_action_camera_holo_dark);
        enableDrawables();
        container.removeAllViews();

        if (photoNotes != null && !photoNotes.isEmpty()) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            ScrollView scrollView = createScrollView();
            // Two notes per row

            LinearLayout row = null;
            LinearLayout container = (LinearLayout) scrollView.getChildAt(0);

            for (int i = 0; i < photoNotes.size(); i++) {
                final MvLnsPhotoNote note = photoNotes.get(i);
                if (i % 2 == 0) {
                    row = createRowLayout();
                    container.addView(row);
                }
                final ImageView imageView = (ImageView) inflater
                        .inflate(R.layout.widget_notecard_imageview, row, false);
                // Photos use their URI directly; an empty one hides the image.
                if (!TextUtils.isEmpty(note.getUri())) {
                    imageView.setVisibility(View.VISIBLE);
                    loadThumbnail(imageView, Uri.parse(note.getUri()), MediaType.IMAGE);
                } else {
                    imageView.setVisibility(View.GONE);
                }

                imageView.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        if (editingModeListener.isEditing()) {
                            toggleSelection(imageView, note);
                        } else if (photoNoteClickListener != null) {
                            photoNoteClickListener.onPhotoNoteSelected(note);
                        }
                    }
                });
                imageView.setOnLongClickListener(new OnLongClickListener() {
                    public boolean onLongClick(View v) {
                        toggleSelection(imageView, note);
                        return true;
                    }
                });

                row.addView(imageView);
            }
            this.container.addView(scrollView);
        }
    }

    /**
     * Tries the media store thumbnail first: a non-zero id from MediaUtils.getMediaId and a
     * non-null bitmap are shown directly. Otherwise the URI is loaded with Picasso, resized to the
     * bounds BitmapUtils.decodeBounds computes for the note card photo dimensions.
     */
    public void loadThumbnail(ImageView imageView, Uri uri, MediaType notype) {
        if (null == uri) {
            imageView.setVisibility(GONE);
        } else {
            imageView.setVisibility(VISIBLE);
            long id = MediaUtils.getMediaId(uri, getContext().getContentResolver(), notype);
            if (0 != id) {
                try {
                    Bitmap b = MediaUtils.getThumbnail(id,
                            getContext().getContentResolver(),
                            notype);
                    if (null != b) {
                        imageView.setImageBitmap(b);
                        return;
                    }
                } catch (OutOfMemoryError e) {
                    // Gives up on this image instead of falling back to Picasso, leaving it
                    // visible but without a bitmap.
                    return;
                }
            }
            RequestCreator creator;
            Rect rect;

            rect = null;

            try {
                // If the file cannot be opened, rect stays null and Picasso loads without
                // resizing.
                rect = BitmapUtils.decodeBounds(getContext().getContentResolver(), uri,
                        (int) (getContext().getResources().getDimension(R.dimen.note_card_photo_width)),
                        (int) (getContext().getResources().getDimension(R.dimen.note_card_photo_height)));
            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            }

            creator = ImageLoader.getPicasso(getContext()).load(uri);

            // Resize only when both sides are positive; otherwise the request is left unresized.
            if (null != rect && rect.width() > 0 && rect.height() > 0) {
                creator.resize(rect.width(), rect.height());
            }
            creator.into(imageView);
        }
    }

    /**
     * Deselects the card and, recursively, every descendant view; the EditingModeListener is not
     * notified.
     */
    public void clearSelection() {
        setSelected(false);
        setChildrenSelected(this, false);
    }

    /**
     * Enters editing mode first if it is off, then flips the view's selected state and reports the
     * note as selected or deselected. Expects an EditingModeListener to be set, since isEditing is
     * read first.
     */
    void toggleSelection(View view, Object note) {
        if (!editingModeListener.isEditing()) {
            editingModeListener.onEditingStarted();
        }
        final boolean isSelected = !view.isSelected();
        view.setSelected(isSelected);
        if (editingModeListener != null) {
            if (isSelected) {
                editingModeListener.onItemSelected(note);
            } else {
                editingModeListener.onItemDeselected(note);
            }
        }
    }

    /**
     * Makes cardDrawable skip to its current state without animating, as the framework does for
     * the background.
     */
    @TargetApi(11)
    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        if (cardDrawable != null) cardDrawable.jumpToCurrentState();
    }

    public void setChildrenSelected(ViewGroup viewGroup, boolean isSelected) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            // Stops at the first null child, skipping any later ones.
            if (child == null) {
                break;
            }
            child.setSelected(isSelected);
            if (child instanceof ViewGroup) {
                setChildrenSelected((ViewGroup) child, isSelected);
            }
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Needed because cardDrawable is not the background; without this, its invalidations from
        // the callback set in init would be ignored.
        return super.verifyDrawable(who) || who == cardDrawable;
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        super.invalidateDrawable(drawable);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // The selector follows the view's state only while the overlay is enabled; invalidate runs
        // regardless so the view redraws.
        if (drawableEnabled && cardDrawable != null && cardDrawable.isStateful()) {
            cardDrawable.setState(getDrawableState());
        }
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas); // Here super class draws the background

        // Painted after super.draw, so the selector sits above the background and the children.
        if (drawableEnabled && cardDrawable != null) {
            // Draw our custom background on top
            cardDrawable.setBounds(bounds);
            cardDrawable.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The overlay stops 1 dp short of the bottom edge: if dpToPx(1) gives 3, a 300 by 200 card
        // gets bounds (0, 0, 300, 197).
        bounds.set(0, 0, w, h - DisplayUtils.dpToPx(1));
    }
}
