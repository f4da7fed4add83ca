// Stand-in for the MES host: the result of identifying one sublot; the entry is null when it was not identified.
package com.talvaria.mes.services.wip.ifc;

import com.talvaria.mes.services.inventory.ifc.checks.IIdentificationCheckSuite;

public record IdentificationResult(IIdentificationCheckSuite getIdentificationCheckSuite, OrderStepInputSublot getOrderStepInputSublot) {
}
