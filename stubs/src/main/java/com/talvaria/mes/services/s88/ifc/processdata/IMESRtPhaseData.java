// Stand-in for the MES host: marks a report row of a runtime phase.
package com.talvaria.mes.services.s88.ifc.processdata;

public interface IMESRtPhaseData {
}
