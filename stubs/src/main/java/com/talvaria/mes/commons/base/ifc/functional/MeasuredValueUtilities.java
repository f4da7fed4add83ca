// Stand-in for the MES host: helpers for quantities.
package com.talvaria.mes.commons.base.ifc.functional;

import com.datasweep.compatibility.client.MeasuredValue;
import com.datasweep.plantops.common.measuredvalue.IMeasuredValue;
import com.datasweep.plantops.common.measuredvalue.IUnitOfMeasure;
import com.talvaria.mes.commons.base.ifc.exceptions.MESIncompatibleUoMException;

import java.math.BigDecimal;

public final class MeasuredValueUtilities {
	private MeasuredValueUtilities() {
	}

	public static MeasuredValue createMV(BigDecimal value, IUnitOfMeasure unit) {
		return new MeasuredValue(value, unit);
	}

	/** a + b, b converted into a's unit; a null side gives the other side. */
	public static IMeasuredValue addArgsOptional(IMeasuredValue a, IMeasuredValue b, IMeasuredValueConverter converter)
			throws MESIncompatibleUoMException {
		if (a == null || b == null) {
			return a == null ? b : a;
		}
		return a.add(converter == null ? b : converter.convert(b, a.getUnitOfMeasure()));
	}
}
