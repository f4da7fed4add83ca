// Stand-in for the MES host: the base of a material phase's executor: views, signatures of exceptions, completion.
package com.talvaria.mes.shared.product.material;

import com.datasweep.compatibility.client.ActivitySetStep;
import com.datasweep.compatibility.client.OrderStep;
import com.datasweep.compatibility.client.OrderStepInput;
import com.datasweep.compatibility.client.User;
import com.talvaria.mes.apps.ebr.ifc.phase.IPhaseCompleter;
import com.talvaria.mes.apps.ebr.ifc.phase.IPhaseExecutor;
import com.talvaria.mes.commons.base.ifc.exceptions.MESRuntimeException;
import com.talvaria.mes.commons.base.ifc.objects.MESATObject;
import com.talvaria.mes.commons.base.ifc.services.PCContext;
import com.talvaria.mes.commons.deviation.ifc.IESignatureExecutor;
import com.talvaria.mes.commons.deviation.ifc.exceptionrecording.IMESExceptionRecord;
import com.talvaria.mes.services.s88.ifc.execution.IMESRtPhase;
import com.talvaria.mes.services.s88.ifc.recipe.IMESPhase;
import com.talvaria.mes.services.s88.ifc.recipe.IMESProcessParameter;
import com.talvaria.mes.services.warehouseintegration.ifc.WarehouseRuntimeException;
import com.talvaria.mes.services.warehouseintegration.ifc.WarehouseService;
import com.talvaria.mes.shared.product.material.messaging.IMatIdentMessageListener0710;
import com.talvaria.mes.shared0400.product.ui.basics.util.ProductPhaseSwingHelper;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public abstract class AbstractMaterialPhaseExecutor0710<M extends AbstractMaterialPhaseModel0710, V extends JPanel, E extends JPanel, A extends JPanel>
		implements IPhaseExecutor, IMatIdentMessageListener0710 {
	protected static final WarehouseService WAREHOUSE_SERVICE = new WarehouseService();
	private static final Predicate<String> ASK_OPERATOR = text -> GraphicsEnvironment.isHeadless()
			|| JOptionPane.showConfirmDialog(null, text, "Signature", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
	private static Predicate<String> signatureAnswer = ASK_OPERATOR;
	private final List<IMESExceptionRecord> signedExceptions = new ArrayList<>();
	private final IPhaseCompleter phaseCompleter;
	private final IMESRtPhase rtPhase;
	private final IMESPhase phase;
	protected M model;
	private V view;
	private E exceptionView;
	private A actionView;

	/** The host runs a phase: creates model and views here, then calls startPhase once the executor is built. */
	protected AbstractMaterialPhaseExecutor0710(IPhaseCompleter phaseCompleter, IMESRtPhase rtPhase) {
		this.phaseCompleter = phaseCompleter;
		this.rtPhase = rtPhase;
		phase = rtPhase.getPhase();
		model = createModel();
		view = createView(model);
		exceptionView = createExceptionView(model);
		actionView = createActionView(model);
	}

	/** A recipe phase looked at without running it: nothing is created. */
	protected AbstractMaterialPhaseExecutor0710(IMESPhase phase, ActivitySetStep step) {
		phaseCompleter = null;
		rtPhase = null;
		this.phase = phase;
	}

	protected abstract M createModel();

	protected abstract V createView(M theModel);

	protected abstract E createExceptionView(M theModel);

	/** Null: no action view. */
	protected abstract A createActionView(M theModel);

	protected abstract void start();

	protected abstract boolean performPhaseCompletionCheck();

	protected abstract void performPhaseCompletion();

	/** The work a signed exception does; a MESRuntimeException undoes the signature. */
	protected abstract void exceptionTransactionCallback(String checkKey, IMESExceptionRecord record, IESignatureExecutor signature);

	/** afterCommitException: a warehouse error the callback stored on the model, or null. */
	protected abstract void exceptionSigned(String checkKey, MESRuntimeException afterCommitException);

	/** Starts the phase; not from the constructor, where a subclass's field initializers have not run yet. */
	public void startPhase() {
		start();
	}

	/** Who answers signature requests (text -> sign as the current user?); null: a dialog, or yes without a display. */
	public static void setSignatureAnswer(Predicate<String> answer) {
		signatureAnswer = answer == null ? ASK_OPERATOR : answer;
	}

	/** Signed, the callback works; its MESRuntimeException is shown and nothing recorded, else exceptionSigned follows. */
	public boolean displayException(String checkKey, String riskClass, String text) {
		if (!signatureAnswer.test(text)) {
			return false;
		}
		IMESExceptionRecord record = new ExceptionRecord(checkKey, riskClass, text);
		WarehouseRuntimeException warehouseErrorBefore = model.getLastWarehouseException();
		try {
			exceptionTransactionCallback(checkKey, record, new Signature(PCContext.getFunctions().getCurrentUser(), new ArrayList<>()));
		} catch (MESRuntimeException e) {
			ProductPhaseSwingHelper.showErrorDlg(e.getLocalizedMessage());
			return false;
		}
		signedExceptions.add(record);
		WarehouseRuntimeException warehouseError = model.getLastWarehouseException();
		exceptionSigned(checkKey, warehouseError != warehouseErrorBefore ? warehouseError : null);
		return true;
	}

	public boolean isExceptionSigned(String checkKey) {
		return signedExceptions.stream().anyMatch(r -> r.getCheckKey().equals(checkKey));
	}

	/** The view's complete button: completes the active phase when its check passes and tells the host. */
	public void completePhase() {
		if (model.getStatus() != Status.ACTIVE || !performPhaseCompletionCheck()) {
			return;
		}
		performPhaseCompletion();
		model.setStatus(Status.COMPLETED);
		if (phaseCompleter != null) {
			phaseCompleter.phaseCompleted(this);
		}
	}

	protected void triggerAutoCompleteAfterReturnFromExceptionView() {
		completePhase();
	}

	/** The host's scanner read a barcode. */
	public void scan(String barcode) {
		handleBarcode(barcode);
	}

	/** The base does nothing with a barcode. */
	protected void handleBarcode(String barcode) {
	}

	/** Whether an input of the order step takes that order step output. */
	protected Boolean isOSOPredecessor(Long osoKey) {
		OrderStep orderStep = getOrderStep();
		if (orderStep == null || osoKey == null) {
			return Boolean.FALSE;
		}
		for (OrderStepInput osi : orderStep.getOrderStepInputs()) {
			if (osi.getOrderStepOutput() != null && osi.getOrderStepOutput().getKey() == osoKey.longValue()) {
				return Boolean.TRUE;
			}
		}
		return Boolean.FALSE;
	}

	/** Saves every report row of the runtime phase. */
	protected void saveRtPhase() {
		rtPhase.getRtPhaseData().forEach(MESATObject::save);
	}

	public M getModel() {
		return model;
	}

	public V getView() {
		return view;
	}

	public E getExceptionView() {
		return exceptionView;
	}

	public A getActionView() {
		return actionView;
	}

	/** Null when only a recipe phase is looked at. */
	public IMESRtPhase getRtPhase() {
		return rtPhase;
	}

	public IMESPhase getPhase() {
		return phase;
	}

	public List<IMESProcessParameter> getParameters() {
		return phase == null ? List.of() : phase.getProcessParameters();
	}

	public OrderStep getOrderStep() {
		return rtPhase == null ? null : rtPhase.getOrderStep();
	}

	private record Signature(User getUser, List<String> getInfo) implements IESignatureExecutor {
		@Override
		public void addInfo(List<String> texts) {
			getInfo.addAll(texts);
		}
	}

	private record ExceptionRecord(String getCheckKey, String getRiskClass, String getText) implements IMESExceptionRecord {
	}
}
