package com.example.game;

import android.app.Application;

import com.hihonor.gamecenter.gcjointsdk.sdk.GCJointSdk;

/**
 * The example host game's application: it hands itself to the SDK, as a game does first.
 */
public class ExampleGameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        GCJointSdk.setApplication(this);
    }
}
