// Stand-in for the MES host: what an operator identified: a sublot, or a logistic unit with its sublots.
package com.talvaria.mes.shared.product.material;

import com.datasweep.compatibility.client.OrderStepInput;
import com.datasweep.compatibility.client.Sublot;

import java.util.List;

public interface IIdentifiedItem0710 {
	boolean isSublot();

	boolean isLogisticUnit();

	Sublot getSublot();

	String getLogisticUnit();

	String getName();

	String getDisplayString();

	List<Sublot> getSublots();

	List<Sublot> getSublotsOfLogisticUnit();

	List<OrderStepInput> getMasterOSIs();

	void setMasterOSIs(List<OrderStepInput> masterOSIs);
}
