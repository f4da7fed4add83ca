// Stand-in for the MES host: the material flow control (MFC) service.
package com.talvaria.mes.services.inventory.ifc;

import com.datasweep.compatibility.client.OrderStepInput;
import com.datasweep.compatibility.client.Sublot;
import com.talvaria.mes.commons.base.ifc.exceptions.MESInvalidBarcodeException;
import com.talvaria.mes.commons.base.ifc.i18n.I18nMessageUtility;
import com.talvaria.mes.commons.base.ifc.nameduda.MESNamedUDASublot;
import com.talvaria.mes.commons.base.ifc.services.PCContext;
import com.talvaria.mes.services.wip.ifc.OrderStepInputSublot;

public class IMFCService {
	/** The sublot (not logically deleted) with this barcode, i.e. name. */
	public Sublot getSublotFromBarcode(String barcode) throws MESInvalidBarcodeException {
		for (Sublot sublot : PCContext.getFunctions().getSublots()) {
			if (!sublot.isDeleted() && sublot.getName().equals(barcode)) {
				return sublot;
			}
		}
		throw new MESInvalidBarcodeException(
				I18nMessageUtility.getLocalizedMessage("PhaseProductMaterial0710", "InvalidBarcode_Error", new Object[] { barcode }));
	}

	/** Releases the sublot's active identification for the position and detaches it; totals stay as they are. */
	public void releaseIdentification(Sublot sublot, OrderStepInput osi) {
		for (OrderStepInputSublot identification : PCContext.getFunctions().getIdentifications()) {
			if (identification.getOrderStepInput() == osi && identification.getSublot() == sublot && !identification.isReleased()) {
				identification.setReleased(true);
			}
		}
		if (osi.getAttachSublot() == sublot) {
			osi.setAttachSublot(null);
		}
		MESNamedUDASublot.setIdentifiedForOSI(sublot, null);
	}
}
