// Stand-in for the MES host: converts a quantity into another unit.
package com.talvaria.mes.commons.base.ifc.functional;

import com.datasweep.plantops.common.measuredvalue.IMeasuredValue;
import com.datasweep.plantops.common.measuredvalue.IUnitOfMeasure;
import com.talvaria.mes.commons.base.ifc.exceptions.MESIncompatibleUoMException;

public interface IMeasuredValueConverter {
	IMeasuredValue convert(IMeasuredValue value, IUnitOfMeasure unit) throws MESIncompatibleUoMException;
}
