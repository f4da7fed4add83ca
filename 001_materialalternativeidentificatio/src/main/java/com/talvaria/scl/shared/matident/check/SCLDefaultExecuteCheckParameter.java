package com.talvaria.scl.shared.matident.check;

import com.datasweep.compatibility.client.OrderStep;
import com.datasweep.compatibility.client.Sublot;
import com.datasweep.compatibility.client.WorkCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * What the SCL identification checks read: the station's work center, the sublots to identify
 * (the first of them as the sublot), the order step and the phase's sequence rule.
 */
public class SCLDefaultExecuteCheckParameter {

	private WorkCenter workCenter;
	private List<Sublot> sublotList = new ArrayList<>();
	private Sublot sublot;
	private OrderStep orderStep;
	private String sequenceRule;

	public WorkCenter getWorkCenter() {
		return workCenter;
	}

	public void setWorkCenter(final WorkCenter workCenter) {
		this.workCenter = workCenter;
	}

	public List<Sublot> getSublotList() {
		return sublotList;
	}

	public void setSublotList(final List<Sublot> sublotList) {
		this.sublotList = sublotList == null ? new ArrayList<>() : sublotList;
	}

	public Sublot getSublot() {
		return sublot;
	}

	public void setSublot(final Sublot sublot) {
		this.sublot = sublot;
	}

	public OrderStep getOrderStep() {
		return orderStep;
	}

	public void setOrderStep(final OrderStep orderStep) {
		this.orderStep = orderStep;
	}

	/**
	 * @return {@link SequenceRuleChecker#FIFO}, {@link SequenceRuleChecker#FEFO} or null
	 */
	public String getSequenceRule() {
		return sequenceRule;
	}

	public void setSequenceRule(final String sequenceRule) {
		this.sequenceRule = sequenceRule;
	}
}
