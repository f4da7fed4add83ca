// Stand-in for the MES host: a work center with the locations it may take material from.
package com.datasweep.compatibility.client;

import java.util.ArrayList;
import java.util.List;

public class WorkCenter extends Keyed {
	private final List<Location> locations = new ArrayList<>();

	public WorkCenter(String name) {
		super(name);
	}

	public List<Location> getLocations() {
		return locations;
	}
}
