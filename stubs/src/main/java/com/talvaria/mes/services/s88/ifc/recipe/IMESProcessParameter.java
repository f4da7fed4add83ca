// Stand-in for the MES host: a process parameter of a recipe phase, its values in an AT row.
package com.talvaria.mes.services.s88.ifc.recipe;

import com.datasweep.compatibility.client.ATRow;

public interface IMESProcessParameter {
	String getName();

	ATRow getATRow();
}
