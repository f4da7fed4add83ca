// Stand-in for the MES host: a storage location.
package com.datasweep.compatibility.client;

public class Location extends Keyed {
	public Location(String name) {
		super(name);
	}
}
