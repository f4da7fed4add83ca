/*
 * Maps one report row of the material identification phase onto the columns of its AT table. Its
 * getters and setters pass column values straight through MESATObject's getValue and setValue,
 * with a cast on read. The model loads a runtime phase's rows with a filter on X_parent, and it
 * creates new rows with the no-argument constructor and setParent. The class is abstract and its
 * constructors protected, so rows are only made through a subclass.
 */
package com.talvaria.scl.phase.materialalternativeidentification0001;

import com.datasweep.compatibility.client.ATRow;
import com.datasweep.compatibility.client.MeasuredValue;
import com.talvaria.mes.commons.base.ifc.objects.MESATObject;
import com.talvaria.mes.services.s88.ifc.execution.IMESRtPhase;

/**
 * Generated ATObject for ATTable {@value #ATDEFINITION_NAME}: one report row of the phase. Each
 * accessor reads or writes the AT row column of its name.
 * 
 * @see MESRtPhaseDataMatAlterIdent0010Filter
 */
public abstract class MESGeneratedRtPhaseDataMatAlterIdent0010 extends MESATObject {

	/**
	 * This is the table name the no-argument constructor hands to MESATObject, so a new row is
	 * created in this table.
	 */
	public static final String ATDEFINITION_NAME = "SC_PhDatMatAlterIdent0010";

	/**
	 * @param key the key of the saved row to wrap
	 */
	protected MESGeneratedRtPhaseDataMatAlterIdent0010(final long key) {
		super(key);
	}

	/**
	 * @param source the object whose values the new, unsaved row takes
	 */
	protected MESGeneratedRtPhaseDataMatAlterIdent0010(final MESGeneratedRtPhaseDataMatAlterIdent0010 source) {
		super(source);
	}

	/**
	 * @param baseATRow the wrapped row object
	 */
	protected MESGeneratedRtPhaseDataMatAlterIdent0010(final ATRow baseATRow) {
		super(baseATRow);
	}

	/**
	 * Instantiates a new, unsaved row.
	 */
	protected MESGeneratedRtPhaseDataMatAlterIdent0010() {
		// The new row is unsaved, and it is linked to no phase until setParent is called. The
		// model's addRtPhaseData does this and adds the row to the runtime phase's data, so that
		// it is saved with the phase.
		super(ATDEFINITION_NAME);
	}

	/**
	 * @return the key of the runtime phase this row belongs to (column X_parent)
	 */
	public Long getParent() {
		// A row not yet given a parent answers null. Each getter's cast throws ClassCastException
		// if the column holds a value of another type.
		return (Long) getValue("X_parent");
	}

	/**
	 * @param rtPhase the runtime phase this row belongs to; its key is stored
	 */
	public void setParent(final IMESRtPhase rtPhase) {
		// Only the phase's key is stored, boxed as a Long. A null phase writes null, which clears
		// the link.
		setValue("X_parent", rtPhase == null ? null : Long.valueOf(rtPhase.getKey()));
	}

	public String getMaterialID() {
		return (String) getValue("SC_materialID");
	}

	public void setMaterialID(final String value) {
		setValue("SC_materialID", value);
	}

	public String getMfcPos() {
		return (String) getValue("SC_mfcPos");
	}

	public void setMfcPos(final String value) {
		setValue("SC_mfcPos", value);
	}

	public Boolean getIsHeader() {
		return (Boolean) getValue("SC_isHeader");
	}

	public void setIsHeader(final Boolean value) {
		setValue("SC_isHeader", value);
	}

	public String getMaterialDescription() {
		return (String) getValue("SC_materialDescription");
	}

	public void setMaterialDescription(final String value) {
		setValue("SC_materialDescription", value);
	}

	public byte[] getCommentToExecution() {
		// The comment, batch ID, sublot ID and batch/sublot display columns hold raw byte arrays
		// rather than Strings. Callers get the bytes as stored and must turn them into text
		// themselves.
		return (byte[]) getValue("SC_commentToExecution");
	}

	public void setCommentToExecution(final byte[] value) {
		setValue("SC_commentToExecution", value);
	}

	public byte[] getBatchID() {
		return (byte[]) getValue("SC_batchID");
	}

	public void setBatchID(final byte[] value) {
		setValue("SC_batchID", value);
	}

	public byte[] getSublotID() {
		return (byte[]) getValue("SC_sublotID");
	}

	public void setSublotID(final byte[] value) {
		setValue("SC_sublotID", value);
	}

	public String getLogisticUnitID() {
		return (String) getValue("SC_logisticUnitID");
	}

	public void setLogisticUnitID(final String value) {
		setValue("SC_logisticUnitID", value);
	}

	public byte[] getBatchSublotDisplStr() {
		return (byte[]) getValue("SC_batchSublotDisplStr");
	}

	public void setBatchSublotDisplStr(final byte[] value) {
		setValue("SC_batchSublotDisplStr", value);
	}

	public MeasuredValue getPlannedQty() {
		// Planned, identified and accounted quantities are MeasuredValues that carry their own
		// unit. Comparing or adding them therefore needs a unit conversion, as the model's compare
		// does.
		return (MeasuredValue) getValue("SC_plannedQty");
	}

	public void setPlannedQty(final MeasuredValue value) {
		setValue("SC_plannedQty", value);
	}

	public MeasuredValue getIdentifiedQty() {
		return (MeasuredValue) getValue("SC_identifiedQty");
	}

	public void setIdentifiedQty(final MeasuredValue value) {
		setValue("SC_identifiedQty", value);
	}

	public Boolean getIsUnidentified() {
		// Boolean columns answer null while unset, so callers should test them with
		// Boolean.TRUE.equals rather than by unboxing. The model does this with this flag when it
		// counts locally identified sublots.
		return (Boolean) getValue("SC_isUnidentified");
	}

	public void setIsUnidentified(final Boolean value) {
		setValue("SC_isUnidentified", value);
	}

	public MeasuredValue getAccountedQty() {
		return (MeasuredValue) getValue("SC_accountedQty");
	}

	public void setAccountedQty(final MeasuredValue value) {
		setValue("SC_accountedQty", value);
	}

	public String getPlannedQtyWithLimits() {
		return (String) getValue("SC_plannedQtyWithLimits");
	}

	public void setPlannedQtyWithLimits(final String value) {
		setValue("SC_plannedQtyWithLimits", value);
	}

	public String getPlannedQtyDisplString() {
		return (String) getValue("SC_plannedQtyDisplString");
	}

	public void setPlannedQtyDisplString(final String value) {
		setValue("SC_plannedQtyDisplString", value);
	}

	public String getAccountingStatus() {
		return (String) getValue("SC_accountingStatus");
	}

	public void setAccountingStatus(final String value) {
		setValue("SC_accountingStatus", value);
	}

	public Boolean getLocalIdentified() {
		return (Boolean) getValue("SC_localIdentified");
	}

	public void setLocalIdentified(final Boolean value) {
		setValue("SC_localIdentified", value);
	}

	public String getResult() {
		return (String) getValue("SC_Result");
	}

	public void setResult(final String value) {
		setValue("SC_Result", value);
	}

}
