/*
 * Concrete phase-data filter, and the type the generated for... methods cast their results to. It
 * adds the IMESRtPhaseDataFilter interface and forwards both constructors to the generated parent.
 */
package com.talvaria.scl.phase.materialalternativeidentification0001;

import com.datasweep.compatibility.client.Server;
import com.talvaria.mes.services.s88.ifc.processdata.IMESRtPhaseDataFilter;

/**
 * This class extends {@link MESGeneratedRtPhaseDataMatAlterIdent0010Filter} and implements {@link IMESRtPhaseDataFilter}.
 * 
 */
public class MESRtPhaseDataMatAlterIdent0010Filter extends MESGeneratedRtPhaseDataMatAlterIdent0010Filter implements IMESRtPhaseDataFilter {

	private static final long serialVersionUID = 1L;

	/**
	 * @param server
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter(final Server server) {
		super(server);
	}

	/**
	 * 
	 */
	public MESRtPhaseDataMatAlterIdent0010Filter() {
		// Relies on PCContext supplying the server at construction.
		super();

	}

}
