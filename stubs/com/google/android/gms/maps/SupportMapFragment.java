// Stand-in for Google Maps (play-services-maps is not served here): a plain placeholder view, no map is rendered.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View placeholder = new View(inflater.getContext());
        placeholder.setBackgroundColor(Color.rgb(170, 218, 170));
        return placeholder;
    }

    /** Hands the map over later on the main thread, never inside this call. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        // Can be called from any thread here; the real getMapAsync throws IllegalStateException
        // off the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
