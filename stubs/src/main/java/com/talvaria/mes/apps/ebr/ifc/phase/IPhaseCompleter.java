// Stand-in for the MES host: the host's side that is told when a phase has completed.
package com.talvaria.mes.apps.ebr.ifc.phase;

public interface IPhaseCompleter {
	void phaseCompleted(IPhaseExecutor executor);
}
