// Stand-in for the MES host: the error when the warehouse application cannot be reached.
package com.talvaria.mes.services.warehouseintegration.ifc;

import com.talvaria.mes.commons.base.ifc.exceptions.MESRuntimeException;

public class WarehouseRuntimeException extends MESRuntimeException {
	private static final long serialVersionUID = 1L;

	public WarehouseRuntimeException(String message) {
		super(message);
	}
}
