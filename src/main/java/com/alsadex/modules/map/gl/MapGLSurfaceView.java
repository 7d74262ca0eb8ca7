/*
 * Renders an indoor floor plan with OpenGL ES 1.x and turns touch gestures into camera moves and
 * item selection. The view is its own renderer. When the surface is created it builds the image
 * tile grid and POI markers from the current Plan and sends booth loading to a background thread;
 * a matching MapLoadedEvent then enables the layers and animates their depth. Each frame draws
 * tiles, booths, route, overlays and user position in the camera projection, then POIs, selection
 * flags and bubble labels under a pixel ortho matrix. The camera Transform is the shared state:
 * pan, zoom, rotate, tilt and clampCamera edit it, and the cached view-projection matrix and its
 * inverse map between screen pixels and map units. setMap must be called before the surface is
 * created, because loading and projection read the plan.
 */
package com.alsadex.modules.map.gl;

import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES10;
import android.opengl.GLES11;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;

import com.alsadex.common.animation.EaseOutQuintInterpolator;
import com.alsadex.common.location.provider.LocationFix;
import com.alsadex.entities.PathFindingPoint;
import com.alsadex.entities.PathFindingStep;
import com.alsadex.entities.PathPointKind;
import com.alsadex.jfhod.R;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MapLocation;
import com.alsadex.models.Plan;
import com.alsadex.models.Poi;
import com.alsadex.models.Wall;
import com.alsadex.modules.map.gl.render.Marker;
import com.alsadex.modules.map.gl.render.TextureManager;
import com.alsadex.modules.map.gl.render.Transform;
import com.alsadex.modules.map.gl.text.Font;
import com.alsadex.modules.map.gl.text.TextLabel;
import com.alsadex.modules.map.pathfinding.PathNode;
import com.alsadex.utils.BitmapUtils;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.DisplayUtils;
import com.alsadex.utils.GeoUtils;
import com.alsadex.utils.TimestampUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import com.alsadex.logging.Logger;

/**
 * Renderer callbacks run on the GL thread, while setters, gesture handlers and the EventBus
 * handler may run elsewhere; work that must run on the GL thread is posted with queueEvent.
 */
public class MapGLSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {
	/**
	 * Static, so every view shares one worker thread and booth loaders run one at a time in
	 * submission order.
	 */
	private static final Executor executor = Executors
			.newSingleThreadExecutor();
	/**
	 * Font size in pixels, passed to Font.load when the surface is created.
	 */
	public static final int textSize = DisplayUtils.dpToPx(20);
	public static final int textOffset = DisplayUtils.dpToPx(0);
	private Font textRenderer;
	private int viewWidth, viewHeight;
	private long lastFrameTime;
	private boolean sizeChanged;
	private float wallHeight;
	private int floor;
	private boolean highMemory;
	private boolean is3D;
	private BackgroundLayer backgroundLayer;
	private UserLocationLayer userLocationLayer;
	private PathFindingLayer pathFindingLayer;
	/**
	 * A LinkedList so onTap can walk it backwards with descendingIterator. The marker drawn last
	 * is therefore tested first.
	 */
	private LinkedList<PoiMarker> poiList = new LinkedList<PoiMarker>();
	/**
	 * Copy-on-write lets the GL thread loop over the selection while taps add items without a
	 * ConcurrentModificationException. Route setters add an item only if it is absent, but tap
	 * selection appends directly.
	 */
	CopyOnWriteArrayList<MapItem> selectedItems;
	/**
	 * Every add, sort, draw and hit test on this list synchronizes on the list itself.
	 */
	private List<BubbleLabel> markerList = new ArrayList<BubbleLabel>();
	private List<Marker> overlayList = new ArrayList<Marker>();
	/**
	 * Scale that fits the whole image into the view: for a 2048×1024 image in a 1080×1920 view,
	 * min(1080/2048, 1920/1024) = 0.527.
	 */
	private float fitScale;
	private TextureManager renderer3D, renderer2D;
	private MapTouchListener touchListener;
	private OnMapMovedListener onMapMovedListener;
	OnSelectableItemSelectedListener selectableListener;
	private OnInitializeEndListener onInitializeEndListener;
	/**
	 * Number of 256-unit image tiles per axis. For an image 600 wide, tilesX = 599/256 + 1 = 3.
	 */
	private int tilesX, tilesY;
	/**
	 * Corner counts, one more than the tile counts (4 for a 600-wide image), used by the per-frame
	 * level-of-detail pass.
	 */
	private int tileCols, tileRows;
	private Tile[][] tileGrid;
	private Transform camera;
	private float[] projectionMatrix;
	/**
	 * Maps a POI id to whether its marker can be picked by a tap; ids that are absent are not
	 * picked.
	 */
	private Map<String, Boolean> selectedPois = new HashMap<String, Boolean>();
	private float[] orthoMatrix;
	Plan map;
	/**
	 * Map extent in map units. updateProjection only ever raises it to the image size, and
	 * scalePoint and getMapBounds read it.
	 */
	float sizeX, sizeY;
	RouteBatch[] staticLayers;

	/**
	 * Stays false while data loads; reloadMap sets it. Booths, route, overlays, POIs and selection
	 * flags are drawn only while it is true.
	 */
	private boolean layersEnabled;

	/**
	 * World-space pivot for setTilt, taken once under a point below screen centre and cleared by
	 * resetView.
	 */
	private PointF centerPoint;

	/**
	 * Screen length of the vertical edge from each tile corner to the one below it; 0 on the last
	 * row.
	 */
	private float[][] distanceY;

	/**
	 * Screen length of the horizontal edge from each corner to the one on its right; 0 on the last
	 * column.
	 */
	private float[][] distanceX;

	/**
	 * Shortest on-screen edge of each tile, used to pick its level of detail.
	 */
	private float[][] minTileDistance;

	/**
	 * Screen-pixel position of each 256-unit grid corner, recomputed every frame.
	 */
	private float[][][] tileCorners;

	private boolean paused;

	/**
	 * Per-frame copy of viewProjMatrix handed out by getTempMatrix3dTo2d, so drawables read the
	 * same matrix for the whole frame.
	 */
	private float[] viewProjCopy;

	/**
	 * Copies of projectionMatrix and orthoMatrix loaded into GL during the frame, so camera edits
	 * from other threads cannot change them mid-frame.
	 */
	private float[] glProjection;

	private float[] glOrtho;

	private float[] glInvMatrix;

	/**
	 * When true, the next getViewProjMatrix or getInvViewMatrix call recomputes its cached matrix.
	 */
	private boolean matrixDirty;

	private float[] viewProjMatrix;

	private float[] invViewMatrix;

	/**
	 * Coalesces requestFrame calls into one requestRender until onDrawFrame clears it.
	 */
	private boolean renderRequested;

	/**
	 * Booth shapes drawn with the static layers, hit-tested by polygon on tap and used as
	 * obstacles in createPathfindingBitmap.
	 */
	List<RouteSegment> boothList = new ArrayList<RouteSegment>();

	public MapGLSurfaceView(Context context) {
		super(context);
		initialize();
	}

	public MapGLSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	/**
	 * Clears both texture managers.
	 */
	public void releaseRenderers() {
		renderer3D.clear();
		renderer2D.clear();
	}

	private void initialize() {
		// Memory class is reported in megabytes; 48 is the threshold used here.
		highMemory = ((ActivityManager) getContext().getSystemService(
				Context.ACTIVITY_SERVICE)).getMemoryClass() >= 48;
		paused = false;
		centerPoint = null;
		viewWidth = viewHeight = -1;
		matrixDirty = true;
		selectedPois.clear();
		selectedPois.put(null, false);
		layersEnabled = false;
		// sizeChanged stays true until the first onSurfaceChanged finishes, so setMode3D does not
		// build a projection while the view size is still -1.
		sizeChanged = true;
		camera = new Transform();
		projectionMatrix = new float[16];
		orthoMatrix = new float[16];
		selectedItems = new CopyOnWriteArrayList<MapItem>();
		// renderer3D serves background, tiles, booths and location bubbles; renderer2D serves
		// POIs, route, flags, overlays, the user position and other bubbles.
		renderer3D = new TextureManager(getContext(), this, true);
		renderer2D = new TextureManager(getContext(), this, false);
		touchListener = new MapTouchListener(this);
		setOnTouchListener(touchListener);
		setMode3D(false);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Starts the frame clock, shares the loaded font with all TextLabels through a static
		// field, then builds tiles, booths and POIs from the current map.
		lastFrameTime = System.currentTimeMillis();
		textRenderer = new Font(getContext().getAssets());
		textRenderer.load(null, textSize, textOffset, textOffset);
		TextLabel.font = textRenderer;

		GLES11.glShadeModel(GLES11.GL_SMOOTH);
		loadMapData();
	}

