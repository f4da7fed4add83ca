// Stand-in for the MES host: the error for a sublot deleted with a quantity left.
package com.talvaria.mes.services.inventory.ifc.exceptions;

import com.talvaria.mes.commons.base.ifc.exceptions.MESException;

public class MESQuantityExceedsAllowedVariationException extends MESException {
	private static final long serialVersionUID = 1L;

	public MESQuantityExceedsAllowedVariationException(String message) {
		super(message);
	}
}
