package texture;

import android.content.Context;

import com.garmin.android.apps.garminnavi.view.GarminTextureView;

/**
 * Holds the one map view that the phone screen and the head-unit display share. Moves of the view
 * between layouts hold {@link #lock}.
 */
public final class TextureHolder {
    private static final TextureHolder instance = new TextureHolder();
    public final Object lock = new Object();
    private GarminTextureView textureView;

    private TextureHolder() {
    }

    public static TextureHolder getInstance() {
        return instance;
    }

    public GarminTextureView getTextureView() {
        return textureView;
    }

    public void create(Context context) {
        textureView = new GarminTextureView(context);
    }
}
