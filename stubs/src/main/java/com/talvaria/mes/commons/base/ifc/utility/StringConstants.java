// Stand-in for the MES host: shared string constants.
package com.talvaria.mes.commons.base.ifc.utility;

public final class StringConstants {
	public static final String LINE_BREAK = "\n";

	private StringConstants() {
	}
}
