// Stand-in for the HDM indoor-map SDK's Visibility (SDK not on Maven Central): the per-frame query a visibility delegate fills in.
package com.hdm_i.dm.android.mapcore;

public final class Visibility {

    private Visibility() {
    }

    public interface Delegate {
        void beforeStart(ObjectsQuery query);

        void process(ObjectsQuery query);

        void afterFinish(ObjectsQuery query);
    }

    public static final class World {
        public int level;
    }

    public static final class Objects {
        public int count;
        public long[] id = new long[0];
        public int[] level = new int[0];
        public short[] type = new short[0];
        public short[] subtype = new short[0];
        public int[] visibility = new int[0];
    }

    public static final class ObjectsQuery {
        public final World world = new World();
        public final Objects objects = new Objects();
    }
}
