/*
 * Wraps one booth as a map item. Its shape is parsed once into a MapArea. The caller writes the
 * booth's fill, side, outline and label geometry into shared buffers, with sizes agreed through
 * the count methods and positions through the offsets passed in. Vertex i*2 is the floor copy of
 * point i and i*2+1 its top copy. The selection state is held here; it drives a highlight of the
 * top face and a flag icon, both drawn per item, and setting it requests a frame.
 */
package com.alsadex.modules.map.gl;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES11;
import android.opengl.Matrix;
import android.text.TextUtils;

import com.alsadex.models.Booth;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MapLocation;
import com.alsadex.models.Plan;
import com.alsadex.modules.map.gl.render.ShapeBuffers;
import com.alsadex.modules.map.gl.render.TextureManager;
import com.alsadex.modules.map.gl.text.TextLabel;
import com.alsadex.utils.DisplayUtils;
import com.alsadex.utils.GeoUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A booth of the plan: its polygon extruded to the wall height, written into a RouteBatch (11
 * floats per vertex: position, fill colour, stroke colour; a floor and a top vertex per point),
 * its name as a label, and, while selected, a highlight and a flag drawn on their own.
 */
public class RouteSegment implements MapItem {
	public static final float LINE_WIDTH = DisplayUtils.dpToPx(1);
	private static final int FLAG_SIZE = PoiMarker.SIZE;
	private static final int DEFAULT_FILL = 0xFFE0E0E0;
	private static final int DEFAULT_STROKE = 0xFF9E9E9E;
	private static final int DEFAULT_TEXT = 0xFF424242;

	/**
	 * Unit square in strip order; drawFlag scales it to the flag size in pixels.
	 */
	private static final FloatBuffer quadVertices = ShapeBuffers.createFloatBuffer(new float[] { 0, 0, 1, 0, 0, 1, 1, 1 });
	private static final ShortBuffer quadTexCoords = ShapeBuffers.createShortBuffer(new short[] { 0, 0, 1, 0, 0, 1, 1, 1 });

	private final MapGLSurfaceView surface;
	private final Booth booth;
	/**
	 * An invalid area disables the booth for tapping, highlight and top-face indices.
	 */
	private final MapArea area = new MapArea();
	private final float height;
	private final RectF center;
	/**
	 * NONE means the booth draws no highlight and no flag.
	 */
	private SelectType selectType = SelectType.NONE;
	private TextLabel label;
	/**
	 * Built by the first selected draw and kept after that.
	 */
	private FloatBuffer highlightVertices;
	private ShortBuffer highlightIndices;

	public RouteSegment(MapGLSurfaceView surface, Booth booth) {
		this.surface = surface;
		this.booth = booth;
		area.parse(booth.getShapeValues(), null);
		// The wall height is read once; all geometry written later uses this copy.
		height = surface.getWallHeight();
		RectF inner = booth.getBoundingBox();
		// Anchor for the label and the flag: the booth's own bounding box when it is set and
		// non-empty, else the polygon bounds, else an empty rect at the origin.
		center = inner != null && !inner.isEmpty() ? inner : area.isValid() ? area.getBounds() : new RectF();
		// A label needs the shared font to be loaded; without it the booth has no label.
		if (!TextUtils.isEmpty(booth.getName()) && TextLabel.font != null) {
			label = new TextLabel(TextLabel.font, booth.getName(), color(surface.getMap().getColorGlobalText(), DEFAULT_TEXT));
		}
	}

	private static int color(Integer value, int defaultColor) {
		return value != null ? value : defaultColor;
	}

	public Booth getEntity() {
		return booth;
	}

	public Booth getData() {
		return booth;
	}

	public Long getBoothId() {
		return booth.getId();
	}

	public RectF getTapBox() {
		return area.isValid() ? area.getBounds() : null;
	}

	public PointF[] getPolygon() {
		return area.getPoints();
	}

	public boolean isEnabled() {
		return area.isValid();
	}

	public boolean hasLabel() {
		return label != null;
	}

	// Geometry for RouteBatch

