// Stand-in for the MES host: access to the services the material phases use.
package com.talvaria.mes.shared.product.material.util;

import com.talvaria.mes.commons.base.ifc.services.ServiceFactory;
import com.talvaria.mes.services.order.ifc.MESOrderService;
import com.talvaria.mes.services.wip.ifc.IOrderStepExecutionService;

public final class MaterialHelper0710 {
	private MaterialHelper0710() {
	}

	public static IOrderStepExecutionService getOrderStepExecutionService() {
		return ServiceFactory.getService(IOrderStepExecutionService.class);
	}

	public static MESOrderService getMESOrderService() {
		return ServiceFactory.getService(MESOrderService.class);
	}
}