	/**
	 * Runs on the GL thread when onEvent queues it. It enables the layers, notifies the listener,
	 * and resets depthScale to 0 so the zoom animation grows the extruded layers back to full
	 * height.
	 */
	public void reloadMap() {
		layersEnabled = true;
		if (onInitializeEndListener != null) {
			onInitializeEndListener.onInitializeEnd();
		}
		depthScale = 0.0f;
		startZoomAnimation();
		requestFrame();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// Forcing height to at least 1 keeps the width/height ratio and fitScale finite.
		if (height == 0) {
			height = 1;
		}
		// A change in either dimension counts as a resize and rebuilds the projection. Otherwise
		// the camera is only re-clamped.
		sizeChanged = viewWidth != width || viewHeight != height;
		viewWidth = width;
		viewHeight = height;

		GLES10.glViewport(0, 0, width, height);
		if (sizeChanged) {
			updateProjection(width, height);
		} else {
			clampCamera();
		}
		sizeChanged = false;
	}

	/**
	 * Rebuilds both projections and resets the camera to its starting pose for the current mode.
	 * Nothing happens while sizeX or sizeY is 0. A null image size keeps the current extent, and a
	 * larger extent set through setCurrentSizeX is kept because only the maximum is taken.
	 */
	private void updateProjection(int width, int height) {
		sizeX = map.getImageWidth() != null ? Math.max(map.getImageWidth(),
				sizeX) : sizeX;
		sizeY = map.getImageHeight() != null ? Math.max(map.getImageHeight(),
				sizeY) : sizeY;

		if ((sizeX != 0) && (sizeY != 0)) {
			fitScale = Math.min(width / sizeX, height / sizeY);
			if (is3D) {
				float ratio = (float) width / height;
				float fov = 60;
				float focus = 50;
				float day = 7000;
				// Half the frustum height at the near plane: tan(30°) × 50 ≈ 28.87 for a 60° field
				// of view.
				float r = (float) Math.tan(fov * Math.PI / 360) * focus;
				float l = -r;
				// Pixel ortho with y pointing down, used for screen-space drawing and for
				// converting between pixels and clip space.
				Matrix.orthoM(orthoMatrix, 0, 0, width, height, 0, -day, 0);
				// Passing r as bottom and -r as top flips y, so map y grows downward on screen as
				// it does in the ortho matrix.
				Matrix.frustumM(projectionMatrix, 0, l * ratio, r * ratio, r,
						l, focus, day);
			} else {
				Matrix.orthoM(orthoMatrix, 0, 0, width, height, 0,
						is3D ? 50 : 1, 7000);

				projectionMatrix = orthoMatrix.clone();
			}
			Matrix.setIdentityM(camera.getMatrix(), 0);
			if (is3D) {
				// The 3D camera starts above the bottom-centre of the map at height 300 and is
				// tilted about x by -2π/7 radians (about -51.4°) so it looks across the floor.
				Matrix.translateM(camera.getMatrix(), 0, sizeX / 2, sizeY, 300);
				Matrix.rotateM(camera.getMatrix(), 0, (float) Math
						.toDegrees(-Math.PI * 2 / 7), 1, 0, 0);
				camera.markInverseDirty(true);
			} else {
				// In 2D one screen pixel covers 1/fitScale map units, and the z offset of 3900
				// places the map between the ortho near plane (1) and far plane (7000).
				Matrix.scaleM(camera.getMatrix(), 0, 1 / fitScale,
						1 / fitScale, 1);
				Matrix.translateM(camera.getMatrix(), 0, 0, 0, 3900);
				camera.markInverseDirty(true);
				clampCamera();
			}
			camera.markInverseDirty(true);
			requestFrame();

			if (onMapMovedListener != null) {
				onMapMovedListener.onMapMoved();
			}
		}
	}
	/**
	 * Z scale applied to the static layers. At 0 they are flat, and the zoom animation raises it
	 * to 1.
	 */
	float depthScale;

	@Override
	public void onDrawFrame(GL10 gl) {
		// Cleared first, so a requestFrame made during this frame, such as an animation step,
		// schedules the next one.
		renderRequested = false;
		// Forces the cached view-projection and inverse to be rebuilt once per frame from the
		// current camera.
		matrixDirty = true;

		long currentTime = System.currentTimeMillis();
		float deltaTime = (currentTime - lastFrameTime) / 1000.0f;
		lastFrameTime = currentTime;

		if (paused) {
			return;
		}
		// Taken before any drawing, so every layer in this frame sees one consistent camera state.
		snapshotMatrices();
		if (map != null) {
			GLES10.glClearColor(0, 0, 0, 0);
			GLES10.glClear(GLES10.GL_COLOR_BUFFER_BIT | GLES10.GL_DEPTH_BUFFER_BIT);
			GLES10.glMatrixMode(GLES10.GL_PROJECTION);
			// World pass: the camera projection plus the inverse camera matrix as model-view.
			GLES10.glLoadMatrixf(glProjection, 0);
			GLES10.glMatrixMode(GLES10.GL_MODELVIEW);
			GLES10.glLoadMatrixf(camera.getInverseMatrix(), 0);

			if (is3D) {
				GLES10.glEnable(GLES10.GL_DEPTH_TEST);
			}
			// Computed once per frame and passed to the layers that take it.
			boolean flipped = isUpsideDown();

			updateTileGrid();
			if (layersEnabled) {
				drawStaticLayers(flipped);
			}


			if (layersEnabled) {
				drawPathFinding(flipped);
			}
			if (layersEnabled) {
				drawOverlays(flipped);
			}
			


			
			drawUserLocation();

			// Screen pass: the pixel ortho matrix becomes the projection. The model-view matrix is
			// selected but not reloaded here.
			GLES10.glMatrixMode(GLES11.GL_PROJECTION);
			GLES10.glLoadMatrixf(glOrtho, 0);
			GLES10.glMatrixMode(GLES11.GL_MODELVIEW);
			if (layersEnabled) {
				drawPois(flipped);
			}
			if (layersEnabled) {
				drawSelectedItems(flipped);
			}
			drawMarkers();
			// Depth testing ends the frame disabled.
			GLES10.glDisable(GLES11.GL_DEPTH_TEST);
		}

	}

