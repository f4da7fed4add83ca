// Stand-in for the MES host: a recipe phase; its parameter lists are filled by whoever builds the recipe.
package com.talvaria.mes.services.s88.ifc.recipe;

import java.util.ArrayList;
import java.util.List;

public record MESPhase(String getName, List<IMESProcessParameter> getProcessParameters, List<IMESMaterialParameter> getMaterialParameters)
		implements IMESPhase {
	public MESPhase(String name) {
		this(name, new ArrayList<>(), new ArrayList<>());
	}
}
