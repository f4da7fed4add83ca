package com.talvaria.scl.phase.materialalternativeidentification0001;

import com.datasweep.compatibility.client.ATRow;
import com.talvaria.mes.commons.base.ifc.objects.MESATObject;
import com.talvaria.mes.services.s88.ifc.execution.IMESRtPhase;

/**
 * The output row of the phase (ATTable {@value #ATDEFINITION_NAME}): the phase result of a runtime
 * phase.
 * 
 * @see MESRtPhaseOutputMatAlterIdent0010Filter
 */
public class MESRtPhaseOutputMatAlterIdent0010 extends MESATObject {

	public static final String ATDEFINITION_NAME = "SC_PhOutMatAlterIdent0010";

	/**
	 * @param key the key of the saved row to wrap
	 */
	public MESRtPhaseOutputMatAlterIdent0010(final long key) {
		super(key);
	}

	/**
	 * @param source the object whose values the new, unsaved row takes
	 */
	public MESRtPhaseOutputMatAlterIdent0010(final MESRtPhaseOutputMatAlterIdent0010 source) {
		super(source);
	}

	/**
	 * @param baseATRow the wrapped row object
	 */
	public MESRtPhaseOutputMatAlterIdent0010(final ATRow baseATRow) {
		super(baseATRow);
	}

	/**
	 * Instantiates a new, unsaved row.
	 */
	public MESRtPhaseOutputMatAlterIdent0010() {
		super(ATDEFINITION_NAME);
	}

	/**
	 * @return the key of the runtime phase this row belongs to (column X_parent)
	 */
	public Long getParent() {
		return (Long) getValue("X_parent");
	}

	/**
	 * @param rtPhase the runtime phase this row belongs to; its key is stored
	 */
	public void setParent(final IMESRtPhase rtPhase) {
		setValue("X_parent", rtPhase == null ? null : Long.valueOf(rtPhase.getKey()));
	}

	/**
	 * @return the key of the phase result
	 */
	public String getResult() {
		return (String) getValue("SC_Result");
	}

	public void setResult(final String value) {
		setValue("SC_Result", value);
	}

}
