/*
 * Shows a block of text as a textured quad anchored to a 3D map position. The constructor cuts
 * each line of the text to a resource-defined length and lays it out in an inflated TextView. It
 * renders the view to a bitmap, pads it, and uploads it once through the TextureManager. Each
 * frame, callers bracket draw() calls for all bubbles between the static beginDraw() and
 * endDraw(), which set and clear the shared GL state. Hit testing (contains2) and ordering
 * (compareDepth) both project the same 3D anchor through matrices taken from the surface.
 */
package com.alsadex.modules.map.gl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.GLES11;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.jfhod.R;
import com.alsadex.modules.map.gl.render.ShapeBuffers;
import com.alsadex.modules.map.gl.render.TextureManager;
import com.alsadex.utils.BitmapUtils;
import com.alsadex.utils.GeoUtils;
import com.alsadex.utils.StringUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Comparable over Object so that lists of bubbles can be sorted; compareTo casts its argument, so
 * passing anything other than a BubbleLabel throws ClassCastException.
 */
public class BubbleLabel implements Comparable<Object> {
	/**
	 * Unit square in triangle-strip order (0,0), (1,0), (0,1), (1,1); draw() scales it to the
	 * bitmap size.
	 */
	private static final float[] QUAD_VERTICES = {
		0, 0,
		1, 0,
		0, 1,
		1, 1
	};
	/**
	 * Texture coordinates match the vertex corners, so the whole texture maps one-to-one onto the
	 * quad.
	 */
	private static final short[] QUAD_TEXCOORDS = {
		0, 0,
		1, 0,
		0, 1,
		1, 1
	};
	
	/**
	 * Static, so every bubble shares one pair of quad buffers and only the bound texture and the
	 * transform differ per bubble.
	 */
	private static FloatBuffer quadVertexBuffer = ShapeBuffers.createFloatBuffer(QUAD_VERTICES);
	private static ShortBuffer quadTexCoordBuffer = ShapeBuffers.createShortBuffer(QUAD_TEXCOORDS);
	
	private MapGLSurfaceView surface;
	private TextureManager textureManager;
	private BubbleClickListener listener;
	
	/**
	 * Padded bitmap size, used to size the drawn quad.
	 */
	private float width;
	private float height;
	/**
	 * Bitmap size before padding, used by contains2 so clicks only hit the area covered by the
	 * text.
	 */
	private float textWidth;
	private float textHeight;
	
	/**
	 * -1 means no texture was uploaded; draw() then does nothing.
	 */
	private int textureId = -1;
	private float posX;
	private float posY;
	private float posZ;
	
	private String text;
	
	public BubbleLabel(MapGLSurfaceView surface, Context context, String text,
			TextureManager textureManager, float x, float y, float z) {
		posX = x;
		posY = y;
		posZ = z;
		this.surface = surface;
		this.textureManager = textureManager;
		
		// Java's split drops trailing empty strings, so blank lines at the end of the text are
		// lost.
		String[] lines = text.split("\n");
		StringBuilder builder = new StringBuilder();
		int max = Application.getInstance().getResources().getInteger(R.integer.map_max_char_bubble);
		
		for (String line : lines) {
			line = StringUtils.truncate(line, max);
			builder.append(line).append('\n');
		}
		// Removes the newline the loop appended after the last line.
		builder.deleteCharAt(builder.length() - 1);
		
		this.text = builder.toString();
		
		Bitmap b = renderText(context);
		textureId = this.textureManager.uploadBitmap(b);
		// The bitmap is recycled right after upload, so from here on only the texture id refers to
		// the rendered text.
		b.recycle();
	}
	
