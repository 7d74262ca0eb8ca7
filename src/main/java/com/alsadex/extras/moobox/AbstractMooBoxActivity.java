/*
 * Opens MooBoxActivity from a tilt of the phone, but only on non-tablet devices where the
 * application reports MooBox as activated. onCreate looks up the accelerometer, onResume registers
 * for its readings and onPause unregisters, so readings arrive only while the activity is in the
 * foreground. Each reading of the Y axis either calls ConnectionMonitor.startHandling or asks
 * ConnectionMonitor.release, and a true result from release starts MooBoxActivity.
 */
package com.alsadex.extras.moobox;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.alsadex.Application;
import com.alsadex.common.connection.ConnectionMonitor;
import com.alsadex.utils.DeviceUtils;

public class AbstractMooBoxActivity  extends ActionBarActivity implements SensorEventListener  {
	private static final float[] rotationMatrix = new float[9];
    private static final float[] remappedMatrix = new float[9];
    private static final float[] orientationAngles = new float[3];
    
    private SensorManager sensorManager;
	private Sensor accelerometer;
	private float[] gravity = new float[3];
    private float[] geomagnetic = new float[3];
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On tablets, or when the feature is off, sensorManager stays null, so onResume and
        // onPause skip the sensor entirely.
        if (!DeviceUtils.isTablet() && Application.getInstance().isMooBoxActivated()) {
        	sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        	if (sensorManager != null) accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	 // Registration needs both the service and a default accelerometer; a device without one
    	 // leaves accelerometer null and never registers.
    	 if (sensorManager != null && accelerometer != null) sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
    	// Pairs with the registration in onResume, so the sensor is not held while the activity is
    	// in the background.
    	if (sensorManager != null) sensorManager.unregisterListener(this);
    }
    
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			// values[1] is acceleration along the device Y axis in m/s², roughly 9.8 held upright,
			// near 0 lying flat and negative when upside down.
			float value = event.values[1];
			
			// Example: a reading of -2 calls startHandling and 8.5 calls release, while readings
			// from 0 to 7 inclusive do nothing.
			if (value < 0f) ConnectionMonitor.getInstance().startHandling();
			else if (value > 7f) {
				if (ConnectionMonitor.getInstance().release()) startActivity(new Intent(this, MooBoxActivity.class));
			}
		}
	}
}
