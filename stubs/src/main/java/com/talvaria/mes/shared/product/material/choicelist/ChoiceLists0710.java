// Stand-in for the MES host: the choice lists of the material phases.
package com.talvaria.mes.shared.product.material.choicelist;

import com.talvaria.mes.commons.base.ifc.i18n.I18nMessageUtility;

public final class ChoiceLists0710 {
	private ChoiceLists0710() {
	}

	/** The risk class text for a risk assessment value; null counts as 0. */
	public static String getRiskClass(Long risk) {
		return I18nMessageUtility.getLocalizedMessage("PhaseProductMaterial0710", "RiskClass_" + (risk == null ? 0 : risk));
	}
}
