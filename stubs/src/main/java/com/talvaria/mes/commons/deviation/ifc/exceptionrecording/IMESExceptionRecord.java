// Stand-in for the MES host: a recorded (signed) exception.
package com.talvaria.mes.commons.deviation.ifc.exceptionrecording;

public interface IMESExceptionRecord {
	String getCheckKey();

	String getRiskClass();

	String getText();
}
