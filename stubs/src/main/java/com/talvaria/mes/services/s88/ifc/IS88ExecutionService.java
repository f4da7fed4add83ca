// Stand-in for the MES host: the S88 execution service over the runtime phases the host holds.
package com.talvaria.mes.services.s88.ifc;

import com.talvaria.mes.commons.base.ifc.services.PCContext;
import com.talvaria.mes.services.s88.ifc.execution.IMESRtPhase;

import java.util.List;

public class IS88ExecutionService {
	/** True when no runtime phase of the same phase in the same order step was created after this one. */
	public boolean isYoungestRtPhase(IMESRtPhase rtPhase) {
		List<IMESRtPhase> all = PCContext.getFunctions().getRtPhases();
		for (IMESRtPhase later : all.subList(all.indexOf(rtPhase) + 1, all.size())) {
			if (later.getOrderStep() == rtPhase.getOrderStep() && later.getPhase().getName().equals(rtPhase.getPhase().getName())) {
				return false;
			}
		}
		return true;
	}
}
