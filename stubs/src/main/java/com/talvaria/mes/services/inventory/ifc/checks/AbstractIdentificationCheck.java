// Stand-in for the MES host: the base of identification checks; a subclass reports through addError and addException.
package com.talvaria.mes.services.inventory.ifc.checks;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractIdentificationCheck implements IIdentificationCheck {
	private final List<String> errors = new ArrayList<>();
	private final List<String> exceptions = new ArrayList<>();
	private long risk;
	private boolean signed;
	private boolean enabled = true;

	protected abstract void doCheck(ExecuteCheckParameter parameter);

	@Override
	public Boolean executeCheck(ExecuteCheckParameter parameter) {
		errors.clear();
		exceptions.clear();
		risk = 0;
		signed = false;
		doCheck(parameter);
		return isOk();
	}

	protected void addError(String text) {
		errors.add(text);
	}

	/** The check's risk is the highest of its exceptions. */
	protected void addException(String text, long exceptionRisk) {
		exceptions.add(text);
		risk = Math.max(risk, exceptionRisk);
	}

	@Override
	public boolean isOk() {
		return errors.isEmpty() && (exceptions.isEmpty() || signed);
	}

	@Override
	public List<String> getErrorList() {
		return errors;
	}

	@Override
	public List<String> getExceptionList() {
		return exceptions;
	}

	@Override
	public long getRisk() {
		return risk;
	}

	@Override
	public void setSigned(boolean signed) {
		this.signed = signed;
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
