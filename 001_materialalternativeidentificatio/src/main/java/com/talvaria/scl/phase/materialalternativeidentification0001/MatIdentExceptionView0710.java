package com.talvaria.scl.phase.materialalternativeidentification0001;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Exception view of the phase: an item ID (sublot or logistic unit) with "Identify manually" and
 * "Undo identification", and the buttons "Force completion" and "Record warehouse error".
 */
public class MatIdentExceptionView0710 extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JTextField itemIdField = new JTextField(20);

	public MatIdentExceptionView0710(final MatIdentModel0710 model, final RtPhaseExecutorMatAlterIdent0010 executor) {
		super(new FlowLayout(FlowLayout.LEFT));
		add(new JLabel("Item ID"));
		add(itemIdField);
		addButton("Identify manually", () -> executor.onManualIdent(getItemId()));
		addButton("Undo identification", () -> executor.onUndoIdent(getItemId()));
		addButton("Force completion", executor::onForceCompletion);
		addButton("Record warehouse error", executor::onWarehouseErrorRecordRequest);
	}

	private void addButton(final String text, final Runnable action) {
		final JButton button = new JButton(text);
		button.addActionListener(e -> action.run());
		add(button);
	}

	private String getItemId() {
		return itemIdField.getText().trim();
	}
}
