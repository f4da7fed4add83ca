// Stand-in for the MES host: the check suites of one identification request, one per sublot.
package com.talvaria.mes.shared.product.material.ident;

import com.datasweep.compatibility.client.Sublot;
import com.talvaria.mes.services.inventory.ifc.checks.IIdentificationCheckSuite;

import java.util.List;

public interface IPhaseIdentificationCheckSuite0710 {
	void clearCheckSuites();

	IIdentificationCheckSuite createCheckSuite(Sublot sublot, List<String> disabledChecks);

	IIdentificationCheckSuite getCheckSuite(Sublot sublot);

	String getCollectedErrorMessage();

	String getCollectedExceptionMessage();

	String getCollectedExtendedExceptionMessage();

	long getCollectedMaxRisk();
}
