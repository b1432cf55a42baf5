/*
 * Parcelable holder for a mode's screen brightness and its Wi-Fi, GPS and network location
 * switches. writeToParcel packs the values into a Bundle under fixed keys, and the Parcel
 * constructor reads the same keys back, so the two must change together. mode is not written, so a
 * copy rebuilt from a Parcel has mode 0.
 */
package com.pelnevex.book.setting;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ModeSet implements Parcelable {
	// 属性数据模版
	int screenLight = 0;
	int mode;
	boolean wifiEnabled = true;
	boolean locByGps = false;
	boolean locByNet = false;

	public ModeSet() {
	}

	public final int getScreenLight() {
		return screenLight;
	}

	public final void setScreenLight(int screenLight) {
		this.screenLight = screenLight;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final boolean isWifiEnabled() {
		return this.wifiEnabled;
	}

	public final void setWifiEnabled(boolean wifiEnabled) {
		this.wifiEnabled = wifiEnabled;
	}

	public final boolean isLocByGps() {
		return this.locByGps;
	}

	public final boolean isLocByNet() {
		return this.locByNet;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		Bundle bundle = new Bundle();
		bundle.putInt("screenLight", this.screenLight);
		bundle.putBoolean("isWIFI", this.wifiEnabled);
		bundle.putBoolean("isLocByGPS", this.locByGps);
		bundle.putBoolean("isLocByNet", this.locByNet);
		parcel.writeBundle(bundle);
	}

	public static final Parcelable.Creator<ModeSet> CREATOR = new ModeSetCreator();

	/**
	 * A key missing from the Bundle reads as 0 or false, so wifiEnabled then becomes false despite
	 * its default of true.
	 */
	public ModeSet(Parcel parcel) {
		Bundle bundle = parcel.readBundle();
		screenLight = bundle.getInt("screenLight");
		wifiEnabled = bundle.getBoolean("isWIFI");
		locByGps = bundle.getBoolean("isLocByGPS");
		locByNet = bundle.getBoolean("isLocByNet");
	}
}
