// Stand-in for the MES host: an error dialog with details; without a display the texts are printed and kept.
package com.talvaria.mes.clientfw.pec.ifc.dialog;

import java.awt.GraphicsEnvironment;
import javax.swing.JOptionPane;

public class ErrorDialogWithDetails {
	private static String lastMessage;
	private static String lastDetails;

	public void showDialog(String message, String details) {
		lastMessage = message;
		lastDetails = details;
		if (GraphicsEnvironment.isHeadless()) {
			System.out.println("ERROR: " + message + "\n" + details);
		} else {
			JOptionPane.showMessageDialog(null, message + "\n\n" + details, "Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	public static String getLastMessage() {
		return lastMessage;
	}

	public static String getLastDetails() {
		return lastDetails;
	}
}
