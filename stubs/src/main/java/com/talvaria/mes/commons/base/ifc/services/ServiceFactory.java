// Stand-in for the MES host: hands out the current host's service instances.
package com.talvaria.mes.commons.base.ifc.services;

public final class ServiceFactory {
	private ServiceFactory() {
	}

	public static <T> T getService(Class<T> serviceClass) {
		return serviceClass.cast(PCContext.getFunctions().getService(serviceClass));
	}
}