	public int getPointCount() {
		return area.getPointCount();
	}

	public int getVertexCount() {
		return area.getPointCount() * 2;
	}

	public int getIndexCount() {
		// No top-face triangles for an invalid area.
		return isEnabled() ? area.getIndexCount() : 0;
	}

	public int getCapIndexCount() {
		// One floor/top pair per point, plus the first pair again to close the wall; for example,
		// 4 points give 10 indices.
		return (area.getPointCount() + 1) * 2;
	}

	public int getLineIndexCount() {
		// Two indices per edge, from each top vertex to the next.
		return area.getPointCount() * 2;
	}

	public int getLabelVertexCount() {
		return hasLabel() ? TextLabel.getVertexCount(booth.getName()) : 0;
	}

	public void writeVertices(FloatBuffer buffer) {
		// Colour precedence: the booth's own colour, then the plan's global colour, then the
		// default.
		int fill = color(booth.getColorFill(), color(surface.getMap().getColorGlobalFill(), DEFAULT_FILL));
		int stroke = color(booth.getColorStroke(), color(surface.getMap().getColorGlobalStroke(), DEFAULT_STROKE));
		for (PointF p : area.getPoints()) {
			// Floor vertex first, then top, matching the i*2 and i*2+1 indices used below.
			writeVertex(buffer, p, 0, fill, stroke);
			writeVertex(buffer, p, height, fill, stroke);
		}
	}

	private static void writeVertex(FloatBuffer buffer, PointF p, float z, int fill, int stroke) {
		// Writes 11 floats: x, y, z, then the fill RGBA, then the stroke RGBA, each channel scaled
		// from 0–255 to 0–1.
		buffer.put(p.x).put(p.y).put(z);
		buffer.put(Color.red(fill) / 255f).put(Color.green(fill) / 255f).put(Color.blue(fill) / 255f)
				.put(Color.alpha(fill) / 255f);
		buffer.put(Color.red(stroke) / 255f).put(Color.green(stroke) / 255f).put(Color.blue(stroke) / 255f)
				.put(Color.alpha(stroke) / 255f);
	}

	/** The top face, from the polygon's triangles. */
	public void writeIndices(ShortBuffer buffer, int offset) {
		for (int i : area.getIndices()) {
			// Points at the top copy of point i; offset is this booth's first vertex in the shared
			// buffer.
			buffer.put((short) (offset + i * 2 + 1));
		}
	}

	/** The sides, as one strip around the polygon, joined to the previous strip by repeated indices. */
	public void writeCapIndices(ShortBuffer buffer, boolean first, int offset) {
		if (!first) {
			// Reading position - 1 needs an earlier strip in the buffer, hence the first flag. The
			// repeated last index and this booth's first index make degenerate triangles that keep
			// the joined strips from drawing between booths.
			buffer.put(buffer.get(buffer.position() - 1));
			buffer.put((short) offset);
		}
		int n = area.getPointCount();
		for (int i = 0; i <= n; i++) {
			// i % n wraps the last pass back to point 0, which closes the wall.
			buffer.put((short) (offset + (i % n) * 2));
			buffer.put((short) (offset + (i % n) * 2 + 1));
		}
	}

	/** The outline of the top face. */
	public void writeLineIndices(ShortBuffer buffer, int offset) {
		int n = area.getPointCount();
		for (int i = 0; i < n; i++) {
			buffer.put((short) (offset + i * 2 + 1));
			// The next point wraps to 0, so the last edge returns to the first point.
			buffer.put((short) (offset + ((i + 1) % n) * 2 + 1));
		}
	}

