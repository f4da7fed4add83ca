// Stand-in for the MES host: the sublot service.
package com.talvaria.mes.services.inventory.ifc;

import com.datasweep.compatibility.client.Sublot;
import com.talvaria.mes.services.inventory.ifc.exceptions.MESQuantityExceedsAllowedVariationException;
import com.talvaria.mes.services.warehouseintegration.ifc.WarehouseService;

public class ISublotService {
	/**
	 * Deletes an emptied sublot logically and books it with the context; a quantity left
	 * is refused. The warehouse is told afterwards, so its failure comes after the deletion.
	 */
	public void deleteSublotLogically(Sublot sublot, TransactionHistoryContext context) throws MESQuantityExceedsAllowedVariationException {
		if (sublot.getQuantity() != null && sublot.getQuantity().signum() != 0) {
			throw new MESQuantityExceedsAllowedVariationException("Sublot " + sublot.getUniqueName() + " still holds " + sublot.getQuantity());
		}
		sublot.setDeleted(true);
		WarehouseService.notifyWarehouse("delete sublot " + sublot.getUniqueName());
	}
}
