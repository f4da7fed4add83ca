// Stand-in for the MES host: the kind of an inventory transaction in the history.
package com.talvaria.mes.services.inventory.ifc;

public enum TransactionSubtype {
	CONSUMPTION_INPUT_MATERIAL
}
