// Stand-in for the MES host: a quantity with its unit; adding and subtracting need the same unit.
package com.datasweep.compatibility.client;

import com.datasweep.plantops.common.measuredvalue.IMeasuredValue;
import com.datasweep.plantops.common.measuredvalue.IUnitOfMeasure;
import com.talvaria.mes.commons.base.ifc.exceptions.MESIncompatibleUoMException;

import java.math.BigDecimal;
import java.util.Objects;

public class MeasuredValue implements IMeasuredValue {
	private final BigDecimal value;
	private final IUnitOfMeasure unit;

	public MeasuredValue(BigDecimal value, IUnitOfMeasure unit) {
		this.value = value;
		this.unit = unit;
	}

	@Override
	public BigDecimal getValue() {
		return value;
	}

	@Override
	public IUnitOfMeasure getUnitOfMeasure() {
		return unit;
	}

	@Override
	public MeasuredValue add(IMeasuredValue other) throws MESIncompatibleUoMException {
		return new MeasuredValue(value.add(valueInMyUnit(other)), unit);
	}

	@Override
	public MeasuredValue subtract(IMeasuredValue other) throws MESIncompatibleUoMException {
		return new MeasuredValue(value.subtract(valueInMyUnit(other)), unit);
	}

	private BigDecimal valueInMyUnit(IMeasuredValue other) throws MESIncompatibleUoMException {
		if (!symbol(this).equals(symbol(other))) {
			throw new MESIncompatibleUoMException("Units do not match: " + this + " and " + other);
		}
		return other.getValue();
	}

	private static String symbol(IMeasuredValue mv) {
		return mv.getUnitOfMeasure() == null ? "" : mv.getUnitOfMeasure().getSymbol();
	}

	@Override
	public int signum() {
		return value.signum();
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MeasuredValue other && value.compareTo(other.value) == 0 && symbol(this).equals(symbol(other));
	}

	@Override
	public int hashCode() {
		return Objects.hash(value.stripTrailingZeros(), symbol(this));
	}

	@Override
	public String toString() {
		return value.toPlainString() + " " + symbol(this);
	}
}
