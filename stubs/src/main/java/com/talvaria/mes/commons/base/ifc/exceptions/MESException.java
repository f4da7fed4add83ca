// Stand-in for the MES host: the checked error of the MES services, its text localized from a message pack.
package com.talvaria.mes.commons.base.ifc.exceptions;

import com.talvaria.mes.commons.base.ifc.i18n.I18nMessageUtility;

public class MESException extends Exception {
	private static final long serialVersionUID = 1L;

	public MESException(String message) {
		super(message);
	}

	/** The message is the pack's text for the ID with the arguments; the detail is for the caller to show. */
	public MESException(String messagePack, String messageId, Object[] args, String detail) {
		super(I18nMessageUtility.getLocalizedMessage(messagePack, messageId, args));
	}
}
