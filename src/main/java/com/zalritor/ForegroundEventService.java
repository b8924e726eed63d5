/*
 * Runs the headless JavaScript task WakeUp for each intent that starts it, passing the intent's
 * extras as the task data, or null when there are none; ForegroundService sends both a plain
 * intent and one with a stopRecording flag.
 */
package com.zalritor;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.facebook.react.HeadlessJsTaskService;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.jstasks.HeadlessJsTaskConfig;

public class ForegroundEventService extends HeadlessJsTaskService {
    @Override
    protected @Nullable
    HeadlessJsTaskConfig getTaskConfig(Intent intent) {

        Bundle extras = intent.getExtras();

        return new HeadlessJsTaskConfig(
                "WakeUp",
                extras != null ? Arguments.fromBundle(extras) : null,
                5000,
                true
        );
    }


}
