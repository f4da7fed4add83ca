// Stand-in for the MES host: a material (part) with its number, description and base unit.
package com.datasweep.compatibility.client;

import com.datasweep.plantops.common.measuredvalue.IUnitOfMeasure;

public class Part extends Keyed {
	private final String description;
	private final IUnitOfMeasure unit;

	public Part(String partNumber, String description, IUnitOfMeasure unit) {
		super(partNumber);
		this.description = description;
		this.unit = unit;
	}

	public String getPartNumber() {
		return getName();
	}

	public String getDescription() {
		return description;
	}

	public IUnitOfMeasure getUnitOfMeasure() {
		return unit;
	}
}
