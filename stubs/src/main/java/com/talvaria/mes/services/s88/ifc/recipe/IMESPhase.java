// Stand-in for the MES host: a recipe phase with its parameters.
package com.talvaria.mes.services.s88.ifc.recipe;

import java.util.List;

public interface IMESPhase {
	String getName();

	List<IMESProcessParameter> getProcessParameters();

	List<IMESMaterialParameter> getMaterialParameters();
}
