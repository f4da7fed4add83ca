/*
 * Builds query conditions over the rows of the output AT definition and returns them as
 * MESRtPhaseOutputMatAlterIdent0010 objects. It follows the same pattern as the phase-data filter:
 * each for... method names a column, hands it to an inherited forColumnName... helper and casts
 * the result to the concrete subclass for chaining, and getFilteredObjects runs the query. Only
 * the parent key and the text Result column can be filtered.
 */
package com.talvaria.scl.phase.materialalternativeidentification0001;

import com.datasweep.compatibility.client.DatasweepException;
import com.datasweep.compatibility.client.Server;
import com.talvaria.mes.commons.base.ifc.objects.MESATObject;
import com.talvaria.mes.commons.base.ifc.objects.MESATObjectFilter;
import com.talvaria.mes.commons.base.ifc.services.PCContext;
import com.talvaria.mes.services.s88.ifc.execution.IMESRtPhase;

import java.util.List;

/**
 * Generated ATObjectFilter for ATTable {@link MESRtPhaseOutputMatAlterIdent0010}.
 * 
 * @see MESATObjectFilter
 */
public abstract class MESGeneratedRtPhaseOutputMatAlterIdent0010Filter extends MESATObjectFilter {
	private static final long serialVersionUID = 1L;

	/**
	 * This definition name differs from the data filter's, so the same column strings used here
	 * refer to columns of a different definition.
	 */
	private static final String ATDEFINITION_NAME = "SC_PhOutMatAlterIdent0010";

	/**
	 * @param server
	 */
	public MESGeneratedRtPhaseOutputMatAlterIdent0010Filter(final Server server) {
		super(server, ATDEFINITION_NAME);

	}

	/**
	 * 
	 */
	public MESGeneratedRtPhaseOutputMatAlterIdent0010Filter() {
		// Gets the server from PCContext when the filter is constructed.
		super(PCContext.getServerImpl(), ATDEFINITION_NAME);
	}

	/**
	 * @return a list of {@link MESRtPhaseOutputMatAlterIdent0010}.
	 */
	public List<MESRtPhaseOutputMatAlterIdent0010> getFilteredObjects() {
		return MESATObject.getFilteredMESATObjectList(this, MESRtPhaseOutputMatAlterIdent0010.class);
	}

	/**
	 * Parent
	 * 
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseOutputMatAlterIdent0010Filter forParentEqualTo(final IMESRtPhase value) throws DatasweepException {
		// Matched through value.getKey(). A null phase throws NullPointerException.
		final String columnName = "X_parent";
		return (MESRtPhaseOutputMatAlterIdent0010Filter) forColumnNameEqualTo(columnName, value.getKey());
	}

	/**
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseOutputMatAlterIdent0010Filter forParentNotEqualTo(final IMESRtPhase value) throws DatasweepException {
		final String columnName = "X_parent";
		return (MESRtPhaseOutputMatAlterIdent0010Filter) forColumnNameNotEqualTo(columnName, value.getKey());
	}

	/**
	 * Result
	 * 
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseOutputMatAlterIdent0010Filter forResultEqualTo(final String value) throws DatasweepException {
		// Result is the only data column this filter offers, as text with equal, not-equal,
		// containing and starting-with forms.
		return (MESRtPhaseOutputMatAlterIdent0010Filter) forColumnNameEqualTo("SC_Result", value);
	}

	/**
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseOutputMatAlterIdent0010Filter forResultNotEqualTo(final String value) throws DatasweepException {
		return (MESRtPhaseOutputMatAlterIdent0010Filter) forColumnNameNotEqualTo("SC_Result", value);
	}

	/**
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseOutputMatAlterIdent0010Filter forResultContaining(final String value) throws DatasweepException {
		return (MESRtPhaseOutputMatAlterIdent0010Filter) forColumnNameContaining("SC_Result", value);
	}

	/**
	 * @return the filter
	 * @throws DatasweepException 
	 */
	public MESRtPhaseOutputMatAlterIdent0010Filter forResultStartingWith(final String value) throws DatasweepException {
		return (MESRtPhaseOutputMatAlterIdent0010Filter) forColumnNameStartingWith("SC_Result", value);
	}

}
