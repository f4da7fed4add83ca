// Stand-in for the MES host: what an identification check looks at: the sublot and the position.
package com.talvaria.mes.services.inventory.ifc.checks;

import com.datasweep.compatibility.client.OrderStepInput;
import com.datasweep.compatibility.client.Sublot;

public class ExecuteCheckParameter {
	private final Sublot sublot;
	private final OrderStepInput osi;

	public ExecuteCheckParameter(Sublot sublot, OrderStepInput osi) {
		this.sublot = sublot;
		this.osi = osi;
	}

	public Sublot getSublot() {
		return sublot;
	}

	public OrderStepInput getOrderStepInput() {
		return osi;
	}
}
