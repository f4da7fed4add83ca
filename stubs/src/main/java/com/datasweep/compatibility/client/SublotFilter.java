// Stand-in for the MES host: a query over the sublots the host holds (logically deleted ones included).
package com.datasweep.compatibility.client;

import java.util.List;
import java.util.stream.Collectors;

public class SublotFilter {
	private String name;

	public SublotFilter forNameEqualTo(String sublotName) {
		name = sublotName;
		return this;
	}

	public List<Sublot> exec(List<Sublot> sublots) {
		return sublots.stream().filter(s -> name == null || name.equals(s.getName())).collect(Collectors.toList());
	}
}
