/*
 * Copies each Bundle entry into a HashMap of Serializable values so the holder itself can go
 * through Java serialization, and getBundle builds a new Bundle from that map with
 * putSerializable.
 */
package serialization;

import android.os.Bundle;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Carries a Bundle's contents through Java serialization. Every value must be Serializable.
 */
public class BundleHolder implements Serializable {
    private static final long serialVersionUID = 1L;

    private final HashMap<String, Serializable> mValues = new HashMap<String, Serializable>();

    public BundleHolder(Bundle bundle) {
        for (String key : bundle.keySet()) {
            // The cast throws ClassCastException here, at construction, for any entry whose value
            // is not Serializable.
            mValues.put(key, (Serializable) bundle.get(key));
        }
    }

    public Bundle getBundle() {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Serializable> entry : mValues.entrySet()) {
            bundle.putSerializable(entry.getKey(), entry.getValue());
        }
        return bundle;
    }
}
