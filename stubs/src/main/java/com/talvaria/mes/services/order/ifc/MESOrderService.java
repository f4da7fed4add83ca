// Stand-in for the MES host: the order service.
package com.talvaria.mes.services.order.ifc;

import com.datasweep.compatibility.client.OrderStep;
import com.talvaria.mes.services.inventory.ifc.TransactionHistoryContext;

public class MESOrderService {
	public TransactionHistoryContext configureTransactionHistoryContext(Object transaction, OrderStep orderStep) {
		return new TransactionHistoryContext(orderStep);
	}
}
