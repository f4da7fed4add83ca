// Stand-in for the MES host: a quantity with its unit.
package com.datasweep.plantops.common.measuredvalue;

import com.talvaria.mes.commons.base.ifc.exceptions.MESIncompatibleUoMException;

import java.math.BigDecimal;

public interface IMeasuredValue {
	BigDecimal getValue();

	IUnitOfMeasure getUnitOfMeasure();

	IMeasuredValue add(IMeasuredValue other) throws MESIncompatibleUoMException;

	IMeasuredValue subtract(IMeasuredValue other) throws MESIncompatibleUoMException;

	int signum();
}
