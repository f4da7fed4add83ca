// Stand-in for the MES host: error dialogs of a phase; without a display the text is printed and kept.
package com.talvaria.mes.shared0400.product.ui.basics.util;

import java.awt.GraphicsEnvironment;
import javax.swing.JOptionPane;

public final class ProductPhaseSwingHelper {
	private static String lastError;

	private ProductPhaseSwingHelper() {
	}

	public static void showErrorDlg(String text) {
		lastError = text;
		if (GraphicsEnvironment.isHeadless()) {
			System.out.println("ERROR: " + text);
		} else {
			JOptionPane.showMessageDialog(null, text, "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/** The text of the last error shown, or null. */
	public static String getLastError() {
		return lastError;
	}

	public static void clearLastError() {
		lastError = null;
	}
}
