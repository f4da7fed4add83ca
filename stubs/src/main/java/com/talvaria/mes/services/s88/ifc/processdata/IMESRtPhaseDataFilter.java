// Stand-in for the MES host: marks a query over report rows of runtime phases.
package com.talvaria.mes.services.s88.ifc.processdata;

public interface IMESRtPhaseDataFilter {
}
