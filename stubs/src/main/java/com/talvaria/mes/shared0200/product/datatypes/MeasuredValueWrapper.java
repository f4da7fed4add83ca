// Stand-in for the MES host: the display form of a quantity.
package com.talvaria.mes.shared0200.product.datatypes;

import com.datasweep.compatibility.client.MeasuredValue;

public class MeasuredValueWrapper {
	private final MeasuredValue value;

	public MeasuredValueWrapper(MeasuredValue value) {
		this.value = value;
	}

	public String getDrawString() {
		return value == null ? "" : value.toString();
	}
}
