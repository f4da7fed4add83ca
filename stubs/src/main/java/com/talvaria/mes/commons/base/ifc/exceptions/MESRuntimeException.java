// Stand-in for the MES host: the unchecked error of the MES services.
package com.talvaria.mes.commons.base.ifc.exceptions;

public class MESRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public MESRuntimeException(String message) {
		super(message);
	}

	/** Takes over the cause's localized message. */
	public MESRuntimeException(Throwable cause) {
		super(cause == null ? null : cause.getLocalizedMessage(), cause);
	}

	public MESRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
}
