// Stand-in for the MES host: a request to identify one sublot for a position; the signed texts are the exceptions the signatures cover.
package com.talvaria.mes.services.wip.ifc;

import com.datasweep.compatibility.client.Sublot;
import com.talvaria.mes.commons.deviation.ifc.IESignatureExecutor;
import com.talvaria.mes.services.inventory.ifc.checks.IIdentificationCheckSuite;

import java.util.List;

public record IdentificationSublot(Sublot getSublot, String getPosition, List<IESignatureExecutor> getSignatures, IIdentificationCheckSuite getCheckSuite,
		List<String> getSignedExceptions) {
}
