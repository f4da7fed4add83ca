// Stand-in for the MES host: conversions of stored values.
package com.talvaria.mes.commons.base.ifc.utility;

public final class MesClassUtility {
	private MesClassUtility() {
	}

	/** Null gives the default, any other value true unless it is 0. */
	public static boolean longToBool(Long value, boolean defaultValue) {
		return value == null ? defaultValue : value.longValue() != 0;
	}
}
