// Stand-in for the MES host: the error for a quantity that would become negative.
package com.talvaria.mes.services.inventory.ifc.exceptions;

import com.talvaria.mes.commons.base.ifc.exceptions.MESException;

public class MESQuantityMustNotBeNegativeException extends MESException {
	private static final long serialVersionUID = 1L;

	public MESQuantityMustNotBeNegativeException(String message) {
		super(message);
	}
}
