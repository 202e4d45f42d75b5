package com.maxhall.freefish;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.res.Configuration;
import android.os.Bundle;

import unnamed.AudioMethodHandler;
import unnamed.CallHandler;
import unnamed.FishAudioManager;
import unnamed.FlutterRenderTarget;

/**
 * The app's start. The Flutter engine draws the screen and sends its method channel's calls to
 * methodHandler.
 */
public class MainActivity extends Activity {
    // Created by the first call that needs sound and cleared again by disposeAudio.
    public FishAudioManager audioManager;
    public FlutterRenderTarget renderTarget;
    public CallHandler methodHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.renderTarget = new FlutterRenderTarget();
        this.methodHandler = new AudioMethodHandler(this);
    }

    public boolean isTelevision() {
        UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }
}
