// Stand-in for the MES host: a query over the process orders the host holds.
package com.datasweep.compatibility.client;

import com.talvaria.mes.commons.base.ifc.services.HostFunctions;

import java.util.ArrayList;
import java.util.List;

public class ProcessOrderFilter {
	private final HostFunctions host;
	private String namePrefix;

	public ProcessOrderFilter(HostFunctions host) {
		this.host = host;
	}

	public void forNameStartingWith(String prefix) {
		namePrefix = prefix;
	}

	public List<ProcessOrder> exec() throws DatasweepException {
		List<ProcessOrder> result = new ArrayList<>();
		for (ProcessOrder order : host.getProcessOrders()) {
			if (namePrefix == null || order.getName().startsWith(namePrefix)) {
				result.add(order);
			}
		}
		return result;
	}
}
