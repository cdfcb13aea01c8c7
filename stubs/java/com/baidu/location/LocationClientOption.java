/*
 * Stand-in for the Baidu location SDK (com.baidu.location): options of a LocationClient.
 */
package com.baidu.location;

public class LocationClientOption {

	boolean openGps;
	/** ms between fixes; below 1000: one fix per start() */
	int scanSpan;

	/** false: the GPS provider is not used. */
	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/**
	 * Coordinate type asked for ("bd09ll", "gcj02", ...). The stand-in passes Android's own
	 * coordinates through unchanged.
	 */
	public void setCoorType(String coorType) {
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
