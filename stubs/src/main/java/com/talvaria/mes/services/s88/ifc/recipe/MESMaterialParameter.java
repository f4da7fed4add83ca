// Stand-in for the MES host: a material parameter of a recipe phase.
package com.talvaria.mes.services.s88.ifc.recipe;

import com.datasweep.compatibility.client.ATRow;
import com.datasweep.compatibility.client.Part;

public record MESMaterialParameter(String getName, Part getMaterial, ATRow getATRow) implements IMESMaterialParameter {
}
