// Stand-in for the MES host: the user who signed, with the texts the signature covers.
package com.talvaria.mes.commons.deviation.ifc;

import com.datasweep.compatibility.client.User;

import java.util.List;

public interface IESignatureExecutor {
	User getUser();

	void addInfo(List<String> info);

	List<String> getInfo();
}
