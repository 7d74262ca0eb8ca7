/*
 * Caches GL texture ids by key and loads missing textures one at a time in the background.
 * requestTexture answers at once: a known key gives its id, or -1 while a TextureLoader on the
 * single-thread executor is still fetching it. TextureUpload later calls cacheBitmap on the GL
 * thread to replace the -1 with the real id. Callers poll by repeating the request, and clear
 * deletes every uploaded texture on the GL thread.
 */
package com.alsadex.modules.map.gl.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES11;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TextureManager {
    GLSurfaceView glView;
    /**
     * Maps each key to its texture id; -1 marks a load in progress.
     */
    ConcurrentHashMap<String, Integer> textureIds;

    private ExecutorService loader;

    /**
     * Set when a load is handed to the executor, and cleared by TextureLoader when it finishes.
     */
    boolean loading;

    private static int idCounter = 0;

    public TextureManager(Context ctx, GLSurfaceView view, boolean outlines) {
        this.glView = view;
        loading = false;
        textureIds = new ConcurrentHashMap<String, Integer>();
        loader = Executors.newSingleThreadExecutor();
    }

    public void clear() {
        // Runs on the GL thread because glDeleteTextures needs the GL context; negative ids are
        // pending placeholders with no texture behind them.
        glView.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (textureIds != null) {
                    for (int id : textureIds.values()) {
                        if (id >= 0) {
                            GLES11.glDeleteTextures(1, new int[] { id }, 0);
                        }
                    }
                }
                textureIds = new ConcurrentHashMap<String, Integer>();
            }
        });
    }

    final String cacheBitmap(final Bitmap bitmap, final String name) {
        final int id = uploadBitmap(bitmap);

        textureIds.put(name, id);

        return name;
    }

    public int uploadBitmap(Bitmap bitmap) {
        final int[] textures = new int[1];
        GLES11.glGenTextures(1, textures, 0);
        final int id = textures[0];
        // Must run on the GL thread with a current context. Mipmap generation is switched on
        // before texImage2D so the mip levels are built from the uploaded image.
        GLES11.glBindTexture(GLES11.GL_TEXTURE_2D, id);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D,
                GLES11.GL_GENERATE_MIPMAP, GLES11.GL_TRUE);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D,
                GLES11.GL_TEXTURE_MIN_FILTER,
                GLES11.GL_LINEAR_MIPMAP_LINEAR);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D,
                GLES11.GL_TEXTURE_MAG_FILTER,
                GLES11.GL_LINEAR_MIPMAP_LINEAR);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D,
                GLES11.GL_TEXTURE_WRAP_S,
                GLES11.GL_CLAMP_TO_EDGE);
        GLES11.glTexParameterf(GLES11.GL_TEXTURE_2D,
                GLES11.GL_TEXTURE_WRAP_T,
                GLES11.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES11.GL_TEXTURE_2D, 0, bitmap, 0);
        return id;
    }

    public int getTexture(final int size, final String resource, final boolean tiled) {
        return requestTexture(size, size, resource, tiled);
    }

    public int requestTexture(final int requestWidth, final int requestHeight, final String key, final boolean tiled) {
        int id = -1;

        if (key == null) {
            return id;
        }

        if (textureIds == null) {
            textureIds = new ConcurrentHashMap<String, Integer>();
        }

        if (textureIds.containsKey(key)) {
            try {
                // The entry can disappear between containsKey and get; unboxing the null then
                // throws, and the catch turns that into -1.
                id = textureIds.get(key);
            } catch (Exception ex) {
                id = -1;
            }
        } else {
            try {
                // only one texture is loaded at a time
                if (!loading) {
                    loading = true;
                    loader.execute(new TextureLoader(TextureManager.this,
                        requestWidth, requestHeight, tiled, key));
                }
            } catch (Exception ignore) {
                textureIds.remove(key);
            }
        }

        return id;
    }
}
