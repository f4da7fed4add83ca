// Stand-in for the MES host: the named user-defined attributes (UDAs) of an order step input.
package com.talvaria.mes.commons.base.ifc.nameduda;

import com.datasweep.compatibility.client.MeasuredValue;
import com.datasweep.compatibility.client.OrderStepInput;

public final class MESNamedUDAOrderStepInput {
	private MESNamedUDAOrderStepInput() {
	}

	public static String getPosition(OrderStepInput osi) {
		return (String) osi.getUDA("X_position");
	}

	public static void setPosition(OrderStepInput osi, String position) {
		osi.setUDA("X_position", position);
	}

	/** Null or empty for a master position; a split position holds its master's name. */
	public static String getOriginOSIName(OrderStepInput osi) {
		return (String) osi.getUDA("X_originOSIName");
	}

	public static void setOriginOSIName(OrderStepInput osi, String name) {
		osi.setUDA("X_originOSIName", name);
	}

	public static MeasuredValue getTotalIdentifiedQuantity(OrderStepInput osi) {
		return (MeasuredValue) osi.getUDA("X_totalIdentifiedQty");
	}

	public static void setTotalIdentifiedQuantity(OrderStepInput osi, MeasuredValue qty) {
		osi.setUDA("X_totalIdentifiedQty", qty);
	}

	public static MeasuredValue getTotalConsumedQuantity(OrderStepInput osi) {
		return (MeasuredValue) osi.getUDA("X_totalConsumedQty");
	}

	public static void setTotalConsumedQuantity(OrderStepInput osi, MeasuredValue qty) {
		osi.setUDA("X_totalConsumedQty", qty);
	}

	public static Long getNumberOfIdentifiedSublots(OrderStepInput osi) {
		return (Long) osi.getUDA("X_numIdentifiedSublots");
	}

	public static void setNumberOfIdentifiedSublots(OrderStepInput osi, Long number) {
		osi.setUDA("X_numIdentifiedSublots", number);
	}

	/** 1: the as-produced planned quantity is not calculated yet. */
	public static Long getPlannedQtyNotYetCalculated(OrderStepInput osi) {
		return (Long) osi.getUDA("X_plannedQtyNotYetCalculated");
	}

	public static void setPlannedQtyNotYetCalculated(OrderStepInput osi, Long value) {
		osi.setUDA("X_plannedQtyNotYetCalculated", value);
	}
}
