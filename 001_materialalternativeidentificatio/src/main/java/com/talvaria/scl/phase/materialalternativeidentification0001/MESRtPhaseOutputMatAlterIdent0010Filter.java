/*
 * Selects the phase's output rows; all query behaviour is inherited, and the model chains
 * forParentEqualTo on a new instance to find a runtime phase's single result row.
 */
package com.talvaria.scl.phase.materialalternativeidentification0001;

import com.datasweep.compatibility.client.Server;

/**
 * This class extends {@link MESGeneratedRtPhaseOutputMatAlterIdent0010Filter}.
 * 
 */
public class MESRtPhaseOutputMatAlterIdent0010Filter extends MESGeneratedRtPhaseOutputMatAlterIdent0010Filter {

	private static final long serialVersionUID = 1L;

	/**
	 * @param server
	 */
	public MESRtPhaseOutputMatAlterIdent0010Filter(final Server server) {
		super(server);
	}

	/**
	 * The model's setPhaseOutputData uses this constructor, then narrows by parent before
	 * getFilteredObjects.
	 */
	public MESRtPhaseOutputMatAlterIdent0010Filter() {
		super();
	}

}
