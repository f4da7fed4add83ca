// Stand-in for the MES host: receives the host's material messages, each naming an order step output by key.
package com.talvaria.mes.shared.product.material.messaging;

public interface IMatIdentMessageListener0710 {
	void handleOSOCompleted(Long osoKey);

	void handleSublotProducedFor(Long osoKey);
}
