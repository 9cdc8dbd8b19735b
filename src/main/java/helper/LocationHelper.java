package helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.zy.gamapp.utils.PermissionUtils;

/**
 * The user's position from Android's LocationManager: the last known fix at start, then one fresh
 * fix from each enabled provider. Needs the location permission; without it nothing starts.
 */
public final class LocationHelper {

    private static LocationHelper instance;

    private Context context;
    private volatile double latitude;
    private volatile double longitude;

    private LocationHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized LocationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new LocationHelper(context);
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    @SuppressLint("MissingPermission")
    public void startLocation() {
        if (!PermissionUtils.hasPermissions(context, PermissionUtils.LOCATION_PERMISSIONS)) {
            return;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                update(last);
            }
            manager.requestSingleUpdate(provider, this::update, Looper.getMainLooper());
        }
    }

    private void update(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
    }

    /** Whether a position is known and may still be used (the permission is held). */
    public boolean hasLocation() {
        return (latitude != 0 || longitude != 0) && PermissionUtils.hasPermissions(context, PermissionUtils.LOCATION_PERMISSIONS);
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
