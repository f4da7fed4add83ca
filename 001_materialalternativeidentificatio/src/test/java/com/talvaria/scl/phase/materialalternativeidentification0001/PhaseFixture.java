/*
 * Test fixture that sets up a fresh host context with one station, work center, location, user and
 * order step, lets a test describe the recipe (materials, process parameters, positions, sublots),
 * starts the phase executor and drives its Swing view like an operator. Signature prompts are
 * answered by a hook that records the prompt text in signed and returns sign; warning dialogs get
 * the headless answer 0. Lookup helpers read back the runtime phase's data rows and the split
 * positions holding sublots. start() must come before the view, model and row helpers, since they
 * read executor and rt.
 */
package com.talvaria.scl.phase.materialalternativeidentification0001;

import com.datasweep.compatibility.client.ATRow;
import com.datasweep.compatibility.client.Batch;
import com.datasweep.compatibility.client.DatasweepException;
import com.datasweep.compatibility.client.Location;
import com.datasweep.compatibility.client.MeasuredValue;
import com.datasweep.compatibility.client.OrderStep;
import com.datasweep.compatibility.client.OrderStepInput;
import com.datasweep.compatibility.client.Part;
import com.datasweep.compatibility.client.Station;
import com.datasweep.compatibility.client.Sublot;
import com.datasweep.compatibility.client.User;
import com.datasweep.compatibility.client.WorkCenter;
import com.datasweep.plantops.common.measuredvalue.UnitOfMeasure;
import com.talvaria.mes.apps.ebr.ifc.phase.IPhaseExecutor;
import com.talvaria.mes.apps.ebr.ifc.phase.ui.PhaseWarningDialog;
import com.talvaria.mes.commons.base.ifc.nameduda.MESNamedUDAOrderStepInput;
import com.talvaria.mes.commons.base.ifc.services.HostFunctions;
import com.talvaria.mes.commons.base.ifc.services.PCContext;
import com.talvaria.mes.services.s88.ifc.execution.MESRtPhase;
import com.talvaria.mes.services.s88.ifc.recipe.MESMaterialParameter;
import com.talvaria.mes.services.s88.ifc.recipe.MESPhase;
import com.talvaria.mes.services.s88.ifc.recipe.MESProcessParameter;
import com.talvaria.mes.shared.product.material.AbstractMaterialPhaseExecutor0710;
import com.talvaria.mes.shared0400.product.ui.basics.util.ProductPhaseSwingHelper;

import java.awt.Component;
import java.awt.Container;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.swing.AbstractButton;
import javax.swing.JTextField;

/** A recipe phase on one order step in a fresh host stand-in, started and operated the way the host and the operator do. */
final class PhaseFixture {
	/**
	 * Each fixture gets its own host, so tests share no sublots or order steps.
	 */
	final HostFunctions host = PCContext.reset();
	final Location loc = new Location("L1");
	final MESPhase phase = new MESPhase("MatAltIdent");
	final OrderStep os = new OrderStep("OS1");
	/**
	 * The executor's completion callback adds to this list; restart wires the same list.
	 */
	final List<IPhaseExecutor> completed = new ArrayList<>();
	/**
	 * Batches are shared by name, so two sublots given the same batch name hold one Batch object.
	 */
	private final Map<String, Batch> batches = new HashMap<>();
	MESRtPhase rt;
	RtPhaseExecutorMatAlterIdent0010 executor;
	/** The text of the last signature asked for; sign: the answer. */
	String signed;
	boolean sign = true;

	PhaseFixture() {
		// Setting sign to false makes the next signature prompt be refused.
		AbstractMaterialPhaseExecutor0710.setSignatureAnswer(text -> {
			signed = text;
			return sign;
		});
		PhaseWarningDialog.setHeadlessAnswer(0);
		ProductPhaseSwingHelper.clearLastError();
		WorkCenter wc = new WorkCenter("WC1");
		wc.getLocations().add(loc);
		host.setStation(new Station("ST1", wc));
		host.setCurrentUser(new User("op", "Olga", "Park"));
		host.addOrderStep(os);
	}

	static MeasuredValue kg(int value) {
		return new MeasuredValue(BigDecimal.valueOf(value), UnitOfMeasure.of("kg"));
	}

