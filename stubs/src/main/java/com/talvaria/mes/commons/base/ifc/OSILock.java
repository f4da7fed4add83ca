// Stand-in for the MES host: locks of order step inputs (see OSILockCollection).
package com.talvaria.mes.commons.base.ifc;

public final class OSILock {
	private OSILock() {
	}

	public static class LockException extends Exception {
		private static final long serialVersionUID = 1L;

		public LockException(String message) {
			super(message);
		}
	}
}
