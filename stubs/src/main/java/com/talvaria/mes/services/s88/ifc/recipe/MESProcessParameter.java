// Stand-in for the MES host: a process parameter of a recipe phase.
package com.talvaria.mes.services.s88.ifc.recipe;

import com.datasweep.compatibility.client.ATRow;

public record MESProcessParameter(String getName, ATRow getATRow) implements IMESProcessParameter {
}
