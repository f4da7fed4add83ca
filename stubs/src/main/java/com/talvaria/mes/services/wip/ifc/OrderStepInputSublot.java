// Stand-in for the MES host: a sublot identified for (or allocated to) an order step input, with its quantities.
package com.talvaria.mes.services.wip.ifc;

import com.datasweep.compatibility.client.Batch;
import com.datasweep.compatibility.client.MeasuredValue;
import com.datasweep.compatibility.client.OrderStepInput;
import com.datasweep.compatibility.client.Sublot;
import com.talvaria.mes.commons.base.ifc.exceptions.MESIncompatibleUoMException;

public class OrderStepInputSublot {
	private final OrderStepInput osi;
	private final Sublot sublot;
	private final MeasuredValue originalIdentifiedQuantity;
	private MeasuredValue consumedQuantity;
	private boolean released;

	public OrderStepInputSublot(OrderStepInput osi, Sublot sublot, MeasuredValue identifiedQuantity) {
		this.osi = osi;
		this.sublot = sublot;
		originalIdentifiedQuantity = identifiedQuantity;
	}

	public OrderStepInput getOrderStepInput() {
		return osi;
	}

	public Sublot getSublot() {
		return sublot;
	}

	public Batch getBatch() {
		return sublot.getBatch();
	}

	/** The quantity at identification less what was consumed since. */
	public MeasuredValue getIdentifiedQuantity() throws MESIncompatibleUoMException {
		return consumedQuantity == null ? originalIdentifiedQuantity : originalIdentifiedQuantity.subtract(consumedQuantity);
	}

	public MeasuredValue getOriginalIdentifiedQuantity() throws MESIncompatibleUoMException {
		return originalIdentifiedQuantity;
	}

	public MeasuredValue getConsumedQuantity() {
		return consumedQuantity;
	}

	void addConsumedQuantity(MeasuredValue qty) throws MESIncompatibleUoMException {
		consumedQuantity = consumedQuantity == null ? qty : consumedQuantity.add(qty);
	}

	/** The consumed quantity; null until then. */
	public MeasuredValue getAccountedQuantity() {
		return consumedQuantity;
	}

	public boolean isReleased() {
		return released;
	}

	public void setReleased(boolean released) {
		this.released = released;
	}
}
