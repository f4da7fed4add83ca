// Stand-in for the MES host: an exception definition phase parameter (enabled, risk, message) read from its AT row.
package com.talvaria.mes.parameter.product.excptenabledef;

import com.datasweep.compatibility.client.ATRow;

public class MESParamExcptEnableDef0200 {
	private final ATRow row;

	public MESParamExcptEnableDef0200(ATRow row) {
		this.row = row;
	}

	public Boolean getEnabled() {
		return (Boolean) row.getValue("Enabled");
	}

	public Long getRiskAssessment() {
		return (Long) row.getValue("RiskAssessment");
	}

	public String getMessage() {
		return (String) row.getValue("Message");
	}
}
