// Stand-in for the MES host: what the host holds in memory, and the look-ups the client API offers on it.
package com.talvaria.mes.commons.base.ifc.services;

import com.datasweep.compatibility.client.Batch;
import com.datasweep.compatibility.client.BatchFilter;
import com.datasweep.compatibility.client.DsList;
import com.datasweep.compatibility.client.ProcessOrder;
import com.datasweep.compatibility.client.ProcessOrderFilter;
import com.datasweep.compatibility.client.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HostFunctions {
	private User currentUser;
	private final Map<String, DsList> lists = new HashMap<>();
	private final List<ProcessOrder> processOrders = new ArrayList<>();
	private final List<Batch> batches = new ArrayList<>();

	public User getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(User user) {
		currentUser = user;
	}

	public DsList getList(String name) {
		return lists.get(name);
	}

	public void addList(DsList list) {
		lists.put(list.getName(), list);
	}

	public List<ProcessOrder> getProcessOrders() {
		return processOrders;
	}

	public ProcessOrderFilter createProcessOrderFilter() {
		return new ProcessOrderFilter(this);
	}

	public List<Batch> getBatches() {
		return batches;
	}

	public BatchFilter createBatchFilter() {
		return new BatchFilter(this);
	}
}
