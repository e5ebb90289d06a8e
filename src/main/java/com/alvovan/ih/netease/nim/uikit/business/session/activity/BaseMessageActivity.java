/*
 * Base chat screen: onCreate sets the subclass's layout and toolbar, reads sessionId from the
 * "account" extra, then asks the subclass for the message fragment and places it, so fragment()
 * can already use sessionId. When enableSensor() returns true, a proximity listener runs between
 * onResume and onPause and moves audio between the speaker and the earpiece. Picked-image results
 * pass through the session customization carried in the Intent, or go straight to the fragment,
 * and back presses reach the fragment first.
 */
package com.alvovan.ih.netease.nim.uikit.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;

import com.alvovan.ih.netease.nim.uikit.api.model.session.SessionCustomization;
import com.alvovan.ih.netease.nim.uikit.business.session.fragment.MessageFragment;
import com.alvovan.ih.netease.nim.uikit.common.activity.UI;

import java.util.List;

/**
 * The chat screen's shell: reads the session account, sets the layout and puts the message fragment
 * into message_fragment_container.
 * With the proximity sensor on, holding the phone to the ear routes audio to the earpiece.
 */
public abstract class BaseMessageActivity extends UI {

    /**
     * The team or peer account from the "account" extra; it is set before fragment() is called.
     */
    protected String sessionId;

    private MessageFragment messageFragment;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    /**
     * Whether audio is routed to the earpiece right now; it lets routeToEarpiece skip repeated
     * readings.
     */
    private boolean onEarpiece;

    protected abstract MessageFragment fragment();

    protected abstract int getContentViewId();

    protected abstract void initToolBar();

    /**
     * Whether the proximity sensor switches to the earpiece.
     */
    protected boolean enableSensor() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        initToolBar();
        sessionId = getIntent().getStringExtra("account");
        messageFragment = fragment();
        // commitAllowingStateLoss lets the transaction go through even if state was already saved,
        // at the cost of possibly losing it on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(messageFragment.getContainerId(), messageFragment)
                .commitAllowingStateLoss();
        if (enableSensor()) {
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            // proximitySensor stays null when the sensor is disabled or the device has none; the
            // resume and pause hooks check it, so no listener is registered then.
            proximitySensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (proximitySensor != null) {
            sensorManager.registerListener(sensorListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (proximitySensor != null) {
            sensorManager.unregisterListener(sensorListener);
            // Leaving the screen restores normal speaker mode, so a paused chat does not keep the
            // earpiece route.
            routeToEarpiece(false);
        }
    }

    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // A reading below the sensor's maximum range counts as near: with a 5 cm maximum, 0
            // routes to the earpiece and 5 goes back to the speaker.
            routeToEarpiece(event.values[0] < proximitySensor.getMaximumRange());
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    private void routeToEarpiece(boolean near) {
        // When the state is unchanged, no audio calls are made, so a stream of equal readings
        // costs nothing.
        if (near == onEarpiece) {
            return;
        }
        onEarpiece = near;
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            audioManager.setMode(near ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(!near);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The customization decides first; without one, the same pick-image check runs here.
        SessionCustomization customization = (SessionCustomization) getIntent().getSerializableExtra("customization");
        if (customization != null) {
            customization.onActivityResult(this, requestCode, resultCode, data);
        } else if (requestCode == SessionCustomization.REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            List<String> paths = data.getStringArrayListExtra("select_result");
            if (paths != null) {
                sendImages(paths);
            }
        }
    }

    /**
     * Sends the picked images in this chat.
     */
    public void sendImages(List<String> paths) {
        if (messageFragment != null) {
            messageFragment.sendImages(paths);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment may consume the press, for example to close its action panel.
        if (messageFragment == null || !messageFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
