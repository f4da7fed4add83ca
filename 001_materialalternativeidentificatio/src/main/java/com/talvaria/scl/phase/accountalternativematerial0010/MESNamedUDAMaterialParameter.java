package com.talvaria.scl.phase.accountalternativematerial0010;

import com.datasweep.compatibility.client.ATRow;
import com.talvaria.mes.services.s88.ifc.recipe.IMESMaterialParameter;

import java.math.BigDecimal;

import org.apache.commons.lang3.StringUtils;

/**
 * The alternative-material settings of a material parameter, read from the columns of its AT row:
 * replace ratio ("SCL_replaceRatio"), replace group ("SCL_replaceGroupName") and combination group
 * ("SCL_combinationGroup"). A parameter without a row, or an empty column, gives null.
 */
public class MESNamedUDAMaterialParameter {

	private final IMESMaterialParameter matParam;

	public MESNamedUDAMaterialParameter(final IMESMaterialParameter matParam) {
		this.matParam = matParam;
	}

	public IMESMaterialParameter getMatParam() {
		return matParam;
	}

	/**
	 * @return the replace ratio, stored as a BigDecimal, another Number or a String
	 */
	public BigDecimal getReplaceRatio() {
		final Object value = getValue("SCL_replaceRatio");
		if (value instanceof BigDecimal) {
			return (BigDecimal) value;
		}
		final String text = value == null ? null : value.toString().trim();
		return StringUtils.isEmpty(text) ? null : new BigDecimal(text);
	}

	public String getReplaceGroupName() {
		return getString("SCL_replaceGroupName");
	}

	public String getCombinationGroup() {
		return getString("SCL_combinationGroup");
	}

	private String getString(final String column) {
		final Object value = getValue(column);
		return value == null ? null : value.toString();
	}

	private Object getValue(final String column) {
		final ATRow row = matParam.getATRow();
		return row == null ? null : row.getValue(column);
	}
}
