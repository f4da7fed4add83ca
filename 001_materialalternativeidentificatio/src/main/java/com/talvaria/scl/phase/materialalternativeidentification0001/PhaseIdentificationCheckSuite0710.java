/*
 * Builds and queries the identification checks for the sublots of the phase. The constructor takes
 * the allocation-check definition from the process parameters and keeps the allocation map;
 * createCheckSuite gives each sublot a suite holding one AllocationCheck, stored under the sublot
 * key in insertion order. Once the checks have run, the collecting methods walk all suites in that
 * order: error texts from every check, and exception texts and the highest risk only from checks
 * that failed without errors, grouped per sublot in the extended message. clearCheckSuites empties
 * both maps before a new round.
 */
package com.talvaria.scl.phase.materialalternativeidentification0001;

import com.datasweep.compatibility.client.Sublot;
import com.talvaria.mes.commons.base.ifc.i18n.I18nMessageUtility;
import com.talvaria.mes.commons.base.ifc.utility.StringConstants;
import com.talvaria.mes.parameter.product.excptenabledef.MESParamExcptEnableDef0200;
import com.talvaria.mes.services.inventory.ifc.checks.AbstractIdentificationCheck;
import com.talvaria.mes.services.inventory.ifc.checks.ExecuteCheckParameter;
import com.talvaria.mes.services.inventory.ifc.checks.IIdentificationCheck;
import com.talvaria.mes.services.inventory.ifc.checks.IIdentificationCheckSuite;
import com.talvaria.mes.services.inventory.ifc.checks.IdentificationCheckSuite;
import com.talvaria.mes.services.s88.ifc.recipe.IMESProcessParameter;
import com.talvaria.mes.shared.product.material.ident.IPhaseIdentificationCheckSuite0710;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The identification checks of the phase: one host check suite per sublot, holding the allocation
 * check, and the messages collected over all suites. A check whose exceptions were signed counts as
 * passed, so it no longer holds the identification back.
 */
public class PhaseIdentificationCheckSuite0710 implements IPhaseIdentificationCheckSuite0710 {
	/** Name of the allocation check and of the parameter that configures it. */
	public static final String ALLOCATION_CHECK = "Allocation check configuration";

	/**
	 * Null when no parameter of that name has a row; the check then reports errors only.
	 */
	private final MESParamExcptEnableDef0200 allocationCheckDefinition;
	private final Map<String, Object> allocatedBatches;
	/**
	 * Sublots are kept beside their suites under the same key so the extended message can name
	 * each sublot; LinkedHashMap keeps the order of creation.
	 */
	private final Map<Long, Sublot> sublots = new LinkedHashMap<>();
	private final Map<Long, IIdentificationCheckSuite> checkSuites = new LinkedHashMap<>();

	/**
	 * @param allocatedBatches part number to the names of its allocated batches, joined by commas
	 */
	public PhaseIdentificationCheckSuite0710(Collection<? extends IMESProcessParameter> parameters, Map<String, Object> allocatedBatches) {
		MESParamExcptEnableDef0200 definition = null;
		for (IMESProcessParameter parameter : parameters) {
			// The loop does not stop at a match, so the last matching parameter with a row wins.
			if (ALLOCATION_CHECK.equals(parameter.getName()) && parameter.getATRow() != null) {
				definition = new MESParamExcptEnableDef0200(parameter.getATRow());
			}
		}
		allocationCheckDefinition = definition;
		// Keyed by part number; each value is split on commas and trimmed, e.g. "B1, B2".
		this.allocatedBatches = allocatedBatches;
	}

	@Override
	public void clearCheckSuites() {
		sublots.clear();
		checkSuites.clear();
	}

	@Override
	public IIdentificationCheckSuite createCheckSuite(Sublot sublot, List<String> disabledChecks) {
		IdentificationCheckSuite suite = new IdentificationCheckSuite();
		AllocationCheck check = new AllocationCheck();
		// A null list enables the check; it is disabled only when its name appears in the list.
		check.setEnabled(disabledChecks == null || !disabledChecks.contains(check.getName()));
		suite.add(check);
		// The same sublot key replaces an earlier suite but keeps its original position in the
		// map.
		sublots.put(sublot.getKey(), sublot);
		checkSuites.put(sublot.getKey(), suite);
		return suite;
	}

	@Override
	public IIdentificationCheckSuite getCheckSuite(Sublot sublot) {
		// Null for a sublot that has no suite.
		return checkSuites.get(sublot.getKey());
	}

