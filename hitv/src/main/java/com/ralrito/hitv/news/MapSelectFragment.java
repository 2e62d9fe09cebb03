/*
 * Shows each area as a marker on an AMap 2D map and reports marker and blank-map clicks to a
 * MapSelectListener. initMap, called from onCreateView, builds the MapView at a default camera,
 * hides the on-screen controls, registers this fragment for marker, map-click, touch and camera
 * events, and starts a location request. A successful location moves the camera to the fix, and a
 * failed one to defaultLocation. setAreas stores the list and draws markers at once if the map
 * exists, and onMapLoaded draws the stored list. Zoom is held between 5 and 10, touch down and up
 * are posted as BooleanEvent, and the host's lifecycle calls are forwarded to the MapView.
 */
package com.ralrito.hitv.news;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapOptions;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.ralrito.common.amap.AmapLocator;
import com.ralrito.hitv.data.AreaObject;
import com.ralrito.hitv.news.events.BooleanEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图选择
 */
public class MapSelectFragment extends Fragment implements AMap.OnMarkerClickListener,
        AmapLocator.LocationCallback, AMap.OnMapClickListener, AMap.OnMapTouchListener,
        AMap.OnCameraChangeListener {
    private static final String TAG = "map";
    /**
     * Zoom bounds enforced in onCameraChange; the camera starts at ZOOM_DEFAULT.
     */
    private static final int ZOOM_MIN = 5;
    private static final int ZOOM_MAX = 10;
    private static final int ZOOM_DEFAULT = 7;

    private FrameLayout mapContainer;
    private MapView mapView;
    private AMap aMap;
    private UiSettings uiSettings;
    private AmapLocator locationHelper;

    private MapSelectListener listener;

    /**
     * Initial camera target, and the target used when location fails.
     */
    private LatLng defaultLocation = new LatLng(22.82, 108.37);
    /**
     * Areas to draw as markers, replaced by setAreas and read again by onMapLoaded.
     */
    private List<AreaObject> areas = new ArrayList<>();

    /**
     * 获取地图坐标，添加图标，标题等数据
     */
    private void addMarkers(List<AreaObject> list) {
        Log.e(TAG, "parseData: " + list.size());
        // All markers are removed first, so each call redraws the whole list rather than adding to
        // it.
        aMap.clear();

        for (AreaObject area : list) {
            // Coordinates arrive as strings; a value that is not a number makes parseDouble throw
            // NumberFormatException, which ends the loop.
            LatLng latlng = new LatLng(Double.parseDouble(area.area_lat), Double.parseDouble(area.area_lng));
            // Each marker icon is a TextView showing the area's news_count, turned into a bitmap
            // by fromView.
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setText(String.valueOf(area.news_count));
            textView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_white));
            // Level-0 areas get the city background at the default text size; every other level
            // gets the town background with 12sp text.
            if (area.area_level == 0) {
                textView.setBackgroundResource(R.drawable.bg_lib_news_map_city_marker);
            } else {
                textView.setTextSize(12);
                textView.setBackgroundResource(R.drawable.bg_lib_news_map_town_marker);
            }

            MarkerOptions option = new MarkerOptions();
            option.position(latlng);
            // The name goes in the title and the id in the snippet; onMarkerClick reads both back
            // to report the selection.
            option.title(area.area_name).snippet(area.area_id);
            option.icon(BitmapDescriptorFactory.fromView(textView));
            aMap.addMarker(option);
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Pulls the zoom back when a change leaves it out of range; for example, a pinch to 12
        // triggers zoomTo(10), and 3 triggers zoomTo(5).
        float zoom = cameraPosition.zoom;
        if (zoom > ZOOM_MAX) {
            CameraUpdate temp = CameraUpdateFactory.zoomTo(ZOOM_MAX);
            aMap.moveCamera(temp);
        } else if (zoom < ZOOM_MIN) {
            CameraUpdate temp = CameraUpdateFactory.zoomTo(ZOOM_MIN);
            aMap.moveCamera(temp);
        }
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

    }

    public void onLoadError() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lib_news_fragment_map, null);
        initMap(view, savedInstanceState);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mapView and locationHelper are created in initMap from onCreateView; this call relies on
        // that having run.
        mapView.onDestroy();
        locationHelper.destroy();
    }

    @Override
    public void onLocationError(int errorCode, String error) {
        Log.e(TAG, "onLocationError: " + errorCode);
        // With no fix, the camera falls back to the default point at the default zoom.
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(defaultLocation, ZOOM_DEFAULT, 0f, 0f)));
    }

    @Override
    public void onLocationSuccess(AMapLocation aMapLocation) {
        // Centres on the fix at ZOOM_DEFAULT, resetting any zoom the user has set.
        LatLng location = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        aMap.moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(location, ZOOM_DEFAULT, 0f, 0f)));
    }

    @Override
    public void onMapClick(LatLng latLng) {
        if (listener != null) {
            listener.onMapBlankClick();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        if (listener != null) {
            listener.onMarkerSelected(marker.getSnippet(), marker.getTitle());
        }
        // Returning true marks the click as handled, so the map's default marker behaviour does
        // not run.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // MapView needs the host's pause, resume, save and destroy calls forwarded to it.
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onTouch(MotionEvent motionEvent) {
        // Posts true when a touch starts and false when it ends; other actions such as MOVE or
        // CANCEL post nothing.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            BooleanEvent.post(true);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            BooleanEvent.post(false);
        }
    }

    private void initMap(View view, Bundle savedInstanceState) {
        AMapOptions options = new AMapOptions();
        options.camera(new CameraPosition(defaultLocation, ZOOM_DEFAULT, 0f, 0f));

        // A recreated view destroys the earlier MapView and clears aMap, so the block below
        // fetches the map from the new view.
        if (mapView != null) {
            mapView.onDestroy();
            aMap = null;
        }
        mapView = new MapView(getContext(), options);
        mapView.onCreate(savedInstanceState);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        mapContainer = (FrameLayout) view.findViewById(R.id.frame_lib_news_mapview_continer);
        mapContainer.addView(mapView, layoutParams);
        // The map and its UI settings are fetched once per map view.
        if (aMap == null) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
        }

        // 默认比例尺不可见
        uiSettings.setCompassEnabled(false);
        // Compass, scale and zoom buttons are hidden; pinch zoom stays on and is bounded by
        // onCameraChange.
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setZoomGesturesEnabled(true);

        // 开始定位
        if (locationHelper != null) {
            // Any earlier locator is destroyed, and this fragment receives the result through
            // onLocationSuccess or onLocationError.
            locationHelper.destroy();
        }
        locationHelper = new AmapLocator(getContext());
        locationHelper.requestLocation(this);

        // 地图事件监听
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapClickListener(this);
        aMap.setOnMapTouchListener(this);
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
            @Override
            public void onMapLoaded() {
                // Draws markers for any list that was set before the map finished loading.
                addMarkers(areas);
            }
        });
    }

    public void setAreas(List<AreaObject> areaList) {
        // Keeps the caller's list reference rather than a copy. Before the map view exists the
        // list is only kept, and onMapLoaded draws it.
        areas = areaList;
        if (aMap != null) {
            addMarkers(areaList);
        }
    }

    public void setListener(MapSelectListener listener) {
        this.listener = listener;
    }

    /**
     * onMarkerSelected receives the id from the marker snippet and the name from its title.
     */
    public interface MapSelectListener {
        void onMarkerSelected(String areaId, String areaName);

        void onMapBlankClick();
    }
}