	/**
	 * Draws the background first, then every tile at a level of detail chosen from how large its
	 * corners appear on screen.
	 */
	private void updateTileGrid() {
		GLES10.glDisable(GLES11.GL_DEPTH_TEST);
		if (backgroundLayer != null) {
			BackgroundLayer.beginDraw();
			backgroundLayer.draw(renderer3D);
			BackgroundLayer.endDraw();
		}

		// With no tile grid, only the background is drawn.
		if (tileCols <= 0 || tileRows <= 0 || tileGrid == null) {
			;
		} else {
			// These arrays are allocated on first use from the current corner counts and reused
			// every frame after that.
			if (tileCorners == null) {
				tileCorners = new float[tileCols][tileRows][3];
			}
			if (minTileDistance == null) {
				minTileDistance = new float[tileCols - 1][tileRows - 1];
			}
			if (distanceY == null) {
				distanceY = new float[tileCols][tileRows];
			}
			if (distanceX == null) {
				distanceX = new float[tileCols][tileRows];
			}
			for (int x = 0; x < tileCols; x++) {
				for (int y = 0; y < tileRows; y++) {
					// viewProj maps world points to screen pixels, so all the distances below are
					// pixel lengths.
					tileCorners[x][y] = toClipSpace(new float[] { x * 256,
							y * 256, 0 });
				}
			}
			for (int x = 0; x < tileCols; x++) {
				for (int y = 0; y < tileRows; y++) {
					float dX, dY;
					if (x < tileCols - 1) {
						PointF d = new PointF(
								tileCorners[x][y][0] - tileCorners[x + 1][y][0],
								tileCorners[x][y][1] - tileCorners[x + 1][y][1]);
						dX = FloatMath.sqrt(d.x * d.x + d.y * d.y);
					} else {
						dX = 0;
					}
					if (y < tileRows - 1) {
						PointF d = new PointF(
								tileCorners[x][y][0] - tileCorners[x][y + 1][0],
								tileCorners[x][y][1] - tileCorners[x][y + 1][1]);
						dY = FloatMath.sqrt(d.x * d.x + d.y * d.y);
					} else {
						dY = 0;
					}
					distanceX[x][y] = dX;
					distanceY[x][y] = dY;
				}
			}
			for (int x = 0; x < tileCols - 1; x++) {
				for (int y = 0; y < tileRows - 1; y++) {
					// The tile's top and left edges, then its right edge (the vertical edge of the
					// next column) and its bottom edge (the horizontal edge of the next row).
					minTileDistance[x][y] = Math.min(distanceX[x][y],
							distanceY[x][y]);
					minTileDistance[x][y] = Math.min(minTileDistance[x][y],
							distanceY[x + 1][y]);
					minTileDistance[x][y] = Math.min(minTileDistance[x][y],
							distanceX[x][y + 1]);
					
				}
			}
			Tile.beginDraw();
			for (Tile[] row : tileGrid) {
				if (row == null)
					continue;
				for (Tile tile : row) {
					// floor(128 / edge) capped at lod-1. A tile shown 256 px wide gets level 0
					// (full image), 64 px gets level 2. A zero edge gives infinity, which the cap
					// turns into the coarsest level.
					int lod = Math.min((int) FloatMath.floor(128f
							/ minTileDistance[tile.getGridX()][tile.getGridY()]), map
							.getLod() - 1);

					tile.draw(renderer3D, lod);
				}
			}
			Tile.endDraw();
		}
		// Depth testing is turned back on for the layers drawn after the tiles.
		GLES10.glEnable(GLES11.GL_DEPTH_TEST);
	}

	private void drawStaticLayers(boolean flipped) {
		GLES11.glPushMatrix();
		// Scaling z by depthScale lets the zoom animation raise booth and route heights from flat
		// to full.
		GLES10.glScalef(1, 1, depthScale);
		if (!CollectionUtils.isEmpty(staticLayers)) {
			RouteBatch.beginDraw();
			for (RouteBatch batch : staticLayers) {
				batch.draw(is3D, flipped);
			}
			RouteBatch.endDraw();
		}
		if(boothList != null){
			RouteSegment.beginDraw();
			for (RouteSegment booth : boothList) {
				booth.draw(renderer3D, flipped);
			}
			RouteSegment.endDraw();
		}
		
		GLES11.glPopMatrix();
	}

	/**
	 * POIs are drawn in list order, which is why onTap searches the list from its end.
	 */
	private void drawPois(boolean flipped) {
		if (!CollectionUtils.isEmpty(poiList)) {
			PoiMarker.beginDraw();
			for (PoiMarker poi : poiList) {
				poi.draw(renderer2D, flipped);
			}
			PoiMarker.endDraw(is3D);
		}
	}

	private void drawPathFinding(boolean flipped) {
		if (pathFindingLayer != null) {
			PathFindingLayer.beginDraw();
			pathFindingLayer.draw(renderer2D);
			PathFindingLayer.endDraw(is3D);

		}
	}

	private void drawSelectedItems(boolean flipped) {
		if (selectedItems != null && !selectedItems.isEmpty()) {
			beginSpriteDraw();
			for (MapItem item : selectedItems) {
				item.drawFlag(renderer2D, flipped);
			}
			endSpriteDraw(is3D);
		}
	}

	/**
	 * Sets up textured, alpha-blended quads with a negative polygon offset and no depth test, so
	 * flags draw over the map. endSpriteDraw undoes this and turns depth testing back on only when
	 * its flag, passed is3D, is true.
	 */
	private static void beginSpriteDraw() {

		GLES11.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		GLES11.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);

