// Stand-in for the MES host: string helpers for the user interface.
package com.talvaria.mes.commons.base.ifc.utility;

import java.util.Collection;
import java.util.stream.Collectors;

public final class StringUtilsEx {
	private StringUtilsEx() {
	}

	/** Joins at most maxItems items with the separator; "..." stands for the rest. */
	public static String buildSeparatedListForUI(Collection<String> items, int maxItems, String separator) {
		String joined = items.stream().limit(maxItems).collect(Collectors.joining(separator));
		return items.size() > maxItems ? joined + separator + "..." : joined;
	}
}
