// Stand-in for the MES host: the base model of a material phase: status, phase result, blocks, warehouse error, parameters.
package com.talvaria.mes.shared.product.material;

import com.datasweep.compatibility.client.OrderStep;
import com.talvaria.mes.apps.ebr.ifc.phase.IPhaseExecutor;
import com.talvaria.mes.commons.base.ifc.i18n.I18nMessageUtility;
import com.talvaria.mes.commons.base.ifc.utility.StringConstants;
import com.talvaria.mes.parameter.product.excptenabledef.MESParamExcptEnableDef0200;
import com.talvaria.mes.services.s88.ifc.recipe.IMESProcessParameter;
import com.talvaria.mes.services.warehouseintegration.ifc.WarehouseRuntimeException;
import com.talvaria.mes.shared.product.material.choicelist.ChoiceLists0710;
import com.talvaria.mes.shared0400.product.ui.basics.util.ProductPhaseSwingHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractMaterialPhaseModel0710 {
	private static final String HOST_PACK = "PhaseProductMaterial0710";
	private static final String RECORD_WAREHOUSE_ERROR = "Record warehouse error";
	protected final AbstractMaterialPhaseExecutor0710<?, ?, ?, ?> executor;
	private final List<String> systemTriggeredExceptions = new ArrayList<>();
	private IPhaseExecutor.Status status = IPhaseExecutor.Status.ACTIVE;
	private boolean focused = true;
	private PhaseResult0710 phaseResult = PhaseResult0710.DONE;
	private boolean phaseBlocked;
	private WarehouseRuntimeException lastWarehouseException;
	private String lastWarehouseErrorMsgId;
	private OrderStep orderStep;

	protected AbstractMaterialPhaseModel0710(AbstractMaterialPhaseExecutor0710<?, ?, ?, ?> executor) {
		this.executor = executor;
	}

	public IPhaseExecutor.Status getStatus() {
		return status;
	}

	void setStatus(IPhaseExecutor.Status status) {
		this.status = status;
	}

	/** Whether the phase has the operator's focus (the scanner acts on it); true until set. */
	public boolean isFocused() {
		return focused;
	}

	public void setFocused(boolean focused) {
		this.focused = focused;
	}

	public PhaseResult0710 getPhaseResult() {
		return phaseResult;
	}

	public void setPhaseResult(PhaseResult0710 phaseResult) {
		this.phaseResult = phaseResult;
	}

	public boolean isPhaseResultDone() {
		return phaseResult == PhaseResult0710.DONE;
	}

	public void setPhaseBlocked() {
		phaseBlocked = true;
	}

	public boolean isPhaseBlocked() {
		return phaseBlocked;
	}

	/** Blocks the phase until the warehouse error is recorded; msgId names its text in the phase's pack. */
	public void setLastWarehouseExceptionAndError(WarehouseRuntimeException exception, String msgId) {
		lastWarehouseException = exception;
		lastWarehouseErrorMsgId = msgId;
	}

	public void resetLastWarehouseExceptionAndError() {
		setLastWarehouseExceptionAndError(null, null);
	}

	public boolean isBlockedByWarehouseError() {
		return lastWarehouseException != null;
	}

	WarehouseRuntimeException getLastWarehouseException() {
		return lastWarehouseException;
	}

	/** The stored error's text from msgPack, the warehouse's message, the extra text and, for completion, what to do. */
	public String createWarehouseErrorMessage(String msgPack, String extra, boolean forCompletion) {
		if (lastWarehouseException == null) {
			return "";
		}
		String text = I18nMessageUtility.getLocalizedMessage(msgPack, lastWarehouseErrorMsgId) + StringConstants.LINE_BREAK + lastWarehouseException.getMessage();
		if (extra != null && !extra.isEmpty()) {
			text += StringConstants.LINE_BREAK + extra;
		}
		return forCompletion ? text + StringConstants.LINE_BREAK + I18nMessageUtility.getLocalizedMessage(HOST_PACK, "SignWarehouseError_Error") : text;
	}

	/** Records an exception the system raised, with no signature. */
	public void recordSystemTriggeredWarehouseInteractionException(String text) {
		systemTriggeredExceptions.add(text);
	}

	public List<String> getSystemTriggeredExceptions() {
		return systemTriggeredExceptions;
	}

	/** Asks for the signature that records the stored warehouse error. */
	public void fillRecordWarehouseErrorException(String msgPack, String extra) {
		if (lastWarehouseException == null) {
			ProductPhaseSwingHelper.showErrorDlg(I18nMessageUtility.getLocalizedMessage(HOST_PACK, "NoWarehouseErrorToRecord_Error"));
			return;
		}
		String parameterText = getExceptionTextFromParameter(RECORD_WAREHOUSE_ERROR);
		String text = (parameterText == null || parameterText.isEmpty() ? "" : parameterText + StringConstants.LINE_BREAK)
				+ createWarehouseErrorMessage(msgPack, extra, false);
		executor.displayException("RECORD_WAREHOUSE_ERROR_CHECK_KEY", ChoiceLists0710.getRiskClass(getExceptionRiskFromParameter(RECORD_WAREHOUSE_ERROR)), text);
	}

	/** The stand-in host always has a warehouse application; whether it answers is another matter. */
	public boolean isWarehauseApplicationAvailable() {
		return true;
	}

	/** The phase parameter of that name read as an exception definition; null when the phase has none. */
	protected MESParamExcptEnableDef0200 getExceptionDefinition(String parameterName) {
		for (IMESProcessParameter parameter : executor.getParameters()) {
			if (parameter.getName().equals(parameterName)) {
				return new MESParamExcptEnableDef0200(parameter.getATRow());
			}
		}
		return null;
	}

	public String getExceptionTextFromParameter(String parameterName) {
		MESParamExcptEnableDef0200 definition = getExceptionDefinition(parameterName);
		return definition == null ? null : definition.getMessage();
	}

	/** 0 when the parameter or its risk is missing. */
	public Long getExceptionRiskFromParameter(String parameterName) {
		MESParamExcptEnableDef0200 definition = getExceptionDefinition(parameterName);
		return definition == null || definition.getRiskAssessment() == null ? Long.valueOf(0) : definition.getRiskAssessment();
	}

	/** Memory is always current: reloading takes the executor's order step again. */
	public OrderStep getOrderStep(boolean reload) {
		if (reload || orderStep == null) {
			initOrderStep();
		}
		return orderStep;
	}

	public void initOrderStep() {
		orderStep = executor.getOrderStep();
	}
}
