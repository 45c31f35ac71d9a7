/*
 * Receives the result of a LocationProvider lookup, possibly on a background thread.
 */
package com.fenrono.location;

public interface LocationCallback 
{
	void onLocationResult(LocationProvider.LocationData location);
}
