package com.talvaria.scl.phase.materialalternativeidentification0001;

import com.datasweep.compatibility.client.MeasuredValue;
import com.datasweep.compatibility.client.OrderStepInput;
import com.talvaria.mes.commons.base.ifc.i18n.I18nMessageUtility;
import com.talvaria.mes.commons.base.ifc.nameduda.MESNamedUDAOrderStepInput;
import com.talvaria.mes.commons.base.ifc.utility.StringConstants;
import com.talvaria.mes.services.s88.ifc.recipe.PlannedQuantityMode;
import com.talvaria.mes.shared.product.material.choicelist.ChoiceLists0710;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * The completion's limit checks: a master position whose identified quantity lies outside its
 * limits raises a completion exception that must be signed before the phase completes. Text and
 * risk come from the "Quantity limit exception" parameter.
 */
public class MatIdentCompletionExceptions0710 {
	public static final String PARAM_QUANTITY_LIMIT = "Quantity limit exception";
	private static final String KEY_PREFIX = "CompletionLimit_";

	private final RtPhaseExecutorMatAlterIdent0010 executor;

	public MatIdentCompletionExceptions0710(RtPhaseExecutorMatAlterIdent0010 executor) {
		this.executor = executor;
	}

	public static boolean isCompletionCheck(String key) {
		return key != null && key.startsWith(KEY_PREFIX);
	}

	/**
	 * Records each limit violation in the model as a quantity range condition and asks for the
	 * signature of the first one not yet signed. Answers true only when all are signed; until then
	 * completion waits, and a signature triggers it again.
	 */
	public boolean checkAndHandleExceptions() {
		MatIdentModel0710 model = executor.getModel();
		for (OrderStepInput osi : model.getMasterOSIsForPhase()) {
			String violation = getLimitViolation(model, osi);
			if (violation != null) {
				model.addQuantityRangeCondition(KEY_PREFIX + osi.getKey(), violation);
			}
		}
		for (Map.Entry<String, String> condition : model.getQuantityRangeConditions().entrySet()) {
			if (!executor.isExceptionSigned(condition.getKey())) {
				String parameterText = model.getExceptionTextFromParameter(PARAM_QUANTITY_LIMIT);
				String text = StringUtils.isEmpty(parameterText) ? condition.getValue()
					: parameterText + StringConstants.LINE_BREAK + condition.getValue();
				executor.displayException(condition.getKey(),
					ChoiceLists0710.getRiskClass(model.getExceptionRiskFromParameter(PARAM_QUANTITY_LIMIT)), text);
				return false;
			}
		}
		return true;
	}

	/**
	 * The violation text, or null where the position is of mode NONE, its as-produced planned
	 * quantity is not yet calculated, or its identified quantity lies within the limits (a missing
	 * limit does not bound).
	 */
	private static String getLimitViolation(MatIdentModel0710 model, OrderStepInput osi) {
		if (PlannedQuantityMode.NONE.equals(model.getPlannedQuantityMode(osi)) || model.isPlannedQtyNotYetCalculated(osi)) {
			return null;
		}
		MeasuredValue identified = model.getIdentifiedQuantity(osi);
		MeasuredValue lower = osi.getLowerLimit();
		MeasuredValue upper = osi.getUpperLimit();
		boolean below = lower != null && (identified == null || MatIdentModel0710.compare(identified, lower, osi.getPart()) < 0);
		boolean above = upper != null && identified != null && MatIdentModel0710.compare(identified, upper, osi.getPart()) > 0;
		if (!below && !above) {
			return null;
		}
		String position = StringUtils.defaultIfEmpty(MESNamedUDAOrderStepInput.getPosition(osi), osi.getName());
		return I18nMessageUtility.getLocalizedMessage(RtPhaseExecutorMatAlterIdent0010.MSG_PACK, "QuantityOutsideLimitsTxt",
			new Object[] { position, osi.getPart().getPartNumber(), MatIdentModel0710.displayString(identified),
				MatIdentModel0710.displayString(lower), MatIdentModel0710.displayString(upper) });
	}
}
