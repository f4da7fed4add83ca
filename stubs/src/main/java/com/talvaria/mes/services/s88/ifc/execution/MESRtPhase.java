// Stand-in for the MES host: a runtime phase; it registers itself with the host when created.
package com.talvaria.mes.services.s88.ifc.execution;

import com.datasweep.compatibility.client.Keyed;
import com.datasweep.compatibility.client.OrderStep;
import com.talvaria.mes.commons.base.ifc.objects.MESATObject;
import com.talvaria.mes.commons.base.ifc.services.PCContext;
import com.talvaria.mes.services.s88.ifc.recipe.IMESPhase;

import java.util.ArrayList;
import java.util.List;

public class MESRtPhase extends Keyed implements IMESRtPhase {
	private final IMESPhase phase;
	private final OrderStep orderStep;
	private final List<MESATObject> rtPhaseData = new ArrayList<>();

	public MESRtPhase(IMESPhase phase, OrderStep orderStep) {
		super(phase.getName());
		this.phase = phase;
		this.orderStep = orderStep;
		PCContext.getFunctions().getRtPhases().add(this);
	}

	@Override
	public IMESPhase getPhase() {
		return phase;
	}

	@Override
	public OrderStep getOrderStep() {
		return orderStep;
	}

	@Override
	public List<MESATObject> getRtPhaseData() {
		return rtPhaseData;
	}
}
