/*
 * Builds query conditions over the rows of one AT definition and returns them as
 * MESRtPhaseDataMatAlterIdent0010 objects. Each for... method names one column as a string, hands
 * it to an inherited forColumnName... helper, and casts the result to the concrete subclass so
 * calls can be chained. String columns get equal, not-equal, containing and starting-with forms,
 * while byte-array, Boolean and MeasuredValue columns get only equal and not-equal. The parent
 * column is matched by the key of an IMESRtPhase rather than by the phase object. Once the
 * conditions are added, getFilteredObjects runs the query and returns typed rows.
 */
package com.talvaria.scl.phase.materialalternativeidentification0001;

import com.datasweep.compatibility.client.DatasweepException;
import com.datasweep.compatibility.client.MeasuredValue;
import com.datasweep.compatibility.client.Server;
import com.talvaria.mes.commons.base.ifc.objects.MESATObject;
import com.talvaria.mes.commons.base.ifc.objects.MESATObjectFilter;
import com.talvaria.mes.commons.base.ifc.services.PCContext;
import com.talvaria.mes.services.s88.ifc.execution.IMESRtPhase;

import java.util.List;

/**
 * Generated ATObjectFilter for ATTable {@link MESRtPhaseDataMatAlterIdent0010}.
 * 
 * @see MESATObjectFilter
 */
public abstract class MESGeneratedRtPhaseDataMatAlterIdent0010Filter extends MESATObjectFilter {
	/**
	 * Fixed at 1L, so standard Java serialization treats instances as compatible for as long as
	 * this value is left unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Both constructors pass this name to the superclass. Every column string in this class must
	 * exist in that definition, and the compiler does not check them against it.
	 */
	private static final String ATDEFINITION_NAME = "SC_PhDatMatAlterIdent0010";

	/**
	 * @param server
	 */
	public MESGeneratedRtPhaseDataMatAlterIdent0010Filter(final Server server) {
		// Uses the caller's server connection. The concrete subclass constructor that takes a
		// Server forwards here.
		super(server, ATDEFINITION_NAME);

	}

	/**
	 * 
	 */
	public MESGeneratedRtPhaseDataMatAlterIdent0010Filter() {
		// Gets the server from PCContext when the filter is constructed, so that context must
		// already be available at that moment, not only when the query runs.
		super(PCContext.getServerImpl(), ATDEFINITION_NAME);
	}

	/**
	 * @return a list of {@link MESRtPhaseDataMatAlterIdent0010}.
	 */
	public List<MESRtPhaseDataMatAlterIdent0010> getFilteredObjects() {
		// Passes this filter, with the conditions added so far, and the row class to MESATObject,
		// which returns the matches as MESRtPhaseDataMatAlterIdent0010 instances. Add every
		// condition before calling this.
		return MESATObject.getFilteredMESATObjectList(this, MESRtPhaseDataMatAlterIdent0010.class);
	}

