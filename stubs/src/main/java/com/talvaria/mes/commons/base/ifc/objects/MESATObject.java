// Stand-in for the MES host: an object view of one application-table (AT) row.
package com.talvaria.mes.commons.base.ifc.objects;

import com.datasweep.compatibility.client.ATRow;
import com.talvaria.mes.commons.base.ifc.exceptions.MESRuntimeException;
import com.talvaria.mes.commons.base.ifc.services.PCContext;

import java.util.ArrayList;
import java.util.List;

public abstract class MESATObject {
	private final ATRow row;

	/** Wraps the saved row with this key. */
	protected MESATObject(long key) {
		row = PCContext.getServerImpl().getATRow(key);
		if (row == null) {
			throw new MESRuntimeException("No saved AT row with key " + key);
		}
	}

	/** A new unsaved row with the source's values. */
	protected MESATObject(MESATObject source) {
		row = new ATRow(source.row.getATDefinitionName());
		source.row.getColumnNames().forEach(c -> row.setValue(c, source.row.getValue(c)));
	}

	protected MESATObject(ATRow row) {
		this.row = row;
	}

	/** A new unsaved row of the AT definition. */
	protected MESATObject(String atDefinitionName) {
		row = new ATRow(atDefinitionName);
	}

	public ATRow getATRow() {
		return row;
	}

	protected Object getValue(String column) {
		return row.getValue(column);
	}

	protected void setValue(String column, Object value) {
		row.setValue(column, value);
	}

	public void save() {
		PCContext.getServerImpl().save(row);
	}

	/** The saved rows the filter matches, in saving order, each wrapped in a new rowClass(ATRow). */
	public static <T extends MESATObject> List<T> getFilteredMESATObjectList(MESATObjectFilter filter, Class<T> rowClass) {
		List<T> result = new ArrayList<>();
		try {
			for (ATRow match : filter.exec()) {
				result.add(rowClass.getConstructor(ATRow.class).newInstance(match));
			}
		} catch (ReflectiveOperationException e) {
			throw new MESRuntimeException(e);
		}
		return result;
	}
}
