// Stand-in for the MES host: delivers the host's "order step output completed" and "sublot produced for" messages.
package com.talvaria.mes.shared.product.material.messaging;

import com.talvaria.mes.commons.base.ifc.services.PCContext;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

public class MatIdentMessage0710Controller {
	private final IMatIdentMessageListener0710 listener;

	public MatIdentMessage0710Controller(IMatIdentMessageListener0710 listener) {
		this.listener = listener;
	}

	public void startReceivingMessages() {
		if (!PCContext.getFunctions().getMessageReceivers().contains(this)) {
			PCContext.getFunctions().getMessageReceivers().add(this);
		}
	}

	public void stopReceivingMessages() {
		PCContext.getFunctions().getMessageReceivers().remove(this);
	}

	/** The host's message that the order step output has completed. */
	public static void publishOSOCompleted(Long osoKey) {
		publish(IMatIdentMessageListener0710::handleOSOCompleted, osoKey);
	}

	/** The host's message that a sublot was produced for the order step output. */
	public static void publishSublotProducedFor(Long osoKey) {
		publish(IMatIdentMessageListener0710::handleSublotProducedFor, osoKey);
	}

	private static void publish(BiConsumer<IMatIdentMessageListener0710, Long> handler, Long osoKey) {
		List<MatIdentMessage0710Controller> receivers = new ArrayList<>(PCContext.getFunctions().getMessageReceivers());
		receivers.forEach(r -> handler.accept(r.listener, osoKey));
	}
}
