// Stand-in for Google Maps' SupportMapFragment (the Maps SDK cannot run here): a support Fragment showing a MapView; getMap() gives its GoogleMap once the view exists, null before (as the old SDK did).
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private MapView mapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(inflater.getContext());
        return mapView;
    }

    @Override
    public void onDestroyView() {
        mapView = null;
        super.onDestroyView();
    }

    public final GoogleMap getMap() {
        return mapView != null ? mapView.getMap() : null;
    }
}
