// Stand-in for the MES host: a unit of measure.
package com.datasweep.plantops.common.measuredvalue;

public interface IUnitOfMeasure {
	String getSymbol();
}
