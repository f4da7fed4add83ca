// Stand-in for the MES host: a query over the saved rows of one application table (AT); all conditions must hold.
package com.talvaria.mes.commons.base.ifc.objects;

import com.datasweep.compatibility.client.ATRow;
import com.datasweep.compatibility.client.DatasweepException;
import com.datasweep.compatibility.client.Server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class MESATObjectFilter implements Serializable {
	private static final long serialVersionUID = 1L;
	private final transient Server server;
	private final String atDefinitionName;
	private final transient List<Predicate<ATRow>> conditions = new ArrayList<>();

	public MESATObjectFilter(Server server, String atDefinitionName) {
		this.server = server;
		this.atDefinitionName = atDefinitionName;
	}

	/** Equal by content: arrays element by element, other values by equals. */
	public MESATObjectFilter forColumnNameEqualTo(String column, Object value) throws DatasweepException {
		return add(column, v -> Objects.deepEquals(v, value));
	}

	public MESATObjectFilter forColumnNameNotEqualTo(String column, Object value) throws DatasweepException {
		return add(column, v -> !Objects.deepEquals(v, value));
	}

	public MESATObjectFilter forColumnNameContaining(String column, Object value) throws DatasweepException {
		return add(column, v -> v != null && v.toString().contains(String.valueOf(value)));
	}

	public MESATObjectFilter forColumnNameStartingWith(String column, Object value) throws DatasweepException {
		return add(column, v -> v != null && v.toString().startsWith(String.valueOf(value)));
	}

	private MESATObjectFilter add(String column, Predicate<Object> condition) throws DatasweepException {
		if (column == null || column.isEmpty()) {
			throw new DatasweepException("No column name");
		}
		conditions.add(row -> condition.test(row.getValue(column)));
		return this;
	}

	public List<ATRow> exec() {
		return server.getATRows(atDefinitionName).stream().filter(row -> conditions.stream().allMatch(c -> c.test(row))).collect(Collectors.toList());
	}
}