	/**
	 * Parent
	 * 
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forParentEqualTo(final IMESRtPhase value) throws DatasweepException {
		// The parent column holds the phase's key, so the phase is compared through
		// value.getKey(). A null value throws NullPointerException before any condition is added.
		final String columnName = "X_parent";
		// The cast works only when the inherited call returns an instance of the concrete
		// subclass. That is what lets callers chain further for... calls without casting
		// themselves.
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameEqualTo(columnName, value.getKey());
	}

	/**
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forParentNotEqualTo(final IMESRtPhase value) throws DatasweepException {
		// Same key-based comparison as forParentEqualTo, negated. A null phase throws
		// NullPointerException here too.
		final String columnName = "X_parent";
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameNotEqualTo(columnName, value.getKey());
	}

	/**
	 * Material ID
	 * 
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forMaterialIDEqualTo(final String value) throws DatasweepException {
		// The material ID is a plain String column, so it also has containing and starting-with
		// forms below.
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameEqualTo("SC_materialID", value);
	}

	/**
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forMaterialIDNotEqualTo(final String value) throws DatasweepException {
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameNotEqualTo("SC_materialID", value);
	}

	/**
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forMaterialIDContaining(final String value) throws DatasweepException {
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameContaining("SC_materialID", value);
	}

	/**
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forMaterialIDStartingWith(final String value) throws DatasweepException {
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameStartingWith("SC_materialID", value);
	}

	/**
	 * MFC Pos
	 * 
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forMfcPosEqualTo(final String value) throws DatasweepException {
		// The position is passed as a String, so a numeric position must be given in the exact
		// text form stored in the column.
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameEqualTo("SC_mfcPos", value);
	}

	/**
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forMfcPosNotEqualTo(final String value) throws DatasweepException {
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameNotEqualTo("SC_mfcPos", value);
	}

	/**
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forMfcPosContaining(final String value) throws DatasweepException {
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameContaining("SC_mfcPos", value);
	}

	/**
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forMfcPosStartingWith(final String value) throws DatasweepException {
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameStartingWith("SC_mfcPos", value);
	}

	/**
	 * IsHeader
	 * 
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forIsHeaderEqualTo(final Boolean value) throws DatasweepException {
		// Takes a boxed Boolean. The data class's isLocalIdentified requires this column to be
		// false and SC_localIdentified to be true, so both columns matter when looking for locally
		// identified detail rows.
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameEqualTo("SC_isHeader", value);
	}

	/**
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forIsHeaderNotEqualTo(final Boolean value) throws DatasweepException {
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameNotEqualTo("SC_isHeader", value);
	}

	/**
	 * MaterialDescription
	 * 
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forMaterialDescriptionEqualTo(final String value) throws DatasweepException {
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameEqualTo("SC_materialDescription", value);
	}

	/**
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forMaterialDescriptionNotEqualTo(final String value) throws DatasweepException {
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameNotEqualTo("SC_materialDescription", value);
	}

	/**
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forMaterialDescriptionContaining(final String value) throws DatasweepException {
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameContaining("SC_materialDescription", value);
	}

	/**
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forMaterialDescriptionStartingWith(final String value) throws DatasweepException {
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameStartingWith("SC_materialDescription", value);
	}

	/**
	 * commentToExecution
	 * 
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forCommentToExecutionEqualTo(final byte[] value) throws DatasweepException {
		// Byte-array columns offer only equal and not-equal tests. The data class decodes this
		// column with the platform default charset, so a text comment must be encoded the same way
		// before it is passed here.
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameEqualTo("SC_commentToExecution", value);
	}

	/**
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forCommentToExecutionNotEqualTo(final byte[] value) throws DatasweepException {
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameNotEqualTo("SC_commentToExecution", value);
	}

	/**
	 * BatchID
	 * 
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forBatchIDEqualTo(final byte[] value) throws DatasweepException {
		// The data class writes batch IDs as batchName.getBytes(Charset.defaultCharset()). To find
		// rows set to batch "B1" through setBatchIDStr, pass
		// "B1".getBytes(Charset.defaultCharset()).
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameEqualTo("SC_batchID", value);
	}

	/**
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forBatchIDNotEqualTo(final byte[] value) throws DatasweepException {
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameNotEqualTo("SC_batchID", value);
	}

	/**
	 * SublotID
	 * 
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forSublotIDEqualTo(final byte[] value) throws DatasweepException {
		// setSublotIDStr stores sublot IDs as bytes in the default charset, so encode the search
		// value the same way.
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameEqualTo("SC_sublotID", value);
	}

	/**
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forSublotIDNotEqualTo(final byte[] value) throws DatasweepException {
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameNotEqualTo("SC_sublotID", value);
	}

	/**
	 * LogisticUnitID
	 * 
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forLogisticUnitIDEqualTo(final String value) throws DatasweepException {
		// Unlike batch and sublot, the logistic unit ID is a String column, so it supports all
		// four match forms.
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameEqualTo("SC_logisticUnitID", value);
	}

	/**
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forLogisticUnitIDNotEqualTo(final String value) throws DatasweepException {
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameNotEqualTo("SC_logisticUnitID", value);
	}

	/**
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forLogisticUnitIDContaining(final String value) throws DatasweepException {
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameContaining("SC_logisticUnitID", value);
	}

	/**
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forLogisticUnitIDStartingWith(final String value) throws DatasweepException {
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameStartingWith("SC_logisticUnitID", value);
	}

	/**
	 * BatchSublotDisplStr
	 * 
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forBatchSublotDisplStrEqualTo(final byte[] value) throws DatasweepException {
		// Compares the raw stored bytes. getBatchSublotDisplString turns a stored single blank
		// into an empty string, so a row that reads back as "" may hold " " and is matched by "
		// ".getBytes(Charset.defaultCharset()), not by an empty array.
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameEqualTo("SC_batchSublotDisplStr", value);
	}

	/**
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forBatchSublotDisplStrNotEqualTo(final byte[] value) throws DatasweepException {
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameNotEqualTo("SC_batchSublotDisplStr", value);
	}

	/**
	 * PlannedQty
	 * 
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forPlannedQtyEqualTo(final MeasuredValue value) throws DatasweepException {
		// MeasuredValue columns get only equal and not-equal tests. This filter has no range or
		// greater-than form for quantities.
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameEqualTo("SC_plannedQty", value);
	}

	/**
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forPlannedQtyNotEqualTo(final MeasuredValue value) throws DatasweepException {
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameNotEqualTo("SC_plannedQty", value);
	}

	/**
	 * IdentifiedQty
	 * 
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forIdentifiedQtyEqualTo(final MeasuredValue value) throws DatasweepException {
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameEqualTo("SC_identifiedQty", value);
	}

	/**
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forIdentifiedQtyNotEqualTo(final MeasuredValue value) throws DatasweepException {
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameNotEqualTo("SC_identifiedQty", value);
	}

	/**
	 * IsUnidentified
	 * 
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forIsUnidentifiedEqualTo(final Boolean value) throws DatasweepException {
		// Boxed Boolean, like the header flag. The data class's toString reports this column under
		// the label unIdentified.
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameEqualTo("SC_isUnidentified", value);
	}

	/**
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forIsUnidentifiedNotEqualTo(final Boolean value) throws DatasweepException {
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameNotEqualTo("SC_isUnidentified", value);
	}

	/**
	 * AccountedQty
	 * 
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forAccountedQtyEqualTo(final MeasuredValue value) throws DatasweepException {
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameEqualTo("SC_accountedQty", value);
	}

	/**
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forAccountedQtyNotEqualTo(final MeasuredValue value) throws DatasweepException {
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameNotEqualTo("SC_accountedQty", value);
	}

	/**
	 * PlannedQtyWithLimits
	 * 
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forPlannedQtyWithLimitsEqualTo(final String value) throws DatasweepException {
		// Despite the quantity in its name, this column is a String, so it is matched as text with
		// the four string forms and not as a MeasuredValue.
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameEqualTo("SC_plannedQtyWithLimits", value);
	}

	/**
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forPlannedQtyWithLimitsNotEqualTo(final String value) throws DatasweepException {
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameNotEqualTo("SC_plannedQtyWithLimits", value);
	}

	/**
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forPlannedQtyWithLimitsContaining(final String value) throws DatasweepException {
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameContaining("SC_plannedQtyWithLimits", value);
	}

	/**
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forPlannedQtyWithLimitsStartingWith(final String value) throws DatasweepException {
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameStartingWith("SC_plannedQtyWithLimits", value);
	}

	/**
	 * PlannedQtyDisplString
	 * 
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forPlannedQtyDisplStringEqualTo(final String value) throws DatasweepException {
		// Also a text column, separate from the SC_plannedQty MeasuredValue column, so a condition
		// on one places no condition on the other.
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameEqualTo("SC_plannedQtyDisplString", value);
	}

	/**
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forPlannedQtyDisplStringNotEqualTo(final String value) throws DatasweepException {
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameNotEqualTo("SC_plannedQtyDisplString", value);
	}

	/**
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forPlannedQtyDisplStringContaining(final String value) throws DatasweepException {
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameContaining("SC_plannedQtyDisplString", value);
	}

	/**
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forPlannedQtyDisplStringStartingWith(final String value) throws DatasweepException {
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameStartingWith("SC_plannedQtyDisplString", value);
	}

	/**
	 * AccountingStatus
	 * 
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forAccountingStatusEqualTo(final String value) throws DatasweepException {
		// Accounting status is passed as free text here, and nothing in this method restricts the
		// value.
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameEqualTo("SC_accountingStatus", value);
	}

	/**
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forAccountingStatusNotEqualTo(final String value) throws DatasweepException {
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameNotEqualTo("SC_accountingStatus", value);
	}

	/**
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forAccountingStatusContaining(final String value) throws DatasweepException {
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameContaining("SC_accountingStatus", value);
	}

	/**
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forAccountingStatusStartingWith(final String value) throws DatasweepException {
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameStartingWith("SC_accountingStatus", value);
	}

	/**
	 * LocalIdentified
	 * 
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forLocalIdentifiedEqualTo(final Boolean value) throws DatasweepException {
		// A header row whose flag is true still matches this condition by itself, even though
		// isLocalIdentified in the data class reports false for such a row.
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameEqualTo("SC_localIdentified", value);
	}

	/**
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forLocalIdentifiedNotEqualTo(final Boolean value) throws DatasweepException {
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameNotEqualTo("SC_localIdentified", value);
	}

	/**
	 * Result
	 * 
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forResultEqualTo(final String value) throws DatasweepException {
		// The data class treats a row as done when this column equals
		// PhaseResult0710.DONE.getKey(), so passing that key picks out the rows that
		// isDoneInstance accepts.
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameEqualTo("SC_Result", value);
	}

	/**
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forResultNotEqualTo(final String value) throws DatasweepException {
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameNotEqualTo("SC_Result", value);
	}

	/**
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forResultContaining(final String value) throws DatasweepException {
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameContaining("SC_Result", value);
	}

	/**
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter forResultStartingWith(final String value) throws DatasweepException {
		return (MESRtPhaseDataMatAlterIdent0010Filter) forColumnNameStartingWith("SC_Result", value);
	}

}
