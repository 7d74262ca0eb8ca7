// Stand-in for the HDM indoor-map SDK's Scene (SDK not on Maven Central; no renderer here): the scene's resources; with no geometry loaded, a vertical ray hits nothing.
package com.hdm_i.dm.android.mapcore;

public class Scene {

    public static class RawData {
        final String language;
        final String database;
        final String extrude;

        public RawData(String language, String database, String extrude) {
            this.language = language;
            this.database = database;
            this.extrude = extrude;
        }
    }

    public static class Materials {
        final String materials;
        final String typeIcons;

        public Materials(String materials, String typeIcons) {
            this.materials = materials;
            this.typeIcons = typeIcons;
        }
    }

    public static class Font {
        final String font;
        final String texture;

        public Font(String font, String texture) {
            this.font = font;
            this.texture = texture;
        }
    }

    public static class Textures {
        final String icons;
        final String[] files;

        public Textures(String icons, String[] files) {
            this.icons = icons;
            this.files = files;
        }
    }

    /** A scene object met by a vertical ray. */
    public static class PointInfo {
        private final long geoId;
        private final int level;
        private final int type;

        public PointInfo(long geoId, int level, int type) {
            this.geoId = geoId;
            this.level = level;
            this.type = type;
        }

        public long getGeoId() {
            return geoId;
        }

        public int getLevel() {
            return level;
        }

        public int getType() {
            return type;
        }
    }

    private boolean disposed;

    public Scene(AssetsManager assetsManager, RawData rawData, Materials materials, Font font, Textures textures) {
    }

    public void dispose() {
        disposed = true;
    }

    public PointInfo[] traceVerticalRay(float x, float y) {
        if (disposed) {
            throw new IllegalStateException("Scene disposed");
        }
        return new PointInfo[0];
    }
}
