// Stand-in for the MES host: a user with names and named parameters.
package com.datasweep.compatibility.client;

import java.util.LinkedHashMap;
import java.util.Map;

public class User extends Keyed {
	private final String firstName;
	private final String lastName;
	private final Map<String, Parameter> parameters = new LinkedHashMap<>();

	public User(String name, String firstName, String lastName) {
		super(name);
		this.firstName = firstName;
		this.lastName = lastName;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public Parameter[] getParameters() {
		return parameters.values().toArray(new Parameter[0]);
	}

	public Parameter getParameter(String parameterName) {
		return parameters.get(parameterName);
	}

	public void addParameter(Parameter parameter) {
		parameters.put(parameter.getName(), parameter);
	}
}
