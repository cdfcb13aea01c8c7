/*
 * Stand-in for the Baidu location SDK (com.baidu.location): start() gives the registered
 * listeners, on the main thread, the newest last known fix of Android's own LocationManager (any
 * provider; latitude and longitude 0 when there is none or no permission), and again every scan
 * span (>= 1000 ms) while started. Nothing is sent over the network.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

	private final Context context;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ArrayList<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable deliver = new Runnable() {

		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = lastKnownLocation();
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(location);
			}
			if (started && option.scanSpan >= 1000) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void start() {
		if (started) {
			return;
		}
		started = true;
		handler.post(deliver);
	}

	public boolean isStarted() {
		return started;
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(deliver);
	}

	private BDLocation lastKnownLocation() {
		Location best = null;
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager != null) {
			List<String> providers = manager.getAllProviders();
			if (providers != null) {
				for (String provider : providers) {
					if (!option.openGps && LocationManager.GPS_PROVIDER.equals(provider)) {
						continue;
					}
					try {
						Location l = manager.getLastKnownLocation(provider);
						if (l != null && (best == null || l.getTime() > best.getTime())) {
							best = l;
						}
					} catch (SecurityException e) {
						// no location permission: no fix from this provider
					} catch (IllegalArgumentException e) {
						// provider gone
					}
				}
			}
		}
		return best == null ? new BDLocation(0, 0) : new BDLocation(best.getLatitude(), best.getLongitude());
	}
}
