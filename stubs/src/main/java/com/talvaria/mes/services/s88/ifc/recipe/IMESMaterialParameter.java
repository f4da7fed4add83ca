// Stand-in for the MES host: a material parameter of a recipe phase.
package com.talvaria.mes.services.s88.ifc.recipe;

import com.datasweep.compatibility.client.Part;

public interface IMESMaterialParameter extends IMESProcessParameter {
	Part getMaterial();
}
