/*
 * Map marker for a point of interest: it draws the POI's icon and a flag showing the POI's role on
 * a route, and answers MapItem queries about it. bind() must be called before any other instance
 * method, because it sets the POI, its location, the icons, the position, the buffers and the
 * matrices. Draw calls run between the static beginDraw() and endDraw(), which set and clear the
 * shared GL state. Icon textures come from a TextureManager; while one is not ready, the marker
 * asks the surface for another frame and skips drawing. setSelectType() picks which icon draw()
 * uses and which flag drawFlag() draws.
 */
package com.alsadex.modules.map.gl;

import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES11;
import android.opengl.Matrix;
import android.text.TextUtils;

import com.alsadex.models.LnsEntity;
import com.alsadex.models.MapLocation;
import com.alsadex.models.Plan;
import com.alsadex.models.Poi;
import com.alsadex.models.Waypoint;
import com.alsadex.modules.map.gl.render.ShapeBuffers;
import com.alsadex.modules.map.gl.render.TextureManager;
import com.alsadex.modules.map.gl.render.Transform;
import com.alsadex.utils.DisplayUtils;
import com.alsadex.utils.GeoUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;

public class PoiMarker extends Transform implements MapItem {
	/**
	 * Marker edge length in pixels, converted from 40 dp; the code halves it with integer division
	 * to centre the quad.
	 */
	public final static int SIZE = DisplayUtils.dpToPx(40);
	
	private static final float[] QUAD_VERTICES = {
		0, 0,
		1, 0,
		0, 1,
		1, 1
	};
	private static final short[] QUAD_TEXCOORDS = {
		0, 0,
		1, 0,
		0, 1,
		1, 1
	};
	
	private MapGLSurfaceView surface;
	private Poi poi;
	private MapLocation location;
	private String icon, iconSelected;
	
	/**
	 * Anchor in map coordinates, with x and y truncated to int and z raised to the surface's wall
	 * height.
	 */
	private float[] position;
	/**
	 * Map-space square of side SIZE centred on the location.
	 */
	private RectF bounds;

	private FloatBuffer vertexBuffer;
	private ShortBuffer texCoordBuffer;
	private SelectType selectType;
	/**
	 * Copy of the placement matrix rotated 180 degrees about the icon's centre.
	 */
	private float[] mirroredMatrix;

	@Override
	public Object getRefId() {
		// A marker is identified by its location id, not by the POI.
		return getLocationId();
	}
	
	/**
	 * Until bind() runs, poi, location and the buffers are null, so draw and the MapItem getters
	 * would fail.
	 */
	public PoiMarker(MapGLSurfaceView surface) {
		super();
		this.surface = surface;
		selectType = SelectType.NONE;
	}
	
	public void bind(Poi poi, MapLocation location) {
		this.poi = poi;
		this.location = location;
        
        icon = this.poi.getIcon();
        // With no selected icon, the normal icon is used in both states.
        if(!TextUtils.isEmpty(this.poi.getIconSelected()))
        	iconSelected = this.poi.getIconSelected();
        else
        	iconSelected = icon;
		
		position = new float[] {
				this.location.getX().intValue(),
				this.location.getY().intValue(),
				surface.getWallHeight()
		};
		
		// Each marker gets its own pair of quad buffers, unlike BubbleLabel's shared static ones.
		vertexBuffer = ShapeBuffers.createFloatBuffer(QUAD_VERTICES);
		texCoordBuffer = ShapeBuffers.createShortBuffer(QUAD_TEXCOORDS);
		
		// For example, with SIZE 120 and a location at (500, 300), the bounds span x 440 to 560
		// and y 240 to 360.
		bounds = new RectF(this.location.getX().intValue() - (SIZE / 2),
						   this.location.getY().intValue() - (SIZE / 2),
						   this.location.getX().intValue() + (SIZE / 2),
						   this.location.getY().intValue() + (SIZE / 2));
		
		// matrix is inherited from Transform; it is first translated to the square's lower corner
		// at wall height.
		Matrix.setIdentityM(matrix, 0);
		Matrix.translateM(matrix, 0,
				this.location.getX().intValue() - (SIZE / 2),
				this.location.getY().intValue() - (SIZE / 2),
				surface.getWallHeight());
		
		// Use the icon with flip
		mirroredMatrix = matrix.clone();
		// Moving to the centre, rotating about the z axis and moving back makes the 180-degree
		// turn pivot on the icon's centre rather than its corner; the z shifts cancel out.
		Matrix.translateM(mirroredMatrix, 0, SIZE / 2, SIZE / 2, surface.getWallHeight());
		Matrix.rotateM(mirroredMatrix, 0, 180, 0, 0, 1);
		Matrix.translateM(mirroredMatrix, 0, -SIZE / 2, -SIZE / 2, -surface.getWallHeight());
		
		// Scaling is applied last to both matrices, so the unit quad covers SIZE by SIZE units.
		Matrix.scaleM(matrix, 0, SIZE, SIZE, 1);
		Matrix.scaleM(mirroredMatrix, 0, SIZE, SIZE, 1);
	}

