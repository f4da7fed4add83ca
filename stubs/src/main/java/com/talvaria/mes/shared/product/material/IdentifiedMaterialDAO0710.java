// Stand-in for the MES host: the display values of one material position of an identification phase.
package com.talvaria.mes.shared.product.material;

import com.datasweep.plantops.common.measuredvalue.IMeasuredValue;

public class IdentifiedMaterialDAO0710 extends AbstractMaterialDAO0710 {
	private IMeasuredValue processedQtyMV;
	private IMeasuredValue accountedQtyMV;
	private String comment;
	private String relatedBatchesSublotsDisplayString;
	private String statusString;

	/** The identified quantity. */
	public IMeasuredValue getProcessedQtyMV() {
		return processedQtyMV;
	}

	public void setProcessedQtyMV(IMeasuredValue processedQtyMV) {
		this.processedQtyMV = processedQtyMV;
	}

	public IMeasuredValue getAccountedQtyMV() {
		return accountedQtyMV;
	}

	public void setAccountedQtyMV(IMeasuredValue accountedQtyMV) {
		this.accountedQtyMV = accountedQtyMV;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getRelatedBatchesSublotsDisplayString() {
		return relatedBatchesSublotsDisplayString;
	}

	public void setRelatedBatchesSublotsDisplayString(String relatedBatchesSublotsDisplayString) {
		this.relatedBatchesSublotsDisplayString = relatedBatchesSublotsDisplayString;
	}

	public String getStatusString() {
		return statusString;
	}

	public void setStatusString(String statusString) {
		this.statusString = statusString;
	}
}
