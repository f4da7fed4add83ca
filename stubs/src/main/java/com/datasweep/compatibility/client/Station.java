// Stand-in for the MES host: the station the client runs on, in its work center.
package com.datasweep.compatibility.client;

public class Station extends Keyed {
	private final WorkCenter workCenter;

	public Station(String name, WorkCenter workCenter) {
		super(name);
		this.workCenter = workCenter;
	}

	public WorkCenter getWorkCenter() {
		return workCenter;
	}
}
