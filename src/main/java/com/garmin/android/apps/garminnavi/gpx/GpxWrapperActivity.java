package com.garmin.android.apps.garminnavi.gpx;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garmin.android.apps.garminnavi.LaunchActivity;

public final class GpxWrapperActivity extends AppCompatActivity {
    @Override // androidx.appcompat.app.AppCompatActivity, androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shrink this forwarding activity's window to 1x1
        getWindow().setLayout(1, 1);
        Intent intent = this.getIntent();

        // Append flags and class name, then start "child" activity
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(this, LaunchActivity.class);
        startActivity(intent);

        finish();
    }
}