	@Override
	public String getCollectedErrorMessage() {
		List<String> errors = new ArrayList<>();
		for (IIdentificationCheckSuite suite : checkSuites.values()) {
			for (int i = 0; i < suite.size(); i++) {
				// Errors are gathered from every check, whatever isOk says.
				errors.addAll(suite.get(i).getErrorList());
			}
		}
		// No errors yield an empty string.
		return String.join(StringConstants.LINE_BREAK, errors);
	}

	@Override
	public String getCollectedExceptionMessage() {
		List<String> exceptions = new ArrayList<>();
		for (IIdentificationCheckSuite suite : checkSuites.values()) {
			exceptions.addAll(getOpenExceptions(suite));
		}
		return String.join(StringConstants.LINE_BREAK, exceptions);
	}

	/**
	 * The open exceptions under a heading per sublot.
	 */
	@Override
	public String getCollectedExtendedExceptionMessage() {
		List<String> parts = new ArrayList<>();
		for (Map.Entry<Long, IIdentificationCheckSuite> entry : checkSuites.entrySet()) {
			List<String> exceptions = getOpenExceptions(entry.getValue());
			if (!exceptions.isEmpty()) {
				// Only sublots with open exceptions get a heading, the localized text with the
				// sublot's unique name, followed by their exceptions one per line.
				parts.add(I18nMessageUtility.getLocalizedMessage(RtPhaseExecutorMatAlterIdent0010.MSG_PACK, "SublotCheckExceptionsTxt",
					new Object[] { sublots.get(entry.getKey()).getUniqueName() }) + StringConstants.LINE_BREAK
					+ String.join(StringConstants.LINE_BREAK, exceptions));
			}
		}
		return String.join(StringConstants.LINE_BREAK, parts);
	}

	@Override
	public long getCollectedMaxRisk() {
		// Starting at 0 means no open exception yields a risk of 0.
		long maxRisk = 0;
		for (IIdentificationCheckSuite suite : checkSuites.values()) {
			for (int i = 0; i < suite.size(); i++) {
				if (isOpenException(suite.get(i))) {
					maxRisk = Math.max(maxRisk, suite.get(i).getRisk());
				}
			}
		}
		return maxRisk;
	}

	/**
	 * Failed only with exceptions, and not signed.
	 */
	private static boolean isOpenException(IIdentificationCheck check) {
		// A failed check with any error is left out here; its texts appear only in
		// getCollectedErrorMessage.
		return !check.isOk() && check.getErrorList().isEmpty();
	}

	private static List<String> getOpenExceptions(IIdentificationCheckSuite suite) {
		List<String> exceptions = new ArrayList<>();
		for (int i = 0; i < suite.size(); i++) {
			if (isOpenException(suite.get(i))) {
				exceptions.addAll(suite.get(i).getExceptionList());
			}
		}
		return exceptions;
	}

	/**
	 * The sublot's batch must be among the batches allocated to its material. A failure is an
	 * exception with the parameter's risk where the "Allocation check configuration" parameter is
	 * enabled, else an error.
	 */
	private class AllocationCheck extends AbstractIdentificationCheck {
		@Override
		public String getName() {
			return ALLOCATION_CHECK;
		}

		@Override
		protected void doCheck(ExecuteCheckParameter parameter) {
			Sublot sublot = parameter.getSublot();
			String partNumber = sublot.getPart().getPartNumber();
			String batchName = sublot.getBatch() == null ? "" : sublot.getBatch().getUniqueName();
			Object batches = allocatedBatches.get(partNumber);
			// For "B1, B2" the trimmed names are B1 and B2, so a sublot of batch B2 passes; a part
			// with no entry always fails.
			if (batches != null && Arrays.stream(batches.toString().split(",")).map(String::trim).anyMatch(batchName::equals)) {
				return;
			}
			String text = I18nMessageUtility.getLocalizedMessage(RtPhaseExecutorMatAlterIdent0010.MSG_PACK, "BatchNotAllocatedTxt",
				new Object[] { batchName, sublot.getUniqueName(), partNumber });
			// The exception path needs enabled to be exactly TRUE; null or false gives an error,
			// and a missing risk counts as 0.
			if (allocationCheckDefinition != null && Boolean.TRUE.equals(allocationCheckDefinition.getEnabled())) {
				Long risk = allocationCheckDefinition.getRiskAssessment();
				addException(text, risk == null ? 0 : risk.longValue());
			} else {
				addError(text);
			}
		}
	}
}
