// Stand-in for the MES host: the named user-defined attributes (UDAs) of a sublot.
package com.talvaria.mes.commons.base.ifc.nameduda;

import com.datasweep.compatibility.client.Sublot;
import com.datasweep.compatibility.ui.Time;

public final class MESNamedUDASublot {
	private MESNamedUDASublot() {
	}

	/** The key of the order step input the sublot is identified for, or null. */
	public static Long getIdentifiedForOSI(Sublot sublot) {
		return (Long) sublot.getUDA("X_identifiedForOSI");
	}

	public static void setIdentifiedForOSI(Sublot sublot, Long osiKey) {
		sublot.setUDA("X_identifiedForOSI", osiKey);
	}

	/** The time by which an opened container must be used up. */
	public static Time getOpenExpirationDate(Sublot sublot) {
		return (Time) sublot.getUDA("X_openExpirationDate");
	}

	public static void setOpenExpirationDate(Sublot sublot, Time time) {
		sublot.setUDA("X_openExpirationDate", time);
	}
}
