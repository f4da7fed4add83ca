package com.talvaria.scl.phase.materialalternativeidentification0001;

import com.datasweep.compatibility.client.ATRow;
import com.talvaria.mes.commons.base.ifc.utility.StringConstants;
import com.talvaria.mes.services.s88.ifc.processdata.IMESRtPhaseData;
import com.talvaria.mes.shared.product.material.PhaseResult0710;

import java.nio.charset.Charset;

import org.apache.commons.lang3.BooleanUtils;

/**
 * This class extends {@link MESGeneratedRtPhaseDataMatAlterIdent0010} and implements {@link IMESRtPhaseData}.
 * 
 */
public class MESRtPhaseDataMatAlterIdent0010 extends MESGeneratedRtPhaseDataMatAlterIdent0010 implements IMESRtPhaseData {

	// Constructors
	/**
	 * @param key the global or local key. In case of persistent {@link ATRow} implementations, the key is the global
	 *            key.
	 */
	public MESRtPhaseDataMatAlterIdent0010(final long key) {
		super(key);
	}

	/**
	 * @param source the other object
	 */
	public MESRtPhaseDataMatAlterIdent0010(final MESRtPhaseDataMatAlterIdent0010 source) {
		super(source);
	}

	/**
	 * @param baseATRow the wrapped row object
	 */
	public MESRtPhaseDataMatAlterIdent0010(final ATRow baseATRow) {
		super(baseATRow);
	}

	/**
	 * Instantiates a non-persistent {@link MESRtPhaseDataMatAlterIdent0010}.
	 */
	public MESRtPhaseDataMatAlterIdent0010() {
		super();
	}

	/**
	 * @return the comment to execution string of this data
	 */
	public String getCommentToExecutionStr() {
		// Decodes with the JVM default charset, the same one the setters here encode with. Bytes
		// written under a different default charset may decode differently. A null column gives
		// null, not "".
		final byte[] commentToExecution = getCommentToExecution();
		if (commentToExecution == null) {
			return null;
		}
		return new String(commentToExecution, Charset.defaultCharset());
	}

	/**
	 * @return the batch of the node.
	 */
	public String getBatchIDStr() {
		final byte[] batchID = getBatchID();
		if (batchID == null) {
			return null;
		}
		return new String(batchID, Charset.defaultCharset());
	}

	/**
	 * Sets the nodes batch, meaning the batch of the operation which is executed in this node.
	 * 
	 * @param batchName the new batch name
	 */
	public void setBatchIDStr(String batchName) {
		// Null clears the column rather than storing an empty array, so getBatchIDStr returns null
		// afterwards, while "" round-trips as "".
		if (batchName != null) {
			setBatchID(batchName.getBytes(Charset.defaultCharset()));
		} else {
			setBatchID(null);
		}
	}

	/**
	 * @return the sublot of this step.
	 */
	public String getSublotIDStr() {
		final byte[] sublotID = getSublotID();
		if (sublotID == null) {
			return null;
		}
		return new String(sublotID, Charset.defaultCharset());
	}

	/**
	 * @param sublotIDStr the sublot to set (for local contained steps)
	 */
	public void setSublotIDStr(String sublotIDStr) {
		if (sublotIDStr != null) {
			setSublotID(sublotIDStr.getBytes(Charset.defaultCharset()));
		} else {
			setSublotID(null);
		}
	}

	/**
	 * @return the display string for display . Therefore some special format rules are applied.
	 */
	public String getBatchSublotDisplString() {
		final byte[] displayStr = getBatchSublotDisplStr();
		if (displayStr == null) {
			return null;
		}
		final String resultString = new String(displayStr, Charset.defaultCharset());
		//Special Case, a single blank is returned as an empty string
		if (" ".equals(resultString)) {
			return "";
		}
		return resultString;
	}

	/**
	 * Convenience method, set the value for this Batch ID and Sublot display String.
	 * 
	 * @param asString string representing the sublot ID and the batch ID.
	 */
	public void setBatchSublotDisplString(String asString) {
		if (asString == null) {
			setBatchSublotDisplStr(null);
		} else {
			setBatchSublotDisplStr(asString.getBytes(Charset.defaultCharset()));
		}
	}

	//own methods

	/**
	 * @return true if this is a detail (non-header) row that was identified locally
	 */
	public boolean isLocalIdentified() {
		// Null flags count as false. Only rows with isHeader false and localIdentified true
		// qualify, and a null in either gives false.
		return BooleanUtils.isFalse(getIsHeader()) && BooleanUtils.isTrue(getLocalIdentified());
	}

	/**
	 * @return true if the result of this row is DONE
	 */
	public boolean isDoneInstance() {
		// A null result compares unequal and gives false.
		return PhaseResult0710.DONE.getKey().equals(getResult());
	}

	@Override
	public String toString() {
		// Shown when no ATRow is wrapped.
		String key = "none";
		final ATRow atRow = getATRow();
		if (atRow != null) {
			key = Long.toString(atRow.getKey());
		}
		StringBuilder builder = new StringBuilder();
		builder.append(this.getClass().getSimpleName());
		builder.append(": ").append(key);
		builder.append(" Pos: ").append(getMfcPos());
		builder.append(" isHeader: ").append(getIsHeader());
		builder.append(" plannedQty: ").append(getPlannedQty());
		builder.append(" identifiedQty: ").append(getIdentifiedQty());
		builder.append(" unIdentified: ").append(getIsUnidentified());
		builder.append(" local identified: ").append(isLocalIdentified());
		builder.append(" accounting status: ").append(getAccountingStatus());
		builder.append(" accounted quanatity: ").append(getAccountedQty());
		// The output spans three lines and ends with a line break.
		builder.append(StringConstants.LINE_BREAK);
		builder.append(" BatchSublotDisplString: ").append(getBatchSublotDisplString());
		builder.append(StringConstants.LINE_BREAK);
		builder.append(" batch: ").append(getBatchIDStr());
		builder.append(" sublot: ").append(getSublotIDStr());
		builder.append(StringConstants.LINE_BREAK);
		return builder.toString();
	}

}
