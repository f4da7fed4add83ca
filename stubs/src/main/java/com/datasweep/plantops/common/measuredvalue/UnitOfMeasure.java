// Stand-in for the MES host: a unit of measure known by its symbol, one instance per symbol.
package com.datasweep.plantops.common.measuredvalue;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UnitOfMeasure implements IUnitOfMeasure {
	private static final Map<String, UnitOfMeasure> UNITS = new ConcurrentHashMap<>();
	private final String symbol;

	private UnitOfMeasure(String symbol) {
		this.symbol = symbol;
	}

	public static UnitOfMeasure of(String symbol) {
		return UNITS.computeIfAbsent(symbol, UnitOfMeasure::new);
	}

	@Override
	public String getSymbol() {
		return symbol;
	}
}
