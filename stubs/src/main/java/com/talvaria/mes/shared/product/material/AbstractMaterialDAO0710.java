// Stand-in for the MES host: the display values of one material position, filled by the phase's model.
package com.talvaria.mes.shared.product.material;

import com.datasweep.plantops.common.measuredvalue.IMeasuredValue;

public abstract class AbstractMaterialDAO0710 {
	private long osiKey;
	private String materialID;
	private String mfcPosition;
	private String description;
	private IMeasuredValue plannedQtyMV;
	private String plannedQtyWithLimits;
	private String purePlannedQtyDisplayString;
	private String batch;
	private String sublot;

	public long getOsiKey() {
		return osiKey;
	}

	public void setOsiKey(long osiKey) {
		this.osiKey = osiKey;
	}

	/** The part number. */
	public String getMaterialID() {
		return materialID;
	}

	public String getMaterialIDStr() {
		return materialID;
	}

	public void setMaterialID(String materialID) {
		this.materialID = materialID;
	}

	public String getMfcPosition() {
		return mfcPosition;
	}

	public void setMfcPosition(String mfcPosition) {
		this.mfcPosition = mfcPosition;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public IMeasuredValue getPlannedQtyMV() {
		return plannedQtyMV;
	}

	public void setPlannedQtyMV(IMeasuredValue plannedQtyMV) {
		this.plannedQtyMV = plannedQtyMV;
	}

	public String getPlannedQtyWithLimits() {
		return plannedQtyWithLimits;
	}

	public void setPlannedQtyWithLimits(String plannedQtyWithLimits) {
		this.plannedQtyWithLimits = plannedQtyWithLimits;
	}

	public String getPurePlannedQtyDisplayString() {
		return purePlannedQtyDisplayString;
	}

	public void setPurePlannedQtyDisplayString(String purePlannedQtyDisplayString) {
		this.purePlannedQtyDisplayString = purePlannedQtyDisplayString;
	}

	/** The allocated batches. */
	public String getBatch() {
		return batch;
	}

	public String getBatchStr() {
		return batch;
	}

	public void setBatch(String batch) {
		this.batch = batch;
	}

	public String getSublot() {
		return sublot;
	}

	public void setSublot(String sublot) {
		this.sublot = sublot;
	}
}
