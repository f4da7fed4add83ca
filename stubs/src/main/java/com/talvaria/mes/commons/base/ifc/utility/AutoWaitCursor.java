// Stand-in for the MES host: shows the wait cursor on a component until closed.
package com.talvaria.mes.commons.base.ifc.utility;

import java.awt.Component;
import java.awt.Cursor;

public class AutoWaitCursor implements AutoCloseable {
	private final Component component;
	private final Cursor previous;

	public AutoWaitCursor(Component component) {
		this.component = component;
		previous = component == null ? null : component.getCursor();
		if (component != null) {
			component.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
	}

	@Override
	public void close() {
		if (component != null) {
			component.setCursor(previous);
		}
	}
}
