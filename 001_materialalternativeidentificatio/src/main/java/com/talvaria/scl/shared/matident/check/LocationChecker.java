package com.talvaria.scl.shared.matident.check;

import com.datasweep.compatibility.client.Location;
import com.datasweep.compatibility.client.Sublot;
import com.datasweep.compatibility.client.WorkCenter;
import com.talvaria.mes.commons.base.ifc.i18n.I18nMessageUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Passes when every sublot of the list lies at a location of the work center; otherwise one
 * message per sublot that does not. Without a work center no sublot lies at one of its locations.
 */
public class LocationChecker {

	private final List<String> exceptionList = new ArrayList<>();

	public Boolean executeCheck(final SCLDefaultExecuteCheckParameter parameter) {
		exceptionList.clear();
		final WorkCenter workCenter = parameter.getWorkCenter();
		final List<Location> locations = workCenter == null ? Collections.emptyList() : workCenter.getLocations();
		for (final Sublot sublot : parameter.getSublotList()) {
			final Location location = sublot.getLocation();
			if (location == null || !locations.contains(location)) {
				exceptionList.add(I18nMessageUtility.getLocalizedMessage("SCL_PhaseIdentifyMaterial0010", "LocationViolation_Msg",
						new Object[] { sublot.getUniqueName(), location == null ? "-" : location.getName(), workCenter == null ? "-" : workCenter.getName() }));
			}
		}
		return Boolean.valueOf(exceptionList.isEmpty());
	}

	public List<String> getExceptionList() {
		return exceptionList;
	}
}
