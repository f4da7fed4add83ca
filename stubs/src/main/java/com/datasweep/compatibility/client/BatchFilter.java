// Stand-in for the MES host: a query over the batches the host holds.
package com.datasweep.compatibility.client;

import com.talvaria.mes.commons.base.ifc.services.HostFunctions;

import java.util.Vector;

public class BatchFilter {
	private final HostFunctions host;
	private Long batchKey;

	public BatchFilter(HostFunctions host) {
		this.host = host;
	}

	public void forBatchKeyEqualTo(Long key) {
		batchKey = key;
	}

	public Vector<Batch> exec() throws DatasweepException {
		Vector<Batch> result = new Vector<>();
		for (Batch batch : host.getBatches()) {
			if (batchKey == null || batchKey.longValue() == batch.getKey()) {
				result.add(batch);
			}
		}
		return result;
	}
}
