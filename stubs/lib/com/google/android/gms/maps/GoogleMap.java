// Stand-in for the Google Maps SDK's GoogleMap: draws nothing, keeps what the app adds so it can be read back.
package com.google.android.gms.maps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private LatLng cameraTarget = new LatLng(0, 0);
    private float zoom = 2;
    private OnCameraIdleListener onCameraIdleListener;
    private InfoWindowAdapter infoWindowAdapter;

    GoogleMap(Context context) {
        this.context = context;
    }

    /**
     * Nothing here checks the calling thread, unlike the SDK, which throws IllegalStateException
     * when a map is used off the main thread.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        polygons.add(polygon);
        return polygon;
    }

    /** Takes every marker, polyline and polygon off the map. */
    public void clear() {
        for (Marker marker : markers) marker.remove();
        for (Polyline polyline : polylines) polyline.remove();
        for (Polygon polygon : polygons) polygon.remove();
        markers.clear();
        polylines.clear();
        polygons.clear();
    }

    public void moveCamera(CameraUpdate update) {
        apply(update);
    }

    /**
     * The camera jumps at once in this stub, where the SDK moves it gradually over a default
     * duration.
     */
    public void animateCamera(CameraUpdate update) {
        apply(update);
    }

    /**
     * durationMs is ignored and onCancel is never called here; in the SDK the move takes that
     * long, and stopping it or starting a newer camera move calls onCancel.
     */
    public void animateCamera(CameraUpdate update, int durationMs, final CancelableCallback callback) {
        apply(update);
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish();
                }
            });
        }
    }

    private void apply(CameraUpdate update) {
        if (update.bounds != null) {
            float density = context.getResources().getDisplayMetrics().density;
            int w = update.width - 2 * update.padding, h = update.height - 2 * update.padding;
            if (w <= 0 || h <= 0) {
                throw new IllegalStateException("Error using newLatLngBounds(LatLngBounds, int, int, int): "
                        + "View size is too small after padding is applied.");
            }
            cameraTarget = update.bounds.getCenter();
            zoom = (float) Math.max(2, Math.min(21, Math.min(fitZoom(w / density, lngFraction(update.bounds)),
                    fitZoom(h / density, latFraction(update.bounds)))));
        } else {
            cameraTarget = update.target;
            if (!Float.isNaN(update.zoom)) {
                zoom = Math.max(2, Math.min(21, update.zoom));
            }
        }
        // The camera stops at once, so the idle listener follows the move.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onCameraIdleListener != null) {
                    onCameraIdleListener.onCameraIdle();
                }
            }
        });
    }

    // The zoom at which a span that is the given fraction of the 256 dp world fits into size dp.
    private static double fitZoom(double size, double fraction) {
        return Math.log(size / 256 / fraction) / Math.log(2);
    }

    private static double lngFraction(LatLngBounds bounds) {
        return (bounds.northeast.longitude - bounds.southwest.longitude) / 360;
    }

    private static double latFraction(LatLngBounds bounds) {
        return (mercatorY(bounds.northeast.latitude) - mercatorY(bounds.southwest.latitude)) / (2 * Math.PI);
    }

    private static double mercatorY(double latitude) {
        return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(cameraTarget, zoom, 0, 0);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Only the permission check is kept: enabling draws no my-location layer, as the SDK would.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("my location requires permission ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION");
        }
    }

    /** No touch input reaches this map, so map and marker clicks never come. */
    public void setOnMapClickListener(OnMapClickListener listener) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    // Read-back for tests (the SDK keeps these to itself).

    /** The markers on the map: added since the last clear() and not removed. */
    public List<Marker> getMarkers() {
        List<Marker> shown = new ArrayList<>();
        for (Marker marker : markers) {
            if (!marker.isRemoved()) shown.add(marker);
        }
        return shown;
    }

    public List<Polyline> getPolylines() {
        List<Polyline> shown = new ArrayList<>();
        for (Polyline polyline : polylines) {
            if (!polyline.isRemoved()) shown.add(polyline);
        }
        return shown;
    }

    public LatLng getCameraTarget() {
        return cameraTarget;
    }

    public float getZoom() {
        return zoom;
    }

    public InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }
}