	/**
	 * Must run before any draw() in a frame: draw() only binds a texture and sets pointers,
	 * relying on the client arrays, texturing and blending enabled here.
	 */
	public static void beginDraw() {
		GLES11.glBlendFunc(GLES11.GL_SRC_ALPHA, GLES11.GL_ONE_MINUS_SRC_ALPHA);
		GLES11.glEnableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glEnableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
		
		GLES11.glEnable(GLES11.GL_TEXTURE_2D);
		GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D,
				GLES11.GL_TEXTURE_MIN_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
		GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D,
				GLES11.GL_TEXTURE_MAG_FILTER, GLES11.GL_LINEAR_MIPMAP_LINEAR);
		GLES11.glEnable(GLES11.GL_BLEND);
		// With depth testing off, bubbles overlap purely in the order they are drawn, which is why
		// they are sortable.
		GLES11.glDisable(GLES11.GL_DEPTH_TEST);
	}
	
	/**
	 * Projects the anchor with the surface's 3D-to-2D matrix and draws the texture on a quad whose
	 * bottom edge is centred on that point.
	 */
	public void draw() {
		if (textureId == -1)
			return;
		
		// Convert position from 3D to 2D to draw easily on screen
		float[] pos = GeoUtils.multiplyMatrixVector(surface.getTempMatrix3dTo2d(), new float[] {
				posX, posY, posZ
		});
		
		GLES11.glActiveTexture(GLES11.GL_TEXTURE0);
		GLES11.glBindTexture (GLES11.GL_TEXTURE_2D, textureId);
		
		GLES11.glPushMatrix();
		GLES11.glLoadIdentity();
		// For example, an anchor projected to (200, 400) with width 128 and height 32 gives a quad
		// spanning x 136 to 264 and y 368 to 400.
		GLES11.glTranslatef(pos[0] - width / 2, pos[1] - height, pos[2]);
		// Scaling the unit quad by the padded size draws the texture at one texel per unit.
		GLES11.glScalef(width, height, 1);
		
		GLES11.glVertexPointer(2, GLES11.GL_FLOAT, 0, quadVertexBuffer);
		GLES11.glTexCoordPointer(2, GLES11.GL_SHORT, 0, quadTexCoordBuffer);
		GLES11.glDrawArrays(GLES11.GL_TRIANGLE_STRIP, 0, 4);
		
		// Pops the matrix pushed above, so glLoadIdentity here does not affect later drawing.
		GLES11.glPopMatrix();
	}
	
	/**
	 * Turns off the state set in beginDraw(); call it once after the last bubble is drawn.
	 */
	public static void endDraw() {
		GLES11.glDisableClientState(GLES11.GL_TEXTURE_COORD_ARRAY);
		GLES11.glDisableClientState(GLES11.GL_VERTEX_ARRAY);
		GLES11.glDisable(GLES11.GL_TEXTURE_2D);
		GLES11.glDisable(GLES11.GL_BLEND);
	}
	private Bitmap renderText(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
        // The surface's parent supplies layout parameters for inflation, but with attachToRoot
        // false the view is never added to it.
        TextView view = (TextView)inflater.inflate(R.layout.textview_bubble_top,
        		(ViewGroup)surface.getParent(), false);
        view.setText(text);
        
        // A measure spec of 0 is UNSPECIFIED with size 0, so the TextView takes its natural size
        // for the text.
        view.measure(0, 0);
        Bitmap bitmap = BitmapUtils.viewToBitmap(view);
        // The text size is recorded before padding; width and height below take the padded size.
        textWidth = bitmap.getWidth();
        textHeight = bitmap.getHeight();
        bitmap = BitmapUtils.padToPowerOfTwo(bitmap);
        width = bitmap.getWidth();
        height = bitmap.getHeight();
        return bitmap;
	}
	
	public void setListener(BubbleClickListener listener) {
		this.listener = listener;
	}
	
	public float getPosX() {
		return posX;
	}
	
	public float getPosY() {
		return posY;
	}
	
	public float getPosZ() {
		return posZ;
	}
	
	/**
	 * Hit test that projects the anchor with the view-projection matrix rather than the drawing
	 * matrix, then checks the unpadded text rectangle above the anchor.
	 */
	public boolean contains2(PointF point) {
		// Convert position from 3D to 2D to click easily on screen
		float[] pos = GeoUtils.multiplyMatrixVector(surface.getViewProjMatrix(), new float[] {
				posX, posY, posZ
		});
		
		// The rectangle is centred horizontally on the anchor and extends textHeight toward lower
		// y, as the drawn quad does.
		RectF rect = new RectF(pos[0] - textWidth / 2, pos[1] - textHeight,
				pos[0] + textWidth / 2, pos[1]);
		
		return rect.contains(point.x, point.y);
	}
	
	// BubbleClickListener
	public void notifyClick() {
		// Does nothing when no listener was set.
		if (listener != null)
			listener.onBubbleClick(this);
	}

	@Override
	public int compareTo(Object o) {
		return compareDepth((BubbleLabel)o);
	}
	
	// Orders bubbles by screen depth, then by screen y
	public int compareDepth(BubbleLabel b) {
		// Compares clip-space depth first; for example, a clip z of 0.2 against 0.5 returns -1, so
		// this bubble sorts earlier.
		float[] clip1 = surface.toClipSpace(new float[] { posX, posY, posZ });
		float[] clip2 = surface.toClipSpace(new float[] { b.getPosX(), b.getPosY(), b.getPosZ() });
        
        float zdiff = clip1[2] - clip2[2];
        if (zdiff < 0)
        	return -1;
        else if (zdiff > 0)
        	return 1;
        else {
        	// Only exactly equal depths fall through to the clip-space y comparison; equal y as
        	// well gives 0.
        	float ydiff = clip1[1] - clip2[1];
        	return ydiff < 0 ? -1 : (ydiff > 0 ? 1 : 0);
        }
	}

}
