// Stand-in for the MES host: a step of a recipe's activity set.
package com.datasweep.compatibility.client;

public class ActivitySetStep extends Keyed {
	public ActivitySetStep(String name) {
		super(name);
	}
}
