// Stand-in for the MES host: a phase's executor as the host runs it.
package com.talvaria.mes.apps.ebr.ifc.phase;

public interface IPhaseExecutor {
	enum Status {
		ACTIVE, COMPLETED
	}
}