		GLES10.glEnable(GLES10.GL_TEXTURE_2D);
		GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MIN_FILTER, GLES10.GL_LINEAR_MIPMAP_LINEAR);
		GLES10.glTexParameterf(GLES10.GL_TEXTURE_2D, GLES10.GL_TEXTURE_MAG_FILTER, GLES10.GL_LINEAR_MIPMAP_LINEAR);
		GLES10.glBlendFunc(GLES10.GL_SRC_ALPHA, GLES10.GL_ONE_MINUS_SRC_ALPHA);
		GLES10.glEnable(GLES10.GL_BLEND);
		GLES10.glEnable(GLES11.GL_POLYGON_OFFSET_FILL);
		GLES10.glPolygonOffset(-1, -1);
		GLES10.glDisable(GLES10.GL_DEPTH_TEST);
	}

	private static  void endSpriteDraw(boolean dialog) {
		GLES10.glDisableClientState(GLES10.GL_TEXTURE_COORD_ARRAY);
		GLES10.glDisableClientState(GLES10.GL_VERTEX_ARRAY);
		GLES10.glDisable(GLES10.GL_TEXTURE_2D);

		GLES10.glDisable(GLES10.GL_BLEND);
		GLES10.glDisable(GLES11.GL_POLYGON_OFFSET_FILL);
		if (dialog)
			GLES10.glEnable(GLES10.GL_DEPTH_TEST);
	}

	private void drawOverlays(boolean flipped) {
		if (overlayList != null && !overlayList.isEmpty()) {
			// In 3D the overlays are sorted in place by Marker's natural order before drawing; in
			// 2D they keep their list order.
			if (is3D) {
				Collections.sort(overlayList);
			}
			Marker.beginBatch();
			for (Marker item : overlayList) {
				item.draw(renderer2D, is3D);
			}
			Marker.endBatch();
		}
	}

	private void drawUserLocation() {
		if (userLocationLayer != null) {
			userLocationLayer.draw(renderer2D, is3D, floor);
		}
	}

	/**
	 * Labels are sorted under the list lock each frame. The sorted order is also the order onTap
	 * walks backwards.
	 */
	private void drawMarkers() {
		if (markerList != null && !markerList.isEmpty()) {
			synchronized (markerList) {
				Collections.sort(markerList);
				BubbleLabel.beginDraw();
				for (BubbleLabel marker : markerList) {
					marker.draw();
				}
				BubbleLabel.endDraw();
			}
		}
	}

	public Font getGLText() {
		return textRenderer;
	}

	/**
	 * Acts only on an actual change. Entering 3D resets depthScale and replays the grow animation,
	 * and the projection is rebuilt only once a surface size is known.
	 */
	public void setMode3D(boolean dimension3d) {
		if (is3D != dimension3d) {
			is3D = dimension3d;
			touchListener.setMode3D(is3D);
			if (is3DMode()) {
				depthScale = 0.0f;
			}
			if (!sizeChanged) {
				updateProjection(viewWidth, viewHeight);
			}
			if (is3DMode()) {
				startZoomAnimation();
			}
		}
	}

	/**
	 * onTap only picks POI markers whose id maps to true here.
	 */
	public boolean isPoiSelected(Poi poi) {
		return BooleanUtils.isTrue(selectedPois.get(poi.getId()));
	}

	/**
	 * Stores the flag by POI id and asks for a redraw.
	 */
	public void setPoiSelected(Poi node, boolean selected) {
		selectedPois.put(node.getId(), selected);
		requestFrame();
	}

	public float getCurrentSizeX() {
		return sizeX;
	}

	public float getCurrentSizeY() {
		return sizeY;
	}
	
	public void setCurrentSizeX(float sizeX){
		this.sizeX = sizeX;
	}
	
	public void setCurrentSizeY(float sizeY){
		this.sizeY = sizeY;
	}
	

	/**
	 * The same instance is ignored. A new plan sets the wall height (0 when absent) but does not
	 * reload tiles or POIs.
	 */
	public void setMap(Plan map) {
		if (map != this.map) {
			wallHeight = map.getWallHeight() == null ? 0 : map.getWallHeight();
			this.map = map;
		}
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	public void clearUserLocation() {
		if (userLocationLayer != null) {
			userLocationLayer = null;
		}
		requestFrame();
	}

	/**
	 * Places a "you are here" bubble at the given map point at z 0 and redraws.
	 */
	public void addUserMarker(PointF p) {
		BubbleLabel label = new BubbleLabel(this, getContext(), getContext()
				.getString(R.string.you_are_here), renderer2D, p.x, p.y, 0);
		if (markerList == null) {
			markerList = new ArrayList<BubbleLabel>();
		}
		synchronized (markerList) {
			markerList.add(label);
		}
		requestFrame();
	}

	public void addLocations(List<MapLocation> mapLocations) {
		if (!CollectionUtils.isEmpty(mapLocations)) {
			for (MapLocation mapLocation : mapLocations) {
				addLocationMarker(mapLocation);
			}
		}
	}

	/**
	 * Skips locations without coordinates or without a target entity. Coordinates are truncated to
	 * int, and the bubble sits at wall height. A tap on it forwards the entity to the selectable
	 * listener.
	 */
	private void addLocationMarker(MapLocation mapLocation) {
		if (mapLocation != null && mapLocation.getX() != null && mapLocation.getY() != null) {
			final LnsEntity lnsEntity = mapLocation.getTargetLns();
			if (lnsEntity != null) {
				BubbleLabel lb = new BubbleLabel(this, getContext(),
						lnsEntity.getTitle(), renderer3D, mapLocation.getX().intValue(),
						mapLocation.getY().intValue(), getWallHeight());
				lb.setListener(new BubbleClickListener() {

					@Override
					public void onBubbleClick(BubbleLabel lb) {
						selectableListener.onLnsEntitySelected(lnsEntity);
					}
				});
				synchronized (markerList) {
					markerList.add(lb);
				}
			}
		}
	}

	/**
	 * Adds one bubble for each booth whose getMatchingTitle returns a non-empty title for the
	 * filters. The bubble is drawn at wall height.
	 */
	public void addBoothMarkers(final String[] filters) {
		if (!(CollectionUtils.isEmpty(filters)) && !(CollectionUtils.isEmpty(boothList))) {
			for (final RouteSegment boothItem : boothList) {
				String title = boothItem.getMatchingTitle(filters);
				if (!TextUtils.isEmpty(title)) {

					BubbleLabel label = new BubbleLabel(this, getContext(), title,
							renderer2D, boothItem.getX(), boothItem.getY(), getWallHeight());
					label.setListener(new BubbleClickListener() {
						@Override
						public void onBubbleClick(BubbleLabel marker) {
							List<LnsEntity> lnsEntities = boothItem.getMatchingEntities(filters);
							if (!CollectionUtils.isEmpty(lnsEntities)) {
								// One matching entity is reported directly. Several select the
								// booth itself, and SELECTED is set only over NONE so an existing
								// route role is kept.
								if (lnsEntities.size() == 1) {
									if (selectableListener != null) {
										selectableListener.onLnsEntitySelected(lnsEntities
												.get(0));
									}
								} else {
									
									selectedItems.add(boothItem);

									if (boothItem.getSelectType() == SelectType.NONE) {
										boothItem
												.setSelectType(SelectType.SELECTED);
									}
									if (selectableListener != null) {
										selectableListener
												.onItemSelected(boothItem);
									}
								}
							}

						}
					});
					synchronized (markerList) {
						markerList.add(label);
					}

				}

			}
		}
	}

	/**
	 * Each continue inside the switch resumes the marker loop, so every marker or booth with a
	 * matching id gets the role. Point types outside the four cases add the item but leave its
	 * role unchanged.
	 */
	private void setPathFindingStepPoint(PathFindingPoint point) {
		if (point.getKind() == PathPointKind.POI) {
			for (PoiMarker poiMarker : poiList) {
				if (poiMarker.getLocationId().equals(point.getPayload())) {
					if(!selectedItems.contains(poiMarker)){
						selectedItems.add(poiMarker);
					}
					switch (point.getType()) {
					case start:
						poiMarker.setSelectType(SelectType.START);
						continue;
					case end:
						poiMarker.setSelectType(SelectType.DESTINATION);
						continue;
					case nextStep:
						poiMarker.setSelectType(SelectType.NEXT);
						continue;
					case prevStep:
						poiMarker.setSelectType(SelectType.PREVIOUS);
						continue;
					default:
						continue;
					}

				}
			}
		} else if (point.getKind() == PathPointKind.BOOTH) {
			for (RouteSegment booth : boothList) {
				if (booth.getBoothId().equals(point.getPayload())) {
					if(!selectedItems.contains(booth)){
						selectedItems.add(booth);
					}
					switch (point.getType()) {
					case start:
						booth.setSelectType(SelectType.START);
						continue;
					case end:
						booth.setSelectType(SelectType.DESTINATION);
						continue;
					case nextStep:
						booth.setSelectType(SelectType.NEXT);
						continue;
					case prevStep:
						booth.setSelectType(SelectType.PREVIOUS);
						continue;
					default:
						continue;
					}

				}
			}
		}
	}
	/**
	 * The start is applied before the end, so if both refer to the same item the end's role is the
	 * one that stays.
	 */
	public void setPathFindingStep(PathFindingStep pathFindingStep){
		setPathFindingStepPoint(pathFindingStep.getStart());
		setPathFindingStepPoint(pathFindingStep.getEnd());
	}
	
	/**
	 * Builds a new route layer each call, using the plan's path-finding offset and scale; it is
	 * drawn in the world pass.
	 */
	public void setPathFinding(ArrayList<PathNode> segments) {
		pathFindingLayer = new PathFindingLayer(this,
				map.getPathfindingX(), map.getPathfindingY(),
				map.getPathfindingScale());
		pathFindingLayer.setSegments(segments);
	}

	/**
	 * Marks every booth or POI marker whose id matches the item's reference as START, adding it to
	 * the selection if absent. Other item types are ignored.
	 */
	public void setStart(MapItem item) {
		if (item.getItemType() == ItemType.BOOTH) {
			for (RouteSegment booth : boothList) {
				if (booth.getBoothId().equals(item.getRefId())) {
					if(!selectedItems.contains(booth)){
						selectedItems.add(booth);
					}
					booth.setSelectType(SelectType.START);
				}
			}
		} else if (item.getItemType().equals(ItemType.POI)) {
			for (PoiMarker poiMarker : poiList) {
				if (poiMarker.getLocationId().equals(item.getRefId())) {
					if(!selectedItems.contains(poiMarker)){
						selectedItems.add(poiMarker);
					}
					poiMarker.setSelectType(SelectType.START);
				}
			}
		}
	}

	public void setDestination(MapItem item) {
		if (item.getItemType() == ItemType.BOOTH) {
			for (RouteSegment booth : boothList) {
				if (booth.getBoothId().equals(item.getRefId())) {
					if(!selectedItems.contains(booth)){
						selectedItems.add(booth);
					}
					booth.setSelectType(SelectType.DESTINATION);
				}
			}
		} else if (item.getItemType() == ItemType.POI) {
			for (PoiMarker poiMarker : poiList) {
				if (poiMarker.getLocationId().equals(item.getRefId())) {
					if(!selectedItems.contains(poiMarker)){
						selectedItems.add(poiMarker);
					}
					poiMarker.setSelectType(SelectType.DESTINATION);
				}
			}
		}
	}

	/**
	 * Resets START, NEXT and PREVIOUS roles to NONE and drops the route, but the items stay in
	 * selectedItems.
	 */
	public void clearStartSelection() {
		for (MapItem item : selectedItems) {
			if (item.getSelectType() == SelectType.PREVIOUS
					|| item.getSelectType() == SelectType.NEXT
					|| item.getSelectType() == SelectType.START) {
				item.setSelectType(SelectType.NONE);
			}
		}
		pathFindingLayer = null;
	}

	/**
	 * Same as clearStartSelection, but for the destination side of the route.
	 */
	public void clearDestinationSelection() {
		for (MapItem item : selectedItems) {
			if (item.getSelectType() == SelectType.PREVIOUS
					|| item.getSelectType() == SelectType.NEXT
					|| item.getSelectType() == SelectType.DESTINATION) {
				item.setSelectType(SelectType.NONE);
			}
		}
		pathFindingLayer = null;
	}

	/**
	 * Layers are disabled first, so frames drawn during loading show only background and tiles.
	 * Booths load on the executor, and reloadMap turns the layers back on later.
	 */
	private void loadMapData() {
		layersEnabled = false;
		initTiles();
		requestMapConfig();
		buildPois();
		requestFrame();
	}

	/**
	 * Builds one Tile per 256-unit cell, each with one URL per level of detail. Nothing is built
	 * unless the image URL and both sizes are valid and the sizes are positive.
	 */
	private void initTiles() {
		if (!TextUtils.isEmpty(map.getImageUrl())
				&& TimestampUtils.isValid(map.getImageWidth())
				&& TimestampUtils.isValid(map.getImageHeight())) {
			int imageWidth = map.getImageWidth();
			int imageHeight = map.getImageHeight();

			if (TextUtils.isEmpty(map.getThumbUrl())) {
				backgroundLayer = null;
			}
			if (imageWidth <= 0 || imageHeight <= 0) {
				;
			} else {
				tileCols = ((imageWidth - 1) / 256) + 2;
				tileRows = ((imageHeight - 1) / 256) + 2;
				tilesX = ((imageWidth - 1) / 256) + 1;
				tilesY = ((imageHeight - 1) / 256) + 1;

				String baseUrl = map.getImageUrl();
				String path = baseUrl;
				String ext = "";
				// The URL is split at its last dot. "tiles/floor.png" gives path "tiles/floor" and
				// ext ".png"; with no dot, or a dot only at index 0, ext stays empty.
				int extPos = baseUrl.lastIndexOf(".");
				if (extPos > 0) {
					path = baseUrl.substring(0, extPos);
					ext = baseUrl.substring(extPos);
				}
				tileGrid = new Tile[tilesX][tilesY];

				int lod = map.getLod();
				for (int x = 0; x < tilesX; x++) {
					for (int y = 0; y < tilesY; y++) {
						Tile tile = new Tile(this, x, y, lod);
						String[] url = new String[lod];
						// Level i halves resolution i times. With lod 3, tile (5,2) uses cell
						// (5,2) at scale 1, (2,1) at 0.5 and (1,0) at 0.25.
						for (int i = 0, density = 1; i < lod; i++, density <<= 1) {
							float scale = 1f / density;
							url[i] = Tile.buildUrl(path, ext, scale, x / density, y
									/ density);
						}
						tile.setUrls(url);
						tileGrid[x][y] = tile;
					}
				}
			}
		}
	}

	private void requestMapConfig() {
		// Loads booths on the shared single worker thread, away from the GL thread.
		executor.execute(new BoothLoader(this, map.getId()));
	}

	/**
	 * Replaces poiList only when the plan has locations; otherwise the previous list stays.
	 * Locations without a target POI are skipped, and those missing coordinates are logged.
	 */
	private void buildPois() {
		List<MapLocation> mapsLocationsList = map.getLocations();
		if (!CollectionUtils.isEmpty(mapsLocationsList)) {
			poiList = new LinkedList<PoiMarker>();
			for (MapLocation mapLocation : mapsLocationsList) {
				Poi target = mapLocation.getTargetPoi();
				if (target != null) {
					if (mapLocation.getY() == null
							|| mapLocation.getX() == null) {
						Logger.d("POI without location id %s", mapLocation.getId());
					} else {
						PoiMarker node = new PoiMarker(this);
						node.bind(target, mapLocation);
						poiList.add(node);

					}
				}
			}
		}
	}


	/**
	 * Any touch-down asks for a redraw.
	 */
	public void onTouchDown(MotionEvent e) {
		requestFrame();
	}

	/**
	 * Tries bubbles first, then items with a route role, then shown POI markers, then booth
	 * polygons, and reports nothing selected if none match. Bubbles and POI markers are tested in
	 * screen pixels; other items use the tap projected onto the wall-height plane.
	 */
	public void onTap(MotionEvent e) {
		PointF screenTap = new PointF(e.getX(), e.getY());
		// Marks the matrices dirty so the projection uses the current camera rather than the one
		// cached for the last frame.
		markMatricesDirty();
		PointF translatedTap = unprojectToZ(screenTap, getWallHeight());

		boolean handled = false;
		// Drops plain NONE/SELECTED selections without notifying the listener; route roles
		// survive.
		clearSelection(false, false, false);
		if (markerList != null && !markerList.isEmpty()) {
			synchronized (markerList) {
				ListIterator<BubbleLabel> it = markerList
						.listIterator(markerList.size());
				while (it.hasPrevious()) {
					final BubbleLabel item = it.previous();
					if (item.contains2(screenTap)) {
						item.notifyClick();
						handled = true;
						break;
					}
				}
			}
		}
		if (!handled && selectedItems != null) {
			for (MapItem item : selectedItems) {
				// Only items with a route role can be hit here. Plain selections were just cleared
				// and are handled by the later passes.
				if (item.getSelectType() == SelectType.NONE
						|| item.getSelectType() == SelectType.SELECTED) {
					continue;
				}
				if (item instanceof PoiMarker) {
					if (item.contains(screenTap)) {
						notifySelectable(item);
						handled = true;
						break;
					}
				} else {
					if (item.contains(translatedTap)) {
						notifySelectable(item);
						handled = true;
						break;
					}
				}
			}
		}

		if (!handled && !CollectionUtils.isEmpty(poiList)) {
			PoiMarker marker = null;
			Iterator<PoiMarker> it = poiList.descendingIterator();
			while (it.hasNext()) {
				PoiMarker poiMarker = it.next();
				// A marker is picked only if it is under the tap and its POI is marked selected in
				// selectedPois.
				if (poiMarker.contains(screenTap)
						&& isPoiSelected(poiMarker.getPoi())) {
					marker = poiMarker;
					break;
				}
			}
			if (marker != null) {
				if (marker.getSelectType() == SelectType.NONE) {
					marker.setSelectType(SelectType.SELECTED);
				}
				selectedItems.add(marker);
				if (selectableListener != null) {
					selectableListener.onItemSelected(marker);
				}
				handled = true;
			}
		}

		if (!handled && boothList != null) {
			for (RouteSegment boothPoint : boothList) {
				// Each booth's shape string is parsed on every tap and tested in map units.
				if (isPointInPolygon(translatedTap,
						parsePointList(boothPoint.getEntity().getShapeValues()))) {

					selectedItems.add(boothPoint);
					if (boothPoint.getSelectType() == SelectType.NONE) {
						boothPoint.setSelectType(SelectType.SELECTED);
					}
					// On a global map, a booth with exactly one location that links to another
					// plan also reports that plan's id.
					if (map.isGlobal()) {
						List<MapLocation> mapLocations = boothPoint.getEntity()
								.getMapsLocationsList();
						if (!CollectionUtils.isEmpty(mapLocations)
								&& mapLocations.size() == 1) {
							Plan targetPlan = mapLocations.get(0)
									.getTargetMap();
							if (targetPlan != null) {
								selectableListener.onMapSelected(targetPlan.getId());
							}
						}
					}
					if (selectableListener != null) {
						selectableListener.onItemSelected(boothPoint);
					}
					handled = true;
					break;
				}
			}
		}

		if (!handled) {
			selectableListener.onNothingSelected();
		}
		requestFrame();
	}

	/**
	 * Forwards only items whose role is PREVIOUS, NEXT, DESTINATION or START; other roles are
	 * ignored.
	 */
	private void notifySelectable(MapItem item) {
		switch (item.getSelectType()) {
		case PREVIOUS:
		case NEXT:
		case DESTINATION:
		case START:
			if (selectableListener != null) {
				selectableListener.onItemSelected(item);
			}
			break;
		}
	}

	/**
	 * Shared, mutable result of scalePoint; each call overwrites it.
	 */
	private static final PointF scratchPoint = new PointF();

	/**
	 * Projects the current and previous finger positions onto the z = 0 plane and moves the camera
	 * by their world difference. The translation is multiplied on the left, so it applies in world
	 * space. In 2D at fitScale 0.5, a 10 px move shifts the camera by 20 map units.
	 */
	public void onPan(MotionEvent e, float dx, float dy) {
		PointF p1 = unprojectToZ(new PointF(e.getX(), e.getY()), 0);
		PointF p2 = unprojectToZ((new PointF(e.getX() - dx, e.getY() - dy)), 0);
		float[] matrix = new float[16];
		Matrix.setIdentityM(matrix, 0);
		Matrix.translateM(matrix, 0, p1.x - p2.x, p1.y - p2.y, 0);
		Matrix.multiplyMM(camera.getMatrix(), 0, matrix, 0,
				camera.getMatrix().clone(), 0);
		camera.markInverseDirty(true);
		requestFrame();
		if (onMapMovedListener != null) {
			onMapMovedListener.onMapMoved();
		}
	}

	public void onZoom(PointF focus, float scaleFactor) {
		if (is3D) {
			float mod = 900;
			// Symmetric in ratio: scaleFactor 2 gives dz = 900·(1-2) = -900, and 0.5 gives
			// 900·(-(1-2)) = 900. The move is along the camera's own z axis, and clampCamera then
			// keeps it at least 100 up.
			float dz = scaleFactor > 1 ? mod * (1 - scaleFactor) : mod
					* (-(1 - 1 / scaleFactor));
			Matrix.translateM(camera.getMatrix(), 0, 0, 0, dz);
			camera.markInverseDirty(true);
			clampCamera();
		} else {
			float[] backup = camera.getMatrix().clone();
			// In 2D the camera frame equals screen pixels, so the focus is a pixel point that
			// stays fixed while the scale changes around it. This branch does not clamp.
			Matrix.translateM(camera.getMatrix(), 0, focus.x, focus.y, 0);
			Matrix.scaleM(camera.getMatrix(), 0, 1 / scaleFactor, 1 / scaleFactor,
					1);
			Matrix.translateM(camera.getMatrix(), 0, -focus.x, -focus.y, 0);
			camera.markInverseDirty(true);
		}
		requestFrame();
	}

	/**
	 * Rotates the world about the z axis through the map point under the given screen point,
	 * multiplying on the left so the pivot stays fixed on screen.
	 */
	public void rotateAround(PointF from, double rad) {
		PointF pivot = unprojectToZ(new PointF(from.x, from.y), 0);
		float[] matrix = new float[16];
		Matrix.setIdentityM(matrix, 0);
		Matrix.translateM(matrix, 0, pivot.x, pivot.y, 0);
		Matrix.rotateM(matrix, 0, (float) -Math.toDegrees(rad), 0, 0, 1);
		Matrix.translateM(matrix, 0, -pivot.x, -pivot.y, 0);
		Matrix.multiplyMM(camera.getMatrix(), 0, matrix, 0,
				camera.getMatrix().clone(), 0);
		camera.markInverseDirty(true);
		requestFrame();
	}

	public void setTilt(float tilt) {
		float[] matrix = new float[16];
		Matrix.setIdentityM(matrix, 0);
		if (centerPoint == null) {
			centerPoint = unprojectToZ(new PointF(viewWidth / 2.0f,
					viewHeight / 1.25f), 0);
		}
		float[] backup = camera.getMatrix().clone();
		// A drag equal to the map's on-screen height becomes 180°; for example, 200 px on a map
		// 800 px high tilts 45°.
		float viewScale = getMapBounds().height();
		float tiltRatio = tilt / viewScale;
		float maxAngle = 360.0f / 2.0f;
		tilt = tiltRatio * maxAngle;
		Matrix.translateM(matrix, 0, centerPoint.x, centerPoint.y, 0);
		// The axis is the camera's own x axis (first matrix column), so the tilt is toward or away
		// from the viewer.
		Matrix.rotateM(matrix, 0, tilt, camera.getMatrix()[0],
				camera.getMatrix()[1], camera.getMatrix()[2]);
		Matrix.translateM(matrix, 0, -centerPoint.x, -centerPoint.y, 0);
		Matrix.multiplyMM(camera.getMatrix(), 0, matrix, 0,
				camera.getMatrix().clone(), 0);
		camera.markInverseDirty(true);

		// Restores the previous pose if the camera's y axis gains a positive z or its z axis's z
		// component leaves the range 0.45 to 1.
		if (camera.getMatrix()[6] > 0.0f || camera.getMatrix()[10] > 1.0f
				|| camera.getMatrix()[10] < 0.45f) {
			camera.setMatrix(backup);
			camera.markInverseDirty(true);
		}
		requestFrame();
		if (onMapMovedListener != null) {
			onMapMovedListener.onMapMoved();
		}
	}

	/**
	 * Transforms the four map corners into the camera frame and returns their bounding box. In 2D
	 * this box is in screen pixels, and clampCamera compares it with the view size.
	 */
	private RectF getMapBounds() {
		float[] point1 = new float[] { sizeX, 0, 0 };
		float[] point2 = new float[] { 0, sizeY, 0 };
		float[] point3 = new float[] { sizeX, sizeY, 0 };

		float[] origin = GeoUtils.transformPoint(getModelMatrix(),
				new float[] { 0, 0, 0 });
		float[] scaledPoint1 = GeoUtils.transformPoint(getModelMatrix(), point1);
		float[] scaledPoint2 = GeoUtils.transformPoint(getModelMatrix(), point2);
		float[] scaledPoint3 = GeoUtils.transformPoint(getModelMatrix(), point3);
		RectF bounds = new RectF(Math.min(
				Math.min(origin[0], scaledPoint1[0]),
				Math.min(scaledPoint2[0], scaledPoint3[0])), Math.min(Math.min(
				origin[1], scaledPoint1[1]), Math.min(scaledPoint2[1],
				scaledPoint3[1])), Math.max(Math.max(origin[0],
				scaledPoint1[0]), Math.max(scaledPoint2[0], scaledPoint3[0])),
				Math.max(Math.max(origin[1], scaledPoint1[1]), Math.max(
						scaledPoint2[1], scaledPoint3[1])));
		return bounds;
	}

	public void requestFrame() {
		// Asks for one redraw at a time while not paused. renderRequested is set before the call,
		// so if requestRender throws, the exception is ignored and the flag stays set until the
		// next onDrawFrame.
		if (!paused && !renderRequested) {
			renderRequested = true;
			try {
				requestRender();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Keeps EventBus registration tied to the view's lifecycle, so onEvent is delivered only
		// while the view is resumed.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * While paused, requestFrame does nothing and onDrawFrame draws nothing.
	 */
	public void pauseRendering() {
		paused = true;
	}

	public void resumeRendering() {
		paused = false;
		requestFrame();
	}

	public void setScale(float scale) {
		touchListener.setScale(scale);
	}

	public void markMatricesDirty() {
		matrixDirty = true;
	}

	public void onIdle() {
	}

	public void resetView() {
		centerPoint = null;
		clampCamera();

	}
	/**
	 * In 3D this only keeps camera height (translation z) at least 100. In 2D it zooms in until
	 * the map fills at least one axis, centres any axis narrower than the view, and otherwise
	 * removes any gap at the edges. It then invalidates the matrices and notifies the move
	 * listener.
	 */
	public void clampCamera() {
		if (is3D) {
			if (camera.getMatrix()[14] < 100) {
				camera.getMatrix()[14] = 100;
			}
		} else {
			RectF bounds = getMapBounds();
			float scale = Math.min(viewWidth / bounds.width(), viewHeight
					/ bounds.height());
			// A scale above 1 means there is empty space on both axes. For a 1080×1920 view and
			// 540×500 bounds, scale = min(2, 3.84) = 2, so the camera zooms 2× about the view
			// centre.
			if (scale > 1) {
				float[] origin = new float[] { viewWidth / 2.0f,
						viewHeight / 2.0f };
				Matrix.translateM(camera.getMatrix(), 0, origin[0], origin[1], 0);
				Matrix.scaleM(camera.getMatrix(), 0, 1 / scale, 1 / scale, 1);
				Matrix.translateM(camera.getMatrix(), 0, -origin[0], -origin[1], 0);
				camera.markInverseDirty(true);
				bounds = getMapBounds();
				fitScale = scale;
			}
			if (bounds.width() < viewWidth) {
				// center
				float[] delta = new float[] {
						bounds.left - (viewWidth - bounds.width()) / 2.0f, 0, 0 };
				camera.setMatrix(GeoUtils.translate(camera.getMatrix(), delta));
			} else {
				// The 1e-6 margins keep float rounding from triggering tiny corrections.
				if (bounds.left > 1.e-6f) {
					// left overflow
					float[] delta = new float[] { bounds.left, 0, 0 };
					camera.setMatrix(GeoUtils.translate(camera.getMatrix(), delta));
				} else if (bounds.left + bounds.width() < viewWidth - 1.e-6f) {
					// right overflow
					float[] delta = new float[] { bounds.left + bounds.width()
							- viewWidth, 0, 0 };
					camera.setMatrix(GeoUtils.translate(camera.getMatrix(), delta));
				}
			}
			if (bounds.height() < viewHeight) {
				// center
				float[] delta = new float[] {
						0,
						bounds.top
								- (viewHeight - bounds.height()) / 2.0f, 0 };
				camera.setMatrix(GeoUtils.translate(camera.getMatrix(), delta));
			} else {
				if (bounds.top > 1.e-6f) {
					// top overflow
					float[] delta = new float[] { 0, bounds.top, 0 };
					camera.setMatrix(GeoUtils.translate(camera.getMatrix(), delta));
				} else if (bounds.top + bounds.height() < viewHeight - 1.e-6f) {
					// bottom overflow
					float[] delta = new float[] {
							0,
							bounds.top + bounds.height()
									- viewHeight, 0 };
					camera.setMatrix(GeoUtils.translate(camera.getMatrix(), delta));
				}
			}
		}

		markMatricesDirty();
		camera.markInverseDirty(true);
		float[] m = camera.getInverseMatrix();
		requestFrame();
		if (onMapMovedListener != null) {
			onMapMovedListener.onMapMoved();
		}
	}

	/**
	 * True when the map's +y axis, taken through the camera, points up on screen, for example
	 * after a 180° rotation.
	 */
	public boolean isUpsideDown() {
		float[] upVec = { 0, 1, 0 };
		float[] n = GeoUtils.transformVector(getModelMatrix(), upVec);
		return n[1] < 0;
	}

	public int getHoverColorFill() {
		return map.getColorHoverFill();
	}

	public int getHoverColorStroke() {
		return map.getColorHoverStroke();
	}

	public int getHoverColorText() {
		return map.getColorHoverText();
	}

	public int getFavoriteColorFill() {
		return map.getColorFavoriteFill();
	}

	public int getFavoriteColorStroke() {
		return map.getColorFavoriteStroke();
	}

	public int getFavoriteColorText() {
		return map.getColorFavoriteText();
	}
	
	public int getHighlightColorFill() {
		return map.getColorHighlightFill();
	}
	
	public int getHighlightColorStroke() {
		return map.getColorHighlightStroke();
	}

	public int getHighlightColorText() {
		return map.getColorHighlightText();
	}
	
	public int getGlobalColorFill() {
		return map.getColorGlobalFill();
	}
	
	public int getGlobalColorStroke() {
		return map.getColorGlobalStroke();
	}

	public int getGlobalColorText() {
		return map.getColorGlobalText();
	}
	public boolean is3DMode() {
		return is3D;
	}

	public Plan getMap() {
		return map;
	}


	public float getWallHeight() {
		return wallHeight;
	}

	public void setWallHeight(float wallHeight) {
		this.wallHeight = wallHeight;
	}


	/**
	 * allSimple resets every item. Otherwise NONE and SELECTED items are reset, and NEXT and
	 * PREVIOUS too when pathfinding is set, so START and DESTINATION survive. Items stay in the
	 * list, and pathfinding also drops the route layer.
	 */
	public void clearSelection(boolean notifyLns, boolean allSimple,
			boolean pathfinding) {
		if (selectedItems != null) {
			for (MapItem item : selectedItems) {
				if (allSimple
						|| item.getSelectType() == SelectType.NONE
						|| item.getSelectType() == SelectType.SELECTED
						|| ((item.getSelectType() == SelectType.NEXT || item
								.getSelectType() == SelectType.PREVIOUS) && pathfinding)) {
					item.setSelectType(SelectType.NONE);
				}
			}
		}
		if (notifyLns && selectableListener != null) {
			selectableListener.onNothingSelected();
		}
		if (pathfinding) {
			pathFindingLayer = null;
		}
		requestFrame();
	}

	public void deselectAll() {
		clearSelection(true, true, true);
	}

	/**
	 * For example, a 3000×4000 map gives 5000.
	 */
	public int getDiagonalLength() {
		return (int) FloatMath.sqrt(sizeX * sizeX + sizeY * sizeY);
	}

	/**
	 * The fix is relative to the map (0 to 1 per axis). On a 2000×1000 map, (0.5, 0.25) becomes
	 * (1000, 250). The location layer is created on the first fix.
	 */
	public void setNewRelativePosition(LocationFix position) {
		if (userLocationLayer == null) {
			userLocationLayer = new UserLocationLayer(this);
		}
		PointF _position = scalePoint(position.relativeX, position.relativeY);
		userLocationLayer.setPosition(_position);
		userLocationLayer.setAccuracy(position.accuracy);
		requestFrame();
	}

	private PointF scalePoint(double x, double y) {
		PointF progressive = scratchPoint;
		progressive.set((float) x * sizeX, (float) y * sizeY);
		return progressive;
	}

	public void setNewLocationDirection(float direction) {
		if (userLocationLayer != null) {
			userLocationLayer.setDirection(direction);
			requestFrame();
		}
	}

	private void snapshotMatrices() {
		// getInvViewMatrix runs first; with the frame's dirty flag set it rebuilds viewProjMatrix
		// too, so the copy on the next line is current.
		glInvMatrix = getInvViewMatrix().clone();
		viewProjCopy = viewProjMatrix.clone();
		glProjection = projectionMatrix.clone();
		glOrtho = orthoMatrix.clone();
	}

	public float[] getTempMatrix3dTo2d() {
		return viewProjCopy;
	}

	/**
	 * Rebuilds through getViewProjMatrix, which already clears the dirty flag, then inverts the
	 * result to map screen pixels back to world space.
	 */
	public float[] getInvViewMatrix() {
		if (matrixDirty || invViewMatrix == null) {
			if (invViewMatrix == null) {
				invViewMatrix = new float[16];
			}
			Matrix.invertM(invViewMatrix, 0, getViewProjMatrix(), 0);
			matrixDirty = false;
		}
		return invViewMatrix;
	}

	public float[] getViewProjMatrix() {
		if (matrixDirty || viewProjMatrix == null) {
			if (viewProjMatrix == null) {
				viewProjMatrix = new float[16];
			}
			// inverse(ortho) · projection · view maps world points to screen pixels. In 2D the
			// projection equals the ortho matrix, so this reduces to the view matrix.
			Matrix.multiplyMM(viewProjMatrix, 0, getInvOrthoMatrix(), 0,
					getProjectionView(), 0);
			matrixDirty = false;
		}
		return viewProjMatrix;

	}

	public float[] getInvOrthoMatrix() {
		float[] inv = new float[16];
		Matrix.invertM(inv, 0, orthoMatrix, 0);
		return inv;
	}

	public float[] getProjectionView() {
		float[] pv = new float[16];
		Matrix.multiplyMM(pv, 0, projectionMatrix, 0, getModelMatrix(), 0);
		return pv;
	}

	/**
	 * The view matrix is the camera transform inverted.
	 */
	public float[] getModelMatrix() {
		return camera.getInverseMatrix();
	}

	/**
	 * The result is in screen pixels because it goes through getViewProjMatrix.
	 */
	public float[] toClipSpace(float[] point) {
		return GeoUtils.transformPoint(getViewProjMatrix(), point);
	}

	/**
	 * Maps the same screen point at two depths back into world space and moves along the line
	 * between them to where z equals zPlane. With t = (zPlane - z₁) / (z₂ - z₁), x and y are
	 * interpolated at that t.
	 */
	public PointF unprojectToZ(PointF point, float zPlane) {
		float[] nearPlane = new float[] { point.x, point.y, 50 };
		float[] farPlane = new float[] { point.x, point.y, 7000 };

		nearPlane = GeoUtils.transformPoint(getInvViewMatrix(), nearPlane);
		farPlane = GeoUtils.transformPoint(getInvViewMatrix(), farPlane);

		float[] vector = { farPlane[0] - nearPlane[0],
				farPlane[1] - nearPlane[1], farPlane[2] - nearPlane[2] };

		float t = (zPlane - nearPlane[2]) / vector[2];
		float x = (vector[0]) * t + nearPlane[0];
		float y = (vector[1]) * t + nearPlane[1];

		return new PointF(x, y);
	}
	private  void startZoomAnimation() {
		// ValueAnimator needs a Looper thread, so the animator starts on the main thread. Each
		// 0-to-1 value over 750 ms is then posted back to the GL thread, so depthScale is written
		// only there.
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(750);
				animator.setInterpolator(new EaseOutQuintInterpolator());
				animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

					@Override
					public void onAnimationUpdate(ValueAnimator animation) {
						final Float s = (Float) animation.getAnimatedValue();
						queueEvent(new Runnable() {

							@Override
							public void run() {
								depthScale = s;
								requestFrame();
							}
						});
					}
				});
				animator.start();
			}
		});
	}

	public void setOnMapMovedListener(OnMapMovedListener onMapMovedListener) {
		this.onMapMovedListener = onMapMovedListener;
	}

	public void setOnSelectableItemSelectedListener(
			OnSelectableItemSelectedListener selectableItemListener) {
		this.selectableListener = selectableItemListener;
	}

	public void setOnInitializeEndListener(OnInitializeEndListener onInitializeEndListener) {
		this.onInitializeEndListener = onInitializeEndListener;
	}

	/**
	 * Draws obstacles for path finding into an RGB_565 bitmap: white free space, with black booth
	 * and wall polygons in grid coordinates (map point minus offset, times scale). With scale 0.5
	 * and offset (100, 50), the point (300, 250) becomes (100, 100). Returns null when the scale
	 * or either size is 0.
	 */
	public Bitmap createPathfindingBitmap(PointF start, PointF end) {
		PointF offset = new PointF(map.getPathfindingX(),
				map.getPathfindingY());
		float scale = map.getPathfindingScale();
		int width = (int) (map.getPathfindingWidth() * scale);
		int height = (int) (map.getPathfindingHeight() * scale);
		Bitmap result = null;
		if (scale == 0 || width == 0 || height == 0) {
			;
		} else {
			result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(result);
			android.graphics.Path path = new android.graphics.Path();
			Paint paint = new Paint();
			paint.setColor(Color.BLACK);
			canvas.drawColor(Color.WHITE);

			for (RouteSegment booth : boothList) {
				// Booths with a route role, or containing the start or end point, stay white so a
				// path can enter them.
				if (booth.getSelectType() == SelectType.DESTINATION
						|| booth.getSelectType() == SelectType.START
						|| booth.getSelectType() == SelectType.NEXT
						|| booth.getSelectType() == SelectType.PREVIOUS
						|| booth.contains(start) || booth.contains(end)) {
					continue;
				}
				path.reset();

				PointF[] edges = booth.getPolygon();
				if (!CollectionUtils.isEmpty(edges)) {
					boolean move = true;

					for (PointF point : edges) {
						if (move) {
							path.moveTo((point.x - offset.x) * scale,
									(point.y - offset.y) * scale);
							move = false;

						} else {
							path.lineTo((point.x - offset.x) * scale,
									(point.y - offset.y) * scale);
						}
					}
					path.close();
					canvas.drawPath(path, paint);

				}
			}
			paint.setStrokeWidth(1);
			List<Wall> walls = map.getWalls();
			if (walls != null) {
				for (Wall wall : walls) {
					path.reset();
					PointF[] polygon = wall.getPoints();
					if (!CollectionUtils.isEmpty(polygon)) {
						boolean move = true;
						for (PointF point : polygon) {
							if (move) {
								path.moveTo((point.x - offset.x) * scale,
										(point.y - offset.y) * scale);
								move = false;

							} else {
								path.lineTo((point.x - offset.x) * scale,
										(point.y - offset.y) * scale);
							}
						}
						path.close();
						canvas.drawPath(path, paint);
					}
				}

			}
			BitmapUtils.save(result, "/sdcard/pf.bmp");
		}
		return result;
	}

	@SuppressWarnings("unused")
	public void onEvent(MapLoadedEvent event) {
		// Acts only on events for the current map id and queues reloadMap onto the GL thread.
		if (map != null && map.getId().equals(event.mapId)) {
			queueEvent(new Runnable() {
				public void run() {
					reloadMap();
				}
			});
		}
	}
	// x and y are separated by the record separator character (0x1E)
	private PointF parsePoint(String s) {
		// A string without the separator leaves data[1] missing and throws.
		String[] data = s.split(String.valueOf((char) 30));
		float x = Float.parseFloat(data[0]);
		float y = Float.parseFloat(data[1]);
		return new PointF(x, y);

	}

	/**
	 * Parses each point string in order into a new array of the same length.
	 */
	private PointF[] parsePoints(String[] sPoints) {
		PointF[] points = new PointF[sPoints.length];
		for (int i = 0; i < points.length; i++) {
			points[i] = parsePoint(sPoints[i]);
		}
		return points;
	}

	// points are separated by the group separator character (0x1D)
	private PointF[] parsePointList(String s) {
		return parsePoints(s.split(String.valueOf((char) 29)));
	}

	/**
	 * Rejects points outside the bounding box, then casts a ray to the right and toggles the
	 * result at each edge that crosses the point's y to the right of it. For the square
	 * (0,0),(10,0),(10,10),(0,10) and the point (5,5), only the edge at x = 10 toggles, so the
	 * point is inside. Horizontal edges fail the first test, so the division never sees a zero.
	 * The polygon must not be empty.
	 */
	public boolean isPointInPolygon(PointF point, PointF[] polygon) {
		boolean result = false;
		float minX = polygon[0].x;
		float maxX = polygon[0].x;
		float minY = polygon[0].y;
		float maxY = polygon[0].y;
		for (int i = 1; i < polygon.length; i++) {
			PointF q = polygon[i];
			minX = Math.min(q.x, minX);
			maxX = Math.max(q.x, maxX);
			minY = Math.min(q.y, minY);
			maxY = Math.max(q.y, maxY);
		}

		if (point.x < minX || point.x > maxX || point.y < minY
				|| point.y > maxY) {
			return false;
		}

		for (int i = 0, j = polygon.length - 1; i < polygon.length; j = i++) {
			if ((polygon[i].y > point.y) != (polygon[j].y > point.y)
					&& (point.x < (polygon[j].x - polygon[i].x)
							* (point.y - polygon[i].y)
							/ (polygon[j].y - polygon[i].y) + polygon[i].x)) {
				result = !result;
			}
		}
		return result;

	}

}
