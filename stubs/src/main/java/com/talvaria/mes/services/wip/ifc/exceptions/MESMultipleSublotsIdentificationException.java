// Stand-in for the MES host: some sublots of one request were identified and some were not.
package com.talvaria.mes.services.wip.ifc.exceptions;

import com.datasweep.compatibility.client.Sublot;
import com.talvaria.mes.commons.base.ifc.exceptions.MESException;
import com.talvaria.mes.services.wip.ifc.IdentificationResult;

import java.util.Map;

public class MESMultipleSublotsIdentificationException extends MESException {
	private static final long serialVersionUID = 1L;
	private final transient Map<Sublot, IdentificationResult> results;

	public MESMultipleSublotsIdentificationException(String message, Map<Sublot, IdentificationResult> results) {
		super(message);
		this.results = results;
	}

	/** The result of every sublot of the request, passed or not. */
	public Map<Sublot, IdentificationResult> getIdentificationResultMap() {
		return results;
	}
}
