// Stand-in for the MES host: one row of an application table (AT), its values by column name.
package com.datasweep.compatibility.client;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ATRow extends Keyed {
	private final Map<String, Object> values = new LinkedHashMap<>();

	public ATRow(String atDefinitionName) {
		super(atDefinitionName);
	}

	public String getATDefinitionName() {
		return getName();
	}

	public Object getValue(String column) {
		return values.get(column);
	}

	public Set<String> getColumnNames() {
		return values.keySet();
	}

	public void setValue(String column, Object value) {
		values.put(column, value);
	}
}
