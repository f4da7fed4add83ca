// Stand-in for the MES host: the client context that hands out the host's in-memory data.
package com.talvaria.mes.commons.base.ifc.services;

import com.datasweep.compatibility.client.Server;

public final class PCContext {
	private static HostFunctions functions = new HostFunctions();

	private PCContext() {
	}

	public static HostFunctions getFunctions() {
		return functions;
	}

	/** Drops everything the host holds and starts with an empty one. */
	public static HostFunctions reset() {
		functions = new HostFunctions();
		return functions;
	}

	public static Server getServerImpl() {
		return functions.getServer();
	}

	/** The stand-in checks no access privileges. */
	public static Object getDefaultAccessPrivilege() {
		return null;
	}
}
