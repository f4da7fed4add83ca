/*
 * Builds the phase's Swing screen around a shared model and the phase executor: a barcode field on
 * top, a table over the model's material list in the middle, and the result toggles with Refresh
 * and Complete at the bottom. Every button forwards to the executor. The table re-reads the
 * model's list whenever it is asked, so the executor calls refreshView after changing that list.
 * Enter in the field disables it while the executor's onIdent runs and clears and re-enables it
 * afterwards, even when onIdent throws. A result change re-enables Complete, which
 * lockCompleteButton disables.
 */
package com.talvaria.scl.phase.materialalternativeidentification0001;

import com.talvaria.mes.shared.product.material.IdentifiedMaterialDAO0710;
import com.talvaria.mes.shared.product.material.PhaseResult0710;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.table.AbstractTableModel;

/**
 * Main view of the phase: the material list, the barcode input field (Enter identifies), the phase
 * result buttons Done, Stop and Continue, Refresh and the complete button. The complete button is
 * locked after a failed completion until the next refresh or change of the phase result.
 */
public class MatIdentView0710 extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * The order must match the case numbers in getValueAt; index 5, "Status", is served by its
	 * default branch.
	 */
	private static final String[] COLUMNS = { "Material", "Position", "Planned", "Identified", "Batches / sublots", "Status" };

	private final transient MatIdentModel0710 model;
	private final transient RtPhaseExecutorMatAlterIdent0010 executor;
	/**
	 * The inner table model reads the view's model field, which is only queried once the JTable
	 * exists, after the constructor has assigned the model.
	 */
	private final AbstractTableModel tableModel = new MaterialTableModel();
	private final JTextField inputField = new JTextField(20);
	private final JToggleButton doneButton = new JToggleButton("Done");
	private final JToggleButton stopButton = new JToggleButton("Stop");
	private final JToggleButton continueButton = new JToggleButton("Continue");
	private final JButton completeButton = new JButton("Complete");

	public MatIdentView0710(final MatIdentModel0710 model, final RtPhaseExecutorMatAlterIdent0010 executor) {
		super(new BorderLayout());
		this.model = model;
		this.executor = executor;
		inputField.addActionListener(e -> identifyEnteredBarcode());
		final JPanel inputPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		inputPanel.add(new JLabel("Barcode"));
		inputPanel.add(inputField);
		add(inputPanel, BorderLayout.NORTH);
		add(new JScrollPane(new JTable(tableModel)), BorderLayout.CENTER);

		final ButtonGroup resultGroup = new ButtonGroup();
		resultGroup.add(doneButton);
		resultGroup.add(stopButton);
		resultGroup.add(continueButton);
		final PhaseResult0710 result = model.getPhaseResult();
		(result == PhaseResult0710.STOP ? stopButton : result == PhaseResult0710.CONTINUE ? continueButton : doneButton).setSelected(true);
		doneButton.addActionListener(e -> resultChanged(executor::onDoneButtonPressed));
		stopButton.addActionListener(e -> resultChanged(executor::onStopButtonPressed));
		continueButton.addActionListener(e -> resultChanged(executor::onContinueButtonPressed));
		final JButton refreshButton = new JButton("Refresh");
		refreshButton.addActionListener(e -> executor.onRefresh());
		completeButton.addActionListener(e -> executor.completePhase());
		final JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttonPanel.add(doneButton);
		buttonPanel.add(stopButton);
		buttonPanel.add(continueButton);
		buttonPanel.add(refreshButton);
		buttonPanel.add(completeButton);
		add(buttonPanel, BorderLayout.SOUTH);
	}

	private void resultChanged(final Runnable listenerCall) {
		listenerCall.run();
		// Any result change unlocks Complete again, undoing lockCompleteButton.
		completeButton.setEnabled(true);
	}

	private void identifyEnteredBarcode() {
		// Blank or whitespace-only input is ignored without disabling or clearing the field.
		if (getEnteredBarcode().isEmpty()) {
			return;
		}
		// The field stays disabled while identifying so further Enter presses are not handled; the
		// finally re-enables it even if onIdent throws, and the exception still propagates.
		inputField.setEnabled(false);
		try {
			getEventListener().onIdent();
		} finally {
			reenableBarcodeScanning();
		}
	}

	/**
	 * Shows the current material list and unlocks the complete button.
	 */
	public void refreshView() {
		// A full data change makes the JTable re-read both the row count and every cell from the
		// model's list.
		tableModel.fireTableDataChanged();
		completeButton.setEnabled(true);
	}

	/**
	 * Clears the input field and makes it ready for the next barcode.
	 */
	public void reenableBarcodeScanning() {
		inputField.setText("");
		inputField.setEnabled(true);
		inputField.requestFocusInWindow();
	}

	public void lockCompleteButton() {
		completeButton.setEnabled(false);
	}

	/**
	 * Sets the phase result to Done and disables the result buttons, so it stays Done.
	 */
	public void selectDoneButtonAndDisable() {
		doneButton.setSelected(true);
		// setSelected does not fire the listener, so the executor is told directly; resultChanged
		// is skipped, leaving the Complete button as it was.
		getEventListener().onDoneButtonPressed();
		doneButton.setEnabled(false);
		stopButton.setEnabled(false);
		continueButton.setEnabled(false);
	}

	public JTextField getInputField() {
		return inputField;
	}

	public IMatIdentEventListener0710 getEventListener() {
		return executor;
	}

	public String getEnteredBarcode() {
		// Trimmed, so " 123 " becomes "123"; an empty result means nothing to identify.
		return inputField.getText().trim();
	}

	/** The model's material list, one row per material position. */
	private class MaterialTableModel extends AbstractTableModel {

		private static final long serialVersionUID = 1L;

		@Override
		public int getRowCount() {
			return model.getMatInputList().size();
		}

		@Override
		public int getColumnCount() {
			return COLUMNS.length;
		}

		@Override
		public String getColumnName(final int column) {
			return COLUMNS[column];
		}

		@Override
		public Object getValueAt(final int row, final int column) {
			// The list is read on every call, so cells show the model as it is at repaint time.
			final IdentifiedMaterialDAO0710 material = model.getMatInputList().get(row);
			final Object value;
			switch (column) {
			case 0:
				value = material.getMaterialIDStr();
				break;
			case 1:
				value = material.getMfcPosition();
				break;
			case 2:
				value = material.getPlannedQtyWithLimits();
				break;
			case 3:
				value = material.getProcessedQtyMV();
				break;
			case 4:
				value = material.getRelatedBatchesSublotsDisplayString();
				break;
			default:
				value = material.getStatusString();
			}
			// Null becomes an empty cell; any other value is shown through its toString.
			return value == null ? "" : value.toString();
		}
	}
}
