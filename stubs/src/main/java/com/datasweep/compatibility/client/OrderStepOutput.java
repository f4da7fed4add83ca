// Stand-in for the MES host: an output of an order step, with the sublots produced for it.
package com.datasweep.compatibility.client;

import java.util.ArrayList;
import java.util.List;

public class OrderStepOutput extends Keyed {
	private final Part part;
	private final List<Sublot> producedSublots = new ArrayList<>();
	private MeasuredValue producedQuantity;
	private boolean completed;

	public OrderStepOutput(String name, Part part) {
		super(name);
		this.part = part;
	}

	public Part getPart() {
		return part;
	}

	public MeasuredValue getProducedQuantity() {
		return producedQuantity;
	}

	public void setProducedQuantity(MeasuredValue producedQuantity) {
		this.producedQuantity = producedQuantity;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public List<Sublot> getProducedSublots() {
		return producedSublots;
	}
}
