// Stand-in for the MES host: an item of a process order with its user-defined attributes (UDAs).
package com.datasweep.compatibility.client;

import java.util.HashMap;
import java.util.Map;

public class ProcessOrderItem extends Keyed {
	private final Map<String, Object> udas = new HashMap<>();

	public ProcessOrderItem(String name) {
		super(name);
	}

	public Object getUDA(String udaName) throws DatasweepException {
		return udas.get(udaName);
	}

	public void setUDA(String udaName, Object value) {
		udas.put(udaName, value);
	}
}
