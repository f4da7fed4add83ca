// Stand-in for the MES host: asks whether to go on despite warnings; without a display a preset answer is given.
package com.talvaria.mes.apps.ebr.ifc.phase.ui;

import java.awt.GraphicsEnvironment;
import javax.swing.JOptionPane;

public class PhaseWarningDialog {
	private static int headlessAnswer;
	private static String lastText;

	/** 0: go on; anything else: stop. */
	public int showDialog(String text) {
		lastText = text;
		if (GraphicsEnvironment.isHeadless()) {
			System.out.println("WARNING: " + text + " -> " + headlessAnswer);
			return headlessAnswer;
		}
		return JOptionPane.showConfirmDialog(null, text, "Warning", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION ? 0 : 1;
	}

	/** The answer given without a display; 0 (go on) until set. */
	public static void setHeadlessAnswer(int answer) {
		headlessAnswer = answer;
	}

	public static String getLastText() {
		return lastText;
	}
}
