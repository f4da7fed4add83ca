// Stand-in for the MES host: a check run before a sublot is identified; errors refuse it, exceptions need a signature.
package com.talvaria.mes.services.inventory.ifc.checks;

import java.util.List;

public interface IIdentificationCheck {
	String getName();

	Boolean executeCheck(ExecuteCheckParameter parameter);

	boolean isOk();

	List<String> getErrorList();

	List<String> getExceptionList();

	long getRisk();

	void setSigned(boolean signed);

	boolean isEnabled();

	void setEnabled(boolean enabled);
}
