package com.talvaria.scl.shared.matident.check;

import com.datasweep.compatibility.client.Sublot;
import com.datasweep.compatibility.ui.Time;
import com.talvaria.mes.commons.base.ifc.i18n.I18nMessageUtility;
import com.talvaria.mes.commons.base.ifc.nameduda.MESNamedUDASublot;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Passes when no sublot of the list is past its open expiration date (the date by which an opened
 * container must be used); otherwise one message per such sublot.
 */
public class OpenExpirationChecker {

	private final List<String> exceptionList = new ArrayList<>();

	public Boolean executeCheck(final SCLDefaultExecuteCheckParameter parameter) {
		exceptionList.clear();
		final Calendar now = Calendar.getInstance();
		for (final Sublot sublot : parameter.getSublotList()) {
			final Time openExpiration = MESNamedUDASublot.getOpenExpirationDate(sublot);
			if (openExpiration != null && openExpiration.getCalendar().before(now)) {
				exceptionList.add(I18nMessageUtility.getLocalizedMessage("SCL_PhaseIdentifyMaterial0010", "OpenExpirationViolation_Msg",
						new Object[] { sublot.getUniqueName(), openExpiration.getCalendar().getTime() }));
			}
		}
		return Boolean.valueOf(exceptionList.isEmpty());
	}

	public List<String> getExceptionList() {
		return exceptionList;
	}
}
