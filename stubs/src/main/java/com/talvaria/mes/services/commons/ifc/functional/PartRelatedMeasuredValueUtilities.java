// Stand-in for the MES host: unit conversion for a part's quantities.
package com.talvaria.mes.services.commons.ifc.functional;

import com.datasweep.compatibility.client.Part;
import com.talvaria.mes.commons.base.ifc.exceptions.MESIncompatibleUoMException;
import com.talvaria.mes.commons.base.ifc.functional.IMeasuredValueConverter;

public final class PartRelatedMeasuredValueUtilities {
	private PartRelatedMeasuredValueUtilities() {
	}

	/** The stand-in knows no conversion factors: a value converts only into its own unit. */
	public static IMeasuredValueConverter getMeasuredValueConverterForPart(Part part) {
		return (value, unit) -> {
			if (value == null || unit == null || unit.getSymbol().equals(value.getUnitOfMeasure().getSymbol())) {
				return value;
			}
			throw new MESIncompatibleUoMException("No conversion of " + value + " into " + unit.getSymbol() + " for part " + part.getPartNumber());
		};
	}
}
