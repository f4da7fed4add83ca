// Stand-in for the MES host: the link to the warehouse application; a logistic unit is known by the sublots that carry its ID.
package com.talvaria.mes.services.warehouseintegration.ifc;

import com.datasweep.compatibility.client.Sublot;
import com.talvaria.mes.commons.base.ifc.services.PCContext;
import com.talvaria.mes.commons.base.ifc.utility.Pair;

public class WarehouseService {
	/**
	 * (ID, barcode) of the logistic unit with this ID, or with this barcode when the ID is empty; the barcode of
	 * a logistic unit is its ID. Null when no sublot, deleted ones included, ever carried it.
	 */
	public Pair<String, String> getLogisticUnit(String id, String barcode) {
		notifyWarehouse("look up logistic unit");
		String wanted = id == null || id.isEmpty() ? barcode : id;
		for (Sublot sublot : PCContext.getFunctions().getSublots()) {
			if (wanted != null && wanted.equals(sublot.getLogisticUnit())) {
				return new Pair<>(wanted, wanted);
			}
		}
		return null;
	}

	/** Throws when the host's warehouse was switched to failing (HostFunctions.setWarehouseFailing). */
	public static void notifyWarehouse(String what) {
		if (PCContext.getFunctions().isWarehouseFailing()) {
			throw new WarehouseRuntimeException("The warehouse application did not answer: " + what);
		}
	}
}
