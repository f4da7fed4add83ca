// Stand-in for the MES host: a sublot, or a logistic unit (ID) with its sublots not deleted, that an operator identified.
package com.talvaria.mes.shared.product.material;

import com.datasweep.compatibility.client.OrderStepInput;
import com.datasweep.compatibility.client.Sublot;
import com.talvaria.mes.commons.base.ifc.services.PCContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

public final class IdentifiedItem0710 implements IIdentifiedItem0710 {
	private final Sublot sublot;
	private final String logisticUnit;
	private List<OrderStepInput> masterOSIs = new ArrayList<>();

	private IdentifiedItem0710(Sublot sublot, String logisticUnit) {
		this.sublot = sublot;
		this.logisticUnit = logisticUnit;
	}

	public static IdentifiedItem0710 createItem(Sublot sublot) {
		return new IdentifiedItem0710(sublot, null);
	}

	public static IdentifiedItem0710 createItem(String logisticUnitId) {
		return new IdentifiedItem0710(null, logisticUnitId);
	}

	@Override
	public boolean isSublot() {
		return sublot != null;
	}

	@Override
	public boolean isLogisticUnit() {
		return sublot == null;
	}

	@Override
	public Sublot getSublot() {
		return sublot;
	}

	@Override
	public String getLogisticUnit() {
		return logisticUnit;
	}

	@Override
	public String getName() {
		return isSublot() ? sublot.getUniqueName() : logisticUnit;
	}

	/** The sublot with its batch, or the logistic unit's ID. */
	@Override
	public String getDisplayString() {
		return isSublot() && sublot.getBatch() != null ? sublot.getUniqueName() + " (" + sublot.getBatch().getUniqueName() + ")" : getName();
	}

	@Override
	public List<Sublot> getSublots() {
		return isSublot() ? Collections.singletonList(sublot) : getSublotsOfLogisticUnit();
	}

	@Override
	public List<Sublot> getSublotsOfLogisticUnit() {
		if (isSublot()) {
			return Collections.emptyList();
		}
		return PCContext.getFunctions().getSublots().stream().filter(s -> !s.isDeleted() && logisticUnit.equals(s.getLogisticUnit()))
				.collect(Collectors.toList());
	}

	@Override
	public List<OrderStepInput> getMasterOSIs() {
		return masterOSIs;
	}

	@Override
	public void setMasterOSIs(List<OrderStepInput> masterOSIs) {
		this.masterOSIs = masterOSIs;
	}
}
