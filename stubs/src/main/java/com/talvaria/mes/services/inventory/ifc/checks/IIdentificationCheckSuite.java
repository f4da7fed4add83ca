// Stand-in for the MES host: the checks run for one sublot, as one check.
package com.talvaria.mes.services.inventory.ifc.checks;

public interface IIdentificationCheckSuite extends IIdentificationCheck {
	int size();

	IIdentificationCheck get(int index);

	void add(IIdentificationCheck check);
}
