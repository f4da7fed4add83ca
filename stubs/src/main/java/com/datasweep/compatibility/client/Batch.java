// Stand-in for the MES host: a batch, found by its key.
package com.datasweep.compatibility.client;

public class Batch extends Keyed {
	public Batch(String name) {
		super(name);
	}

	public String getUniqueName() {
		return getName();
	}
}
