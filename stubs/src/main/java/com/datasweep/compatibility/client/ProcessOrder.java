// Stand-in for the MES host: a process order, named by its order number, with its items.
package com.datasweep.compatibility.client;

import java.util.HashMap;
import java.util.Map;

public class ProcessOrder extends Keyed {
	private final Map<String, ProcessOrderItem> items = new HashMap<>();

	public ProcessOrder(String orderNumber) {
		super(orderNumber);
	}

	public String getOrderNumber() {
		return getName();
	}

	public ProcessOrderItem getProcessOrderItem(String itemName) {
		return items.get(itemName);
	}

	public void addProcessOrderItem(ProcessOrderItem item) {
		items.put(item.getName(), item);
	}
}
