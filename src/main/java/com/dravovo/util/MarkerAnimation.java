/*
 * Animates a map marker from where it is now to a target over three seconds. animateMarkerToICS
 * runs a ValueAnimator from 0 to 1 and, on each frame, asks the given LatLngInterpolator for the
 * point at that fraction and moves the marker there. Spherical computes that point along the great
 * circle by turning both positions into unit vectors and blending them with spherical weights.
 */
package com.dravovo.util;

import android.animation.ValueAnimator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * Moves a map marker smoothly to a new position.
 */
public class MarkerAnimation {
    /**
     * Duration in milliseconds.
     */
    private static final long DURATION = 3000;

    public static void animateMarkerToICS(final Marker marker, final LatLng finalPosition, final LatLngInterpolator latLngInterpolator) {
        // The start is read once, when the call is made; later frames always blend from this
        // point, not from the marker's current spot.
        final LatLng startPosition = marker.getPosition();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // getAnimatedFraction already passes through ValueAnimator's default ease-in-out,
                // so the marker speeds up and slows down even though Spherical is uniform in the
                // fraction.
                marker.setPosition(latLngInterpolator.interpolate(animation.getAnimatedFraction(), startPosition, finalPosition));
            }
        });
        animator.start();
    }

    public interface LatLngInterpolator {
        LatLng interpolate(float fraction, LatLng a, LatLng b);

        /**
         * Follows the great circle between the two points, at constant speed along it.
         */
        class Spherical implements LatLngInterpolator {
            @Override
            public LatLng interpolate(float fraction, LatLng a, LatLng b) {
                // Unit vectors from the centre of a unit sphere.
                double[] from = toVector(a);
                double[] to = toVector(b);
                // The dot product of unit vectors is the cosine of the angle between them.
                double dot = from[0] * to[0] + from[1] * to[1] + from[2] * to[2];
                // Rounding can push the dot slightly past 1 or -1, where acos returns NaN;
                // clamping keeps the angle defined.
                double angle = Math.acos(Math.max(-1, Math.min(1, dot)));
                double weightFrom = 1 - fraction;
                double weightTo = fraction;
                // Very close points: the straight blend is exact enough and avoids dividing by ~0.
                if (angle > 1e-9) {
                    // Spherical weights: from (0,0) to (0,90) at fraction 0.5 the angle is pi/2
                    // and both weights are sin(pi/4)/1 = 0.7071, giving x = y = 0.7071, z = 0,
                    // which converts back to latitude 0, longitude 45.
                    weightFrom = Math.sin((1 - fraction) * angle) / Math.sin(angle);
                    weightTo = Math.sin(fraction * angle) / Math.sin(angle);
                }
                double x = weightFrom * from[0] + weightTo * to[0];
                double y = weightFrom * from[1] + weightTo * to[1];
                double z = weightFrom * from[2] + weightTo * to[2];
                // Latitude comes from z against the horizontal length and longitude from atan2(y,
                // x), so the vector need not be renormalised; longitude lands in -180..180.
                return new LatLng(Math.toDegrees(Math.atan2(z, Math.sqrt(x * x + y * y))),
                        Math.toDegrees(Math.atan2(y, x)));
            }

            private static double[] toVector(LatLng point) {
                double lat = Math.toRadians(point.latitude);
                double lng = Math.toRadians(point.longitude);
                // x points to latitude 0, longitude 0; y to longitude 90 on the equator; z to the
                // north pole.
                return new double[]{Math.cos(lat) * Math.cos(lng), Math.cos(lat) * Math.sin(lng), Math.sin(lat)};
            }
        }
    }
}