	/**
	 * The name centred on the booth and fitted to it; the second buffer holds it turned half a
	 * turn, for a map seen upside down.
	 */
	public void writeLabelVertices(FloatBuffer vertices, FloatBuffer verticesReverted) {
		// The width assumes every character takes the same advance.
		float textWidth = TextLabel.font.advance * booth.getName().length();
		float textHeight = TextLabel.font.height;
		// Scales the text to at most 90% of the box width and 50% of its height. For example, a
		// 100x40 box and 50x10 text give min(1.8, 2.0) = 1.8.
		float s = Math.min(center.width() * 0.9f / textWidth, center.height() * 0.5f / textHeight);
		float[] matrix = new float[16];
		Matrix.setIdentityM(matrix, 0);
		// Places the text's corner so the scaled text is centred, raised to the top face.
		Matrix.translateM(matrix, 0, center.centerX() - textWidth * s / 2, center.centerY() - textHeight * s / 2, height);
		Matrix.scaleM(matrix, 0, s, s, 1);
		label.writeVertices(vertices, matrix);
		Matrix.setIdentityM(matrix, 0);
		// Starts from the opposite corner and scales by -s on x and y, which turns the same text
		// half a turn about the centre.
		Matrix.translateM(matrix, 0, center.centerX() + textWidth * s / 2, center.centerY() + textHeight * s / 2, height);
		Matrix.scaleM(matrix, 0, -s, -s, 1);
		label.writeVertices(verticesReverted, matrix);
	}

	public void writeLabelIndices(ShortBuffer buffer, boolean first, int offset) {
		// Uses the same joining rule as writeCapIndices.
		if (!first) {
			buffer.put(buffer.get(buffer.position() - 1));
			buffer.put((short) offset);
		}
		int count = getLabelVertexCount();
		for (int i = 0; i < count; i++) {
			buffer.put((short) (offset + i));
		}
	}

	// Highlight of a selected booth

	public static void beginDraw() {
		GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glEnable(GLES11.GL_BLEND);
		GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
		GLES11.glEnable(GLES11.GL_POLYGON_OFFSET_FILL);
		// The negative offset pulls the highlight toward the camera, so it wins the depth test
		// against the top face it covers.
		GLES11.glPolygonOffset(-1f, -1f);
	}

	public static void endDraw() {
		GLES11.glDisable(GLES11.GL_POLYGON_OFFSET_FILL);
		GLES11.glDisable(GLES11.GL_BLEND);
		GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glColor4f(1, 1, 1, 1);
	}

	public void draw(TextureManager textureManager, boolean flipped) {
		if (selectType == SelectType.NONE || !isEnabled()) {
			return;
		}
		// Uses the top vertices only, with the area's triangle indices applied directly.
		if (highlightVertices == null) {
			PointF[] points = area.getPoints();
			float[] top = new float[points.length * 3];
			for (int i = 0; i < points.length; i++) {
				top[i * 3] = points[i].x;
				top[i * 3 + 1] = points[i].y;
				top[i * 3 + 2] = height;
			}
			short[] indices = new short[area.getIndexCount()];
			for (int i = 0; i < indices.length; i++) {
				indices[i] = (short) area.getIndices()[i];
			}
			highlightVertices = ShapeBuffers.createFloatBuffer(top);
			highlightIndices = ShapeBuffers.createShortBuffer(indices);
		}
		Plan plan = surface.getMap();
		GLES11.glVertexPointer(3, GLES11.GL_FLOAT, 0, highlightVertices);
		setColor(color(plan.getColorHoverFill(), 0x8033B5E5));
		// Rewinds the index buffer before GL reads it.
		highlightIndices.position(0);
		GLES11.glDrawElements(GLES11.GL_TRIANGLES, highlightIndices.capacity(), GLES11.GL_UNSIGNED_SHORT, highlightIndices);
		setColor(color(plan.getColorHoverStroke(), 0xFF0099CC));
		// The outline reuses the same top vertices, in order, as a closed loop.
		GLES11.glDrawArrays(GLES11.GL_LINE_LOOP, 0, area.getPointCount());
	}

	private static void setColor(int color) {
		GLES11.glColor4f(Color.red(color) / 255f, Color.green(color) / 255f, Color.blue(color) / 255f,
				Color.alpha(color) / 255f);
	}

	// MapItem

