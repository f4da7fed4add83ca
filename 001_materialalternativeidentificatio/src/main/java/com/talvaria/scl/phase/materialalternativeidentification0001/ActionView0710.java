package com.talvaria.scl.phase.materialalternativeidentification0001;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Action view of the phase (youngest phase instance only): an item ID (sublot or logistic unit)
 * with "Post - Identify additionally" and "Post - Undo identification".
 */
public class ActionView0710 extends JPanel {

	private static final long serialVersionUID = 1L;

	private final JTextField itemIdField = new JTextField(20);

	public ActionView0710(final MatIdentModel0710 model, final RtPhaseExecutorMatAlterIdent0010 executor) {
		super(new FlowLayout(FlowLayout.LEFT));
		add(new JLabel("Item ID"));
		add(itemIdField);
		addButton("Post - Identify additionally", () -> executor.onAdditionalIdent(getItemId()));
		addButton("Post - Undo identification", () -> executor.onUndoIdentAction(getItemId()));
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
