/*
 * Keeps one process-wide tracker of the device's best known location. The first getInstance call
 * builds it: if location permission is granted, it registers for GPS updates and seeds
 * currentBestLocation from the newer of the last GPS and network fixes. Each update passes through
 * isBetterLocation, which weighs age, accuracy and provider before replacing the held fix.
 * getCurrentBestLocation returns whatever is held, which may be null.
 */
package com.belmerix.gp920beta.utilities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

public class MyLocation implements LocationListener {

    /**
     * This is the context from the first getInstance call, held for the lifetime of the singleton.
     */
    private Context context;
    private static MyLocation mInstance;
    private LocationManager locationManager;

    private Location locationGPS = null;
    private Location locationNet = null;
    private Location currentBestLocation = null;

    /**
     * Two minutes is 120,000 ms.
     */
    private static final int TWO_MINUTES = 1000 * 60 * 2;

    private MyLocation(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Without fine or coarse permission, construction stops before registering. Because the
        // instance is cached, no later getInstance call registers either.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Updates arrive at most every 5000 ms or every 10 m of movement, and are delivered to
        // this object.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000, 10, this);
        currentBestLocation = getLastBestLocation();
    }

    /**
     * Only the first call's context is used; later calls return the same instance.
     */
    public static MyLocation getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MyLocation(context);
        }
        return mInstance;
    }

    @Override
    public void onLocationChanged(Location location) {

        // The new fix replaces the held one only if isBetterLocation accepts it.
        makeUseOfNewLocation(location);

        if (currentBestLocation == null) {
            currentBestLocation = location;
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * This returns the newer of the last GPS and network fixes. A missing fix counts as time 0,
     * and ties go to GPS. For example, GPS at time 1000 and network at 2000 gives network. If both
     * are missing, the result is null.
     */
    private Location getLastBestLocation() {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        locationGPS = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        locationNet = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

        long GPSLocationTime = 0;
        if (null != locationGPS) { GPSLocationTime = locationGPS.getTime(); }

        long NetLocationTime = 0;
        if (null != locationNet) {
            NetLocationTime = locationNet.getTime();
        }

        if ( 0 <= GPSLocationTime - NetLocationTime ) {
            return locationGPS;
        }
        else {
            return locationNet;
        }
    }

    private void makeUseOfNewLocation(Location location) {
        if ( isBetterLocation(location, currentBestLocation) ) {
            currentBestLocation = location;
        }
    }

    /**
     * For example, a fix 90 s newer whose accuracy is worse by 30 is neither more accurate nor
     * equally accurate, so it is accepted only if it comes from the same provider.
     */
    protected boolean isBetterLocation(Location location, Location currentBestLocation) {
        if ( currentBestLocation == null ) {
            // A new location is always better than no location
            return true;
        }

        // Check whether the new location fix is newer or older
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
        boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        boolean isNewer = timeDelta > 0;

        // If it's been more than two minutes since the current location, use the new location
        if ( isSignificantlyNewer ) {
            return true;
            // If the new location is more than two minutes older, it must be worse
        }
        else if ( isSignificantlyOlder ) {
            return false;
        }

        // Check whether the new location fix is more or less accurate
        int accuracyDelta = (int) ( location.getAccuracy() - currentBestLocation.getAccuracy() );
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // Check if the old and new location are from the same provider
        boolean isFromSameProvider = isSameProvider(location.getProvider(), currentBestLocation.getProvider());

        // Determine location quality using a combination of timeliness and accuracy
        if ( isMoreAccurate ) {
            return true;
        }
        else if ( isNewer && !isLessAccurate ) {
            return true;
        }
        else if ( isNewer && !isSignificantlyLessAccurate && isFromSameProvider ) {
            return true;
        }
        return false;
    }

    /**
     * Two null providers count as the same.
     */
    private boolean isSameProvider(String provider1, String provider2) {
        if ( provider1 == null ) {
            return provider2 == null;
        }
        return provider1.equals(provider2);
    }

    /**
     * This is null when permission was missing at construction, or when no fix has been known or
     * received yet.
     */
    public Location getCurrentBestLocation() {
        return currentBestLocation;
    }
}