	@Override
	public void drawFlag(TextureManager textureManager, boolean mirror) {
		String url;
		// Only these four states have an icon; any other state draws no flag.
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
		default:
			return;
		}
		int textureId = textureManager.getTexture(FLAG_SIZE, url, true);
		// -1 means the texture is not ready; another frame is requested so the flag is tried
		// again.
		if (textureId == -1) {
			surface.requestFrame();
			return;
		}
		// Projects the top centre to screen coordinates, because the flag is drawn at that point
		// with an identity modelview.
		float[] pos = GeoUtils.multiplyMatrixVector(surface.getTempMatrix3dTo2d(),
				new float[] { getX(), getY(), height });
		GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
		GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, textureId);
		// The push and pop keep the caller's modelview matrix intact.
		GLES11.glPushMatrix();
		GLES11.glLoadIdentity();
		// Shifts by half the size sideways and a full size vertically, so the icon sits on the
		// point rather than being centred on it.
		GLES11.glTranslatef(pos[0] - FLAG_SIZE / 2, pos[1] - FLAG_SIZE, pos[2]);
		GLES11.glScalef(FLAG_SIZE, FLAG_SIZE, 1);
		GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0, quadVertices);
		GLES11.glTexCoordPointer(2, GLES11.GL_SHORT, 0, quadTexCoords);
		GLES11.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);
		GLES11.glPopMatrix();
	}

	@Override
	public boolean contains(PointF p) {
		RectF box = getTapBox();
		// Runs the cheap rectangle test before the exact polygon test.
		return box != null && box.contains(p.x, p.y) && surface.isPointInPolygon(p, area.getPoints());
	}

	@Override
	public ItemType getItemType() {
		return ItemType.BOOTH;
	}

	@Override
	public String getName() {
		return booth.getName();
	}

	@Override
	public String getTitle() {
		return booth.getName();
	}

	@Override
	public float getX() {
		return center.centerX();
	}

	@Override
	public float getY() {
		return center.centerY();
	}

	@Override
	public String getMapId() {
		return booth.getMapId();
	}

	@Override
	public SelectType getSelectType() {
		return selectType;
	}

	@Override
	public void setSelectType(SelectType selectType) {
		this.selectType = selectType;
		surface.requestFrame();
	}

	@Override
	public boolean isPathFindable() {
		return true;
	}

	@Override
	public Object getRefId() {
		return getBoothId();
	}

	/** The plans this booth links to, other than the current one. */
	@Override
	public List<Plan> getPlansWithoutCurrentMapId(String currentMapId) {
		List<Plan> plans = new ArrayList<Plan>();
		for (MapLocation location : booth.getMapsLocationsList()) {
			Plan plan = location.getTargetMap();
			// Skips missing targets, the current plan and duplicates, and keeps the order in which
			// plans are first seen.
			if (plan != null && !plan.getId().equals(currentMapId) && !plans.contains(plan)) {
				plans.add(plan);
			}
		}
		return plans;
	}

	/** The entities placed on this booth. */
	@Override
	public List<LnsEntity> getLnsList() {
		List<LnsEntity> entities = new ArrayList<LnsEntity>();
		for (MapLocation location : booth.getLnsLocationsList()) {
			LnsEntity entity = location.getTargetLns();
			// Locations without a target entity are skipped.
			if (entity != null) {
				entities.add(entity);
			}
		}
		return entities;
	}

	/** The entities of this booth whose id is among the filters. */
	public List<LnsEntity> getMatchingEntities(String[] filters) {
		// Each entity id is checked against the whole filter list.
		List<String> ids = Arrays.asList(filters);
		List<LnsEntity> matching = new ArrayList<LnsEntity>();
		for (LnsEntity entity : getLnsList()) {
			if (ids.contains(entity.getId())) {
				matching.add(entity);
			}
		}
		return matching;
	}

	/** The titles of the matching entities, one a line, or null when none matches. */
	public String getMatchingTitle(String[] filters) {
		List<String> titles = new ArrayList<String>();
		for (LnsEntity entity : getMatchingEntities(filters)) {
			titles.add(entity.getTitle());
		}
		// Returns null rather than an empty string when nothing matches.
		return titles.isEmpty() ? null : TextUtils.join("\n", titles);
	}
}
