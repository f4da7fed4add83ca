// Stand-in for the MES host: the server's store of saved application-table rows.
package com.datasweep.compatibility.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Server {
	private final Map<String, List<ATRow>> rows = new LinkedHashMap<>();

	/** The saved rows of an AT definition, in saving order. */
	public List<ATRow> getATRows(String atDefinitionName) {
		return rows.computeIfAbsent(atDefinitionName, d -> new ArrayList<>());
	}

	public ATRow getATRow(long key) {
		return rows.values().stream().flatMap(List::stream).filter(r -> r.getKey() == key).findFirst().orElse(null);
	}

	public void save(ATRow row) {
		List<ATRow> saved = getATRows(row.getATDefinitionName());
		if (!saved.contains(row)) {
			saved.add(row);
		}
	}
}
