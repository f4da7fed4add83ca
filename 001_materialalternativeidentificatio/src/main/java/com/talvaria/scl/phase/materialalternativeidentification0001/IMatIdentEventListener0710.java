package com.talvaria.scl.phase.materialalternativeidentification0001;

/**
 * What the phase's views call on the executor: each control of the views calls the method of its
 * name.
 */
public interface IMatIdentEventListener0710 {

	/** Identifies the barcode entered in the main view's input field. */
	void onIdent();

	void onManualIdent(String itemId);

	void onUndoIdent(String itemId);

	/** Post action: identifies the item additionally, completed positions included. */
	void onAdditionalIdent(String itemId);

	/** Post action: undoes the identification of the item. */
	void onUndoIdentAction(String itemId);

	void onForceCompletion();

	void onRefresh();

	void onWarehouseErrorRecordRequest();

	void onDoneButtonPressed();

	void onStopButtonPressed();

	void onContinueButtonPressed();
}
