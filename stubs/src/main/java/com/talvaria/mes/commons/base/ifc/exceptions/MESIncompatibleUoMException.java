// Stand-in for the MES host: the error for units that cannot be converted into each other.
package com.talvaria.mes.commons.base.ifc.exceptions;

public class MESIncompatibleUoMException extends MESException {
	private static final long serialVersionUID = 1L;

	public MESIncompatibleUoMException(String message) {
		super(message);
	}
}
