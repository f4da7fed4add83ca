// Stand-in for the MES host: a material input (position) of an order step with its user-defined attributes.
package com.datasweep.compatibility.client;

import com.talvaria.mes.services.s88.ifc.recipe.PlannedQuantityMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderStepInput extends Keyed {
	private final Part part;
	private final Map<String, Object> udas = new HashMap<>();
	private final List<Sublot> allocatedSublots = new ArrayList<>();
	private OrderStep orderStep;
	private MeasuredValue plannedQuantity;
	private MeasuredValue lowerLimit;
	private MeasuredValue upperLimit;
	private PlannedQuantityMode plannedQuantityMode = PlannedQuantityMode.AS_PLANNED;
	private long processingType;
	private OrderStepOutput orderStepOutput;
	private Sublot attachSublot;

	public OrderStepInput(String name, Part part, MeasuredValue plannedQuantity) {
		super(name);
		this.part = part;
		this.plannedQuantity = plannedQuantity;
	}

	public OrderStep getOrderStep() {
		return orderStep;
	}

	void setOrderStep(OrderStep orderStep) {
		this.orderStep = orderStep;
	}

	public Part getPart() {
		return part;
	}

	public MeasuredValue getPlannedQuantity() {
		return plannedQuantity;
	}

	public void setPlannedQuantity(MeasuredValue plannedQuantity) {
		this.plannedQuantity = plannedQuantity;
	}

	public MeasuredValue getLowerLimit() {
		return lowerLimit;
	}

	public MeasuredValue getUpperLimit() {
		return upperLimit;
	}

	public void setLimits(MeasuredValue lower, MeasuredValue upper) {
		lowerLimit = lower;
		upperLimit = upper;
	}

	public PlannedQuantityMode getPlannedQuantityMode() {
		return plannedQuantityMode;
	}

	public void setPlannedQuantityMode(PlannedQuantityMode mode) {
		plannedQuantityMode = mode;
	}

	/** 2: the position takes the sublots produced for its predecessor's output. */
	public long getProcessingType() {
		return processingType;
	}

	public void setProcessingType(long processingType) {
		this.processingType = processingType;
	}

	public OrderStepOutput getOrderStepOutput() {
		return orderStepOutput;
	}

	public void setOrderStepOutput(OrderStepOutput output) {
		orderStepOutput = output;
	}

	public Sublot getAttachSublot() {
		return attachSublot;
	}

	public void setAttachSublot(Sublot sublot) {
		attachSublot = sublot;
	}

	public List<Sublot> getAllocatedSublots() {
		return allocatedSublots;
	}

	public Object getUDA(String udaName) {
		return udas.get(udaName);
	}

	public void setUDA(String udaName, Object value) {
		udas.put(udaName, value);
	}
}
