// Stand-in for the MES host: a named list of text items with named parameters.
package com.datasweep.compatibility.client;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DsList {
	private final String name;
	private final List<String> items = new ArrayList<>();
	private final Map<String, Parameter> parameters = new LinkedHashMap<>();

	public DsList(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<String> getItems() {
		return items;
	}

	public Parameter getParameter(String parameterName) {
		return parameters.get(parameterName);
	}

	public void addParameter(Parameter parameter) {
		parameters.put(parameter.getName(), parameter);
	}
}
