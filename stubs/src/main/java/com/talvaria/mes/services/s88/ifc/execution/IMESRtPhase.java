// Stand-in for the MES host: a runtime phase (one run of a recipe phase in an order step) with its report rows, saved or not.
package com.talvaria.mes.services.s88.ifc.execution;

import com.datasweep.compatibility.client.OrderStep;
import com.talvaria.mes.commons.base.ifc.objects.MESATObject;
import com.talvaria.mes.services.s88.ifc.recipe.IMESPhase;

import java.util.List;

public interface IMESRtPhase {
	long getKey();

	IMESPhase getPhase();

	OrderStep getOrderStep();

	List<MESATObject> getRtPhaseData();
}
