/*
 * Runs as a startup step: it makes the target folder, copies the named asset into it as a file of
 * the same name, unzips that file into the same folder, deletes the copy, and sets the
 * install-verified flag only when unzip reports success.
 */
package tasks;

import android.content.Context;
import android.util.Log;

import java.io.File;

import app.util.DeviceSettings;
import app.util.FileUtils;

/**
 * Copies a zip asset into a folder, unzips it there and marks the install verified.
 */
public final class AssetExtractTask implements StartupTask {
    private static final String TAG = "AssetExtractTask";
    private final Context context;
    private final String asset;
    private final String dir;

    public AssetExtractTask(Context context, String asset, String dir) {
        this.context = context;
        this.asset = asset;
        this.dir = dir;
    }

    @Override
    public void execute() {
        File dstDir = new File(dir);
        dstDir.mkdirs();
        File zip = new File(dstDir, asset);
        FileUtils.copyAsset(context, asset, zip.getAbsolutePath());
        boolean unzipped = FileUtils.unzip(zip, dstDir);
        // The copied zip is removed whether or not unzipping succeeded.
        zip.delete();
        Log.d(TAG, "extracted " + asset + " to " + dir + ": " + unzipped);
        if (unzipped) {
            DeviceSettings.setInstallVerified(context, true);
        }
    }
}