	/**
	 * Arguments come in column, value pairs, e.g. ("Enabled", true, "Risk", 3L) sets two columns;
	 * an odd count fails at the last value, a non-String column name with a ClassCastException.
	 */
	static ATRow row(String name, Object... columnsAndValues) {
		ATRow row = new ATRow(name);
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			row.setValue((String) columnsAndValues[i], columnsAndValues[i + 1]);
		}
		return row;
	}

	/** A material of the phase; the columns go to its material parameter. */
	Part part(String number, Object... columnsAndValues) {
		Part part = new Part(number, number + " desc", UnitOfMeasure.of("kg"));
		phase.getMaterialParameters().add(new MESMaterialParameter(number, part, row(number, columnsAndValues)));
		return part;
	}

	void param(String name, Object... columnsAndValues) {
		phase.getProcessParameters().add(new MESProcessParameter(name, row(name, columnsAndValues)));
	}

	Batch batch(String name) {
		return batches.computeIfAbsent(name, Batch::new);
	}

	OrderStepInput pos(Part part, String name, int planned, Sublot... allocated) {
		OrderStepInput osi = new OrderStepInput(name, part, kg(planned));
		// The position UDA carries the same name as the input.
		MESNamedUDAOrderStepInput.setPosition(osi, name);
		osi.getAllocatedSublots().addAll(List.of(allocated));
		os.addOrderStepInput(osi);
		return osi;
	}

	/** A sublot the host does not hold (e.g. only allocated). */
	Sublot lot(String name, Part part, String batch, int qty) {
		Sublot sublot = new Sublot(name, part, batch(batch), kg(qty));
		// Location L1 belongs to the work center, so location checks pass; the host does not list
		// this sublot.
		sublot.setLocation(loc);
		return sublot;
	}

	Sublot sublot(String name, Part part, String batch, int qty) {
		Sublot sublot = lot(name, part, batch, qty);
		host.addSublot(sublot);
		return sublot;
	}

	Sublot sublot(String name, Part part, String logisticUnit) {
		// Batch B1 with a quantity of 1 kg.
		Sublot sublot = sublot(name, part, "B1", 1);
		sublot.setLogisticUnit(logisticUnit);
		return sublot;
	}

	/** A new runtime phase of the recipe phase, started. */
	RtPhaseExecutorMatAlterIdent0010 start() {
		rt = new MESRtPhase(phase, os);
		return restart();
	}

	/** The host loads the phase for the runtime phase again. */
	RtPhaseExecutorMatAlterIdent0010 restart() {
		// The same rt and completion list are reused, so a restart loads the phase again over the
		// data already stored.
		executor = new RtPhaseExecutorMatAlterIdent0010(completed::add, rt);
		executor.startPhase();
		return executor;
	}

	MatIdentModel0710 model() {
		return executor.getModel();
	}

	/** Types the barcode into the main view's input field and presses Enter. */
	void scan(String barcode) {
		JTextField input = executor.getView().getInputField();
		input.setText(barcode);
		// postActionEvent fires the field's action listeners as Enter does, running the
		// identification synchronously.
		input.postActionEvent();
	}

	void press(String text) {
		// doClick(0) fires at once, without a visible pressed delay.
		button(executor.getView(), text).doClick(0);
	}

	/** Enters the item ID into the exception or action view and presses the button. */
	void press(Container view, String text, String itemId) {
		for (Component c : view.getComponents()) {
			// Every text field directly in the view gets the item ID; nested fields are not
			// searched.
			if (c instanceof JTextField field) {
				field.setText(itemId);
			}
		}
		button(view, text).doClick(0);
	}

	static AbstractButton button(Container container, String text) {
		for (Component c : container.getComponents()) {
			// Depth-first: the first match in component order wins, and null means no such button.
			AbstractButton found = c instanceof AbstractButton b && text.equals(b.getText()) ? b
				: c instanceof Container inner ? button(inner, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static String error() {
		// String.valueOf turns a missing error into the text "null".
		return String.valueOf(ProductPhaseSwingHelper.getLastError());
	}

	List<MESRtPhaseDataMatAlterIdent0010> rows() throws DatasweepException {
		return new MESRtPhaseDataMatAlterIdent0010Filter().forParentEqualTo(rt).getFilteredObjects();
	}

	MESRtPhaseDataMatAlterIdent0010 header(OrderStepInput osi) throws DatasweepException {
		// Header rows carry part number and position key, e.g. part M1 with key 7 gives "M1_7".
		return rows().stream().filter(r -> r.getIsHeader() && r.getMaterialID().equals(osi.getPart().getPartNumber() + "_" + osi.getKey()))
			.findFirst().orElseThrow();
	}

	MESRtPhaseDataMatAlterIdent0010 row(Sublot sublot) throws DatasweepException {
		// reduce keeps the last matching row for that sublot name.
		return rows().stream().filter(r -> !r.getIsHeader() && sublot.getName().equals(r.getSublotIDStr())).reduce((a, b) -> b).orElseThrow();
	}

	/** The split position holding the sublot, or null. */
	OrderStepInput split(Sublot sublot) {
		// Compared by identity with the attached sublot.
		return os.getOrderStepInputs().stream().filter(o -> o.getAttachSublot() == sublot).findFirst().orElse(null);
	}

	/** The master position the sublot is identified for, or null. */
	String at(Sublot sublot) {
		OrderStepInput split = split(sublot);
		// Null when the sublot sits in no split position.
		return split == null ? null : MESNamedUDAOrderStepInput.getOriginOSIName(split);
	}
}
