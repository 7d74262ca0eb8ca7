/*
 * Turns orientation sensor readings into a smoothed compass heading. The constructor looks up the
 * sensors, and startListening registers this object for each sensor that exists. onSensorChanged
 * keeps the last orientation reading and pushes it into a ten-slot ring buffer of unit vectors.
 * Once ten samples exist, it sends their mean direction to the callback. stopListening drops the
 * callback and unregisters.
 */
package com.alsadex.common.compass;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class CompassListener implements SensorEventListener {
    private Context context;
    private SensorManager sensorManager;
    private Sensor accelerometerSensor;
    private Sensor magneticSensor;
    private Sensor orientationSensor;
    /**
     * Last orientation event values, cloned. Once this is set, an event from any sensor adds this
     * reading to the average again.
     */
    private float[] orientation;

    /**
     * Running sums of the buffered cosines and sines, kept equal to the totals of cosHistory and
     * sinHistory.
     */
    private float sumCos;
    private float sumSin;

    private HeadingCallback headingListener;

    float[] gravity;
    float[] geomagnetic;

    private float meanCos = 0;
    private float meanSin = 0;
    private int sampleIndex = 0;
    /**
     * Ring buffers holding the last ten samples; the slot is sampleCount % 10.
     */
    private float[] cosHistory = new float[10];
    private float[] sinHistory = new float[10];
    private int sampleCount = 0;

    public void setHeadingListener(HeadingCallback headingListener) {
        this.headingListener = headingListener;
    }

    public CompassListener(Context context) {
        super();
        this.context = context;
        // getSystemService may return null, so the lookups below and the registrations in
        // startListening check for it.
        this.sensorManager = (SensorManager)this.context.getSystemService(Context.SENSOR_SERVICE);
        if(this.sensorManager != null) {
            this.orientationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            this.accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            this.magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }
    }

    /**
     * Sensors the device lacks are skipped. Registering one listener for three sensors routes all
     * their events to onSensorChanged.
     */
    public void startListening(HeadingCallback headingListener){
        setHeadingListener(headingListener);
        if (this.sensorManager != null) {
            if (this.orientationSensor != null)
                this.sensorManager.registerListener(this, this.orientationSensor,
                    SensorManager.SENSOR_DELAY_UI);
            if (this.accelerometerSensor != null)
                this.sensorManager.registerListener(this, this.accelerometerSensor,
                    SensorManager.SENSOR_DELAY_UI);
            if (this.magneticSensor != null)
                this.sensorManager.registerListener(this, this.magneticSensor,
                    SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stopListening() {
        setHeadingListener(null);
        this.sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        float heading = 0;
        if(sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
            gravity = sensorEvent.values;
        if(sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
            geomagnetic = sensorEvent.values;

        if(gravity != null && geomagnetic != null){
            float R[] = new float[9];
            float I[] = new float[9];
            boolean success = SensorManager.getRotationMatrix(R, I, gravity, geomagnetic);
            if (success) {
                float orientation[] = new float[3];
                SensorManager.getOrientation(R, orientation);
                heading = orientation[0];
            }
        }

        if(sensorEvent.sensor.getType() == Sensor.TYPE_ORIENTATION)
            orientation = sensorEvent.values.clone();

        if(orientation != null) {
            // The azimuth in degrees is negated and turned into radians. Averaging cos and sin
            // instead of raw angles avoids wraparound: -350° and -10° have sines of about +0.17
            // and -0.17 and cosines near 0.98, so their mean points at 0, not 180.
            float rad = (float) Math.toRadians(-orientation[0]);
            boolean hasChanged = false;
            // moving average over the last 10 samples
            if(sampleCount < 10) {
                // The first ten samples only fill the buffer; nothing is averaged or reported yet.
                cosHistory[sampleCount] = (float) Math.cos(rad);
                sinHistory[sampleCount] = (float) Math.sin(rad);
                sumCos += cosHistory[sampleCount];
                sumSin += sinHistory[sampleCount];
            } else {
                // The new sample overwrites the oldest slot. Its old values leave the sums before
                // the new ones enter; for example, the eleventh sample (count 10) replaces slot 0.
                sampleIndex = sampleCount % 10;
                sumCos -= cosHistory[sampleIndex];
                sumSin -= sinHistory[sampleIndex];
                cosHistory[sampleIndex] = (float) Math.cos(rad);
                sinHistory[sampleIndex] = (float) Math.sin(rad);
                sumCos += cosHistory[sampleIndex];
                sumSin += sinHistory[sampleIndex];

                meanCos = sumCos / 10;
                meanSin = sumSin / 10;
                hasChanged = true;
            }

            sampleCount++;
            if(headingListener != null && hasChanged) {
                double angle = Math.atan2(meanSin, meanCos);
                // atan2 returns a value in (-π, π]; adding 2π moves negatives into [0, 2π), so
                // -π/2 becomes 3π/2.
                if(angle < 0)
                    angle = (float) (Math.PI * 2) + angle;
                heading = (float) angle;
                headingListener.onHeadingChanged(heading);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
}
