// Stand-in for the Places SDK: place details come from the Google place details endpoint at dravovo.google.host.
package com.google.android.libraries.places.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

public final class Places {

    private static String apiKey;

    private Places() {
    }

    public static void initialize(Context context, String key) {
        apiKey = key;
    }

    public static PlacesClient createClient(Context context) {
        if (apiKey == null) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        final String key = apiKey;
        return new PlacesClient() {
            @Override
            public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
                return Places.fetchPlace(request, key);
            }
        };
    }

    /** Asks the details endpoint on a background thread and completes the Task on the main looper. */
    private static Task<FetchPlaceResponse> fetchPlace(final FetchPlaceRequest request, final String key) {
        final TaskCompletionSource<FetchPlaceResponse> source = new TaskCompletionSource<>();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                FetchPlaceResponse response = null;
                Exception error = null;
                try {
                    response = FetchPlaceResponse.newInstance(details(request, key));
                } catch (ApiException e) {
                    error = e;
                } catch (Exception e) {
                    error = new ApiException(new Status(CommonStatusCodes.NETWORK_ERROR, e.toString()));
                }
                final FetchPlaceResponse result = response;
                final Exception failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure != null) {
                            source.setException(failure);
                        } else {
                            source.setResult(result);
                        }
                    }
                });
            }
        }).start();
        return source.getTask();
    }

    private static Place details(FetchPlaceRequest request, String key) throws Exception {
        String url = System.getProperty("dravovo.google.host", "https://maps.googleapis.com")
                + "/maps/api/place/details/json?place_id=" + URLEncoder.encode(request.getPlaceId(), "UTF-8")
                + "&key=" + URLEncoder.encode(key, "UTF-8");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        JsonObject body;
        try (Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8")) {
            body = JsonParser.parseReader(reader).getAsJsonObject();
        } finally {
            connection.disconnect();
        }
        String status = body.get("status").getAsString();
        if (!"OK".equals(status)) {
            // Every non-OK status becomes CommonStatusCodes.ERROR carrying the status text, so
            // callers cannot tell causes apart by code as they can with the SDK's status codes.
            throw new ApiException(new Status(CommonStatusCodes.ERROR, status));
        }
        // Only the asked-for fields are filled in, as the SDK does.
        JsonObject result = body.getAsJsonObject("result");
        List<Place.Field> fields = request.getPlaceFields();
        LatLng latLng = null;
        if (fields.contains(Place.Field.LAT_LNG)) {
            JsonObject location = result.getAsJsonObject("geometry").getAsJsonObject("location");
            latLng = new LatLng(location.get("lat").getAsDouble(), location.get("lng").getAsDouble());
        }
        // A requested field missing from the answer throws here and reaches the Task as
        // NETWORK_ERROR, where the SDK's Place just returns null for it.
        return new Place(fields.contains(Place.Field.ID) ? result.get("place_id").getAsString() : null,
                fields.contains(Place.Field.NAME) ? result.get("name").getAsString() : null,
                fields.contains(Place.Field.ADDRESS) ? result.get("formatted_address").getAsString() : null,
                latLng);
    }
}
