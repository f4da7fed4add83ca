// Stand-in for the MES host: the checked error of the host's client API.
package com.datasweep.compatibility.client;

public class DatasweepException extends Exception {
	private static final long serialVersionUID = 1L;

	public DatasweepException(String message) {
		super(message);
	}
}
