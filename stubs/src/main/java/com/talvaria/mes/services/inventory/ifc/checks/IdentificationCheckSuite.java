// Stand-in for the MES host: the checks run for one sublot; it passes when every enabled check passes.
package com.talvaria.mes.services.inventory.ifc.checks;

import java.util.ArrayList;
import java.util.List;

public class IdentificationCheckSuite implements IIdentificationCheckSuite {
	private final List<IIdentificationCheck> checks = new ArrayList<>();
	private final List<String> errors = new ArrayList<>();
	/** Further exception texts recorded with the identification; they do not count for isOk. */
	private final List<String> exceptions = new ArrayList<>();
	private boolean enabled = true;

	@Override
	public String getName() {
		return "IdentificationCheckSuite";
	}

	/** Runs every enabled check; the suite's own lists stay as they are. */
	@Override
	public Boolean executeCheck(ExecuteCheckParameter parameter) {
		for (IIdentificationCheck check : checks) {
			if (check.isEnabled()) {
				check.executeCheck(parameter);
			}
		}
		return isOk();
	}

	@Override
	public boolean isOk() {
		return errors.isEmpty() && checks.stream().allMatch(c -> !c.isEnabled() || c.isOk());
	}

	@Override
	public List<String> getErrorList() {
		return errors;
	}

	@Override
	public List<String> getExceptionList() {
		return exceptions;
	}

	/** The highest risk of the enabled checks that did not pass. */
	@Override
	public long getRisk() {
		return checks.stream().filter(c -> c.isEnabled() && !c.isOk()).mapToLong(IIdentificationCheck::getRisk).max().orElse(0);
	}

	/** Signs every enabled check. */
	@Override
	public void setSigned(boolean signed) {
		checks.stream().filter(IIdentificationCheck::isEnabled).forEach(c -> c.setSigned(signed));
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	@Override
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public int size() {
		return checks.size();
	}

	@Override
	public IIdentificationCheck get(int index) {
		return checks.get(index);
	}

	@Override
	public void add(IIdentificationCheck check) {
		checks.add(check);
	}
}