	/**
	 * Sets the state that draw() and drawFlag() depend on; depth testing is switched off, so
	 * markers draw over the map in call order.
	 */
	public static void beginDraw() {
		GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
		
		GLES11.glEnable(GLES11.GL_TEXTURE_2D);
		GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D,
				GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
		GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D,
				GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
		GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
		GLES11.glEnable(GLES11.GL_BLEND);
		// A negative polygon offset pulls filled polygons toward the viewer in depth.
		GLES11.glEnable(GLES11.GL_POLYGON_OFFSET_FILL);
		GLES11.glPolygonOffset(-1f, -1f);
		
		GLES11.glDisable(GLES11.GL_DEPTH_TEST);
	}
	
	/**
	 * Draws the icon centred on the anchor, projected to screen space; the selected icon is used
	 * whenever selectType is anything other than NONE.
	 */
	public void draw(TextureManager textureManager, boolean downLooking) {
        
        String url = selectType != SelectType.NONE ? iconSelected : icon;
             
		// A POI without an icon is never drawn.
		if (url == null)
			return;
		
		// The texture is requested before the selection check below, so icons are fetched even for
		// markers that end up hidden.
		int textureId = textureManager.getTexture(SIZE, url, true);
		if (textureId == -1) {
			// Requesting a frame makes the surface redraw, so the marker is tried again once its
			// texture becomes available.
			surface.requestFrame();
			return;
		}
		
		// Only POIs the surface reports as selected are drawn.
		if(!surface.isPoiSelected(poi))
			return;
		
		GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
		GLES11.glBindTexture (GLES11.GL_TEXTURE_2D, textureId);
		
		GLES11.glPushMatrix();
		
		// Convert position from 3D to 2D to draw easily on screen
		float[] pos = GeoUtils.multiplyMatrixVector(surface.getTempMatrix3dTo2d(), position);
		
		GLES11.glLoadIdentity();
		// Unlike BubbleLabel, the quad is centred on the projected point on both axes.
		GLES11.glTranslatef(pos[0] - SIZE / 2, pos[1] - SIZE / 2, pos[2]);
		GLES11.glScalef(SIZE, SIZE, 1);
		
		GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0, vertexBuffer);
		GLES11.glTexCoordPointer(2, GLES11.GL_SHORT, 0, texCoordBuffer);
		GLES11.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);
		
		GLES11.glPopMatrix();
	}
	
	/**
	 * Depth testing is turned back on only for the down-looking view; otherwise it stays off after
	 * markers are drawn.
	 */
	public static void endDraw(boolean downLooking) {
		GLES11.glDisableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
		GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glDisable(GLES11.GL_TEXTURE_2D);
		GLES11.glDisable(GLES11.GL_BLEND);
		GLES11.glDisable(GLES11.GL_POLYGON_OFFSET_FILL);
		
		if (downLooking)
			GLES11.glEnable(GLES11.GL_DEPTH_TEST);
	}
	
	public Poi getPoi() {
		return poi;
	}
	
	/**
	 * Hit test on a SIZE by SIZE square centred on the anchor projected through the
	 * view-projection matrix.
	 */
	@Override
	public boolean contains(PointF point) {
		// Convert position from 3D to 2D to click easily on screen
		float[] pos = GeoUtils.multiplyMatrixVector(surface.getViewProjMatrix(), position);
		RectF screen = new RectF(pos[0] - SIZE / 2, pos[1] - SIZE / 2,
				pos[0] + SIZE / 2, pos[1] + SIZE / 2);
		
		return screen != null && screen.contains(point.x, point.y);
	}

	@Override
	public ItemType getItemType() {
		return ItemType.POI;
	}
	
	@Override
	public String getName() {
		return poi.getName();
	}

	@Override
	public String getTitle() {
		return poi.getName();
	}

	@Override
	public float getX() {
		// Returns the location's x as an int, matching the truncated position used for drawing.
		return location.getX().intValue();
	}

	@Override
	public float getY() {
		return location.getY().intValue();
	}

	@Override
	public String getMapId() {
		return location.getMapId();
	}

	@Override
	public List<Plan> getPlansWithoutCurrentMapId(String currentMapId) {
		// Returns null, not an empty list, when there is no location or no waypoint list.
		if (location == null)
			return null;
		
		List<Waypoint> waypoints = location.getDestinationWaypoints();
		if (waypoints == null)
			return null;
		
		List<Plan> plans = new ArrayList<Plan>();
		for (Waypoint w : waypoints) {
			MapLocation l = w.getDestination();
			if (l == null || (currentMapId != null && currentMapId.equals(l.getMapId())))
				continue;
			
			Plan p = l.getMap();
			// Duplicates are detected with List.contains, that is, by Plan.equals, so each plan
			// appears once in first-seen order.
			if (p != null && !plans.contains(p))
				plans.add(p);
		}
		
		return plans;
	}

	@Override
	public List<LnsEntity> getLnsList() {
		// POI markers carry no LnsEntity list.
		return null;
	}

	@Override
	public boolean isPathFindable() {
		return true;
	}

	@Override
	public SelectType getSelectType() {
		return selectType;
	}

	/**
	 * Requests a frame so that the icon and flag change appears on the next draw.
	 */
	@Override
	public void setSelectType(SelectType selectType) {
		this.selectType = selectType;
		surface.requestFrame();
	}

	/**
	 * Draws the flag image for START, DESTINATION, NEXT or PREVIOUS at the same screen spot as the
	 * icon; unlike draw(), it ignores whether the POI is selected.
	 */
	@Override
	public void drawFlag(TextureManager textureManager, boolean downLooking) {
		String url = null;
		
		switch (selectType) {
		case START:
			url = "ic_greenflag.png";
			break;
		case DESTINATION:
			url = "ic_redflag.png";
			break;
		case NEXT:
			url = "ic_feet.png";
			break;
		case PREVIOUS:
			url = "ic_feet_invert.png";
			break;
		// NONE and any other select type draw no flag.
		default:
			return;
		}
		
		int textureId = textureManager.getTexture(SIZE, url, true);
		if (textureId == -1) {
			surface.requestFrame();
			return;
		}
		
		GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
		GLES11.glBindTexture (GLES11.GL_TEXTURE_2D, textureId);
		
		GLES11.glPushMatrix();
		
		// Convert position from 3D to 2D to draw easily on screen
		float[] pos = GeoUtils.multiplyMatrixVector(surface.getTempMatrix3dTo2d(), position);
		
		GLES11.glLoadIdentity();
		GLES11.glTranslatef(pos[0] - SIZE / 2, pos[1] - SIZE / 2, pos[2]);
		GLES11.glScalef(SIZE, SIZE, 1);
		
		GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0, vertexBuffer);
		GLES11.glTexCoordPointer(2, GLES11.GL_SHORT, 0, texCoordBuffer);
		GLES11.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);
		
		GLES11.glPopMatrix();
	}

	/**
	 * Fails if called before bind(), since location is still null then.
	 */
	public String getLocationId() {
		return location.getId();
	}
}
