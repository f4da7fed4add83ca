// Stand-in for the MES host: the error for a barcode that names nothing the host holds.
package com.talvaria.mes.commons.base.ifc.exceptions;

public class MESInvalidBarcodeException extends MESException {
	private static final long serialVersionUID = 1L;

	public MESInvalidBarcodeException(String message) {
		super(message);
	}
}
