// Stand-in for the MES host: the error for a sublot operation the sublot's state does not allow.
package com.talvaria.mes.services.inventory.ifc.exceptions;

import com.talvaria.mes.commons.base.ifc.exceptions.MESException;

public class MESSublotOperationNotAllowedException extends MESException {
	private static final long serialVersionUID = 1L;

	public MESSublotOperationNotAllowedException(String message) {
		super(message);
	}
}
