// Stand-in for the MES host: how a position's planned quantity is set.
package com.talvaria.mes.services.s88.ifc.recipe;

public enum PlannedQuantityMode {
	NONE, AS_PLANNED, AS_PRODUCED
}
