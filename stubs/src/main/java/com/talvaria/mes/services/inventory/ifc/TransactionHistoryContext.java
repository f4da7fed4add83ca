// Stand-in for the MES host: what an inventory transaction records in the history.
package com.talvaria.mes.services.inventory.ifc;

import com.datasweep.compatibility.client.OrderStep;

public class TransactionHistoryContext {
	private final OrderStep orderStep;
	private TransactionSubtype subtype;
	private String remark;

	public TransactionHistoryContext(OrderStep orderStep) {
		this.orderStep = orderStep;
	}

	public void setTransactionHistorySubtype(TransactionSubtype subtype) {
		this.subtype = subtype;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
