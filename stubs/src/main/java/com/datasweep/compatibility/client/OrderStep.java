// Stand-in for the MES host: an order step with its material inputs (positions).
package com.datasweep.compatibility.client;

import java.util.ArrayList;
import java.util.List;

public class OrderStep extends Keyed {
	private final List<OrderStepInput> inputs = new ArrayList<>();

	public OrderStep(String name) {
		super(name);
	}

	public List<OrderStepInput> getOrderStepInputs() {
		return inputs;
	}

	public void addOrderStepInput(OrderStepInput osi) {
		osi.setOrderStep(this);
		inputs.add(osi);
	}

	/** Memory holds every change already: nothing to write. */
	public void Save(Object time, String comment, Object accessPrivilege) throws DatasweepException {
	}
}
