package com.talvaria.scl.shared.matident.check;

import com.datasweep.compatibility.client.Batch;
import com.datasweep.compatibility.client.OrderStep;
import com.datasweep.compatibility.client.OrderStepInput;
import com.datasweep.compatibility.client.Sublot;
import com.talvaria.mes.commons.base.ifc.exceptions.MESException;
import com.talvaria.mes.commons.base.ifc.i18n.I18nMessageUtility;
import com.talvaria.mes.commons.base.ifc.services.PCContext;
import com.talvaria.mes.commons.base.ifc.services.ServiceFactory;
import com.talvaria.mes.services.wip.ifc.IOrderStepExecutionService;
import com.talvaria.mes.services.wip.ifc.OrderStepInputSublot;

import java.util.ArrayList;
import java.util.List;

/**
 * A batch may be used by one order step only: a batch of the list that is already identified (not
 * released) for an input of another order step stops the identification with a
 * {@link MESException}.
 */
public class BatchExclusiveUseChecker {

	private final List<String> exceptionList = new ArrayList<>();

	/**
	 * @return true when no batch of the list is in use by another order step
	 * @throws MESException with the message of the first batch found in use elsewhere
	 */
	public Boolean executeCheck(final SCLDefaultExecuteCheckParameter parameter) throws MESException {
		exceptionList.clear();
		final IOrderStepExecutionService service = (IOrderStepExecutionService) ServiceFactory.getService(IOrderStepExecutionService.class);
		for (final Sublot sublot : parameter.getSublotList()) {
			final Batch batch = sublot.getBatch();
			if (batch == null) {
				continue;
			}
			for (final OrderStep orderStep : PCContext.getFunctions().getOrderSteps()) {
				if (isSameOrderStep(orderStep, parameter.getOrderStep())) {
					continue;
				}
				for (final OrderStepInput osi : orderStep.getOrderStepInputs()) {
					for (final OrderStepInputSublot osiSublot : service.getIdentifiedOSISublots(osi, false, false)) {
						if (!osiSublot.isReleased() && osiSublot.getBatch() != null && osiSublot.getBatch().getKey() == batch.getKey()) {
							final String message = I18nMessageUtility.getLocalizedMessage("SCL_PhaseIdentifyMaterial0010", "BatchExclusiveUseViolation_Error",
									new Object[] { batch.getName(), orderStep.getName() });
							exceptionList.add(message);
							throw new MESException(message);
						}
					}
				}
			}
		}
		return Boolean.TRUE;
	}

	private static boolean isSameOrderStep(final OrderStep a, final OrderStep b) {
		return b != null && a.getKey() == b.getKey();
	}

	public List<String> getExceptionList() {
		return exceptionList;
	}
}
