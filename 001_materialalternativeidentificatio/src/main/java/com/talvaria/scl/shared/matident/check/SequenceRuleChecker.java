package com.talvaria.scl.shared.matident.check;

import com.datasweep.compatibility.client.Location;
import com.datasweep.compatibility.client.Sublot;
import com.datasweep.compatibility.client.WorkCenter;
import com.datasweep.compatibility.ui.Time;
import com.talvaria.mes.commons.base.ifc.i18n.I18nMessageUtility;
import com.talvaria.mes.commons.base.ifc.nameduda.MESNamedUDASublot;
import com.talvaria.mes.commons.base.ifc.services.PCContext;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;

/**
 * Passes when each sublot of the list comes first, under the sequence rule, among the sublots of
 * its material that could be taken instead; otherwise one message per sublot, naming the one that
 * should come first. Rules: {@link #FIFO} (earliest creation time first) and {@link #FEFO}
 * (earliest expiry date first); a sublot without that time comes last; another rule value passes.
 */
public class SequenceRuleChecker {

	public static final String FIFO = "FIFO";
	public static final String FEFO = "FEFO";

	private final List<String> exceptionList = new ArrayList<>();

	public Boolean executeCheck(final SCLDefaultExecuteCheckParameter parameter) {
		exceptionList.clear();
		final String rule = parameter.getSequenceRule();
		final Function<Sublot, Time> time;
		if (FIFO.equalsIgnoreCase(rule)) {
			time = Sublot::getCreationTime;
		} else if (FEFO.equalsIgnoreCase(rule)) {
			time = Sublot::getExpiryDate;
		} else {
			return Boolean.TRUE;
		}
		final Comparator<Sublot> order = Comparator.comparing(time.andThen(t -> t == null ? null : t.getCalendar()),
				Comparator.nullsLast(Comparator.<Calendar> naturalOrder()));
		final List<Sublot> sublots = parameter.getSublotList();
		for (final Sublot sublot : sublots) {
			final Optional<Sublot> first = PCContext.getFunctions().getSublots().stream()
					.filter(c -> isCandidate(c, sublot, sublots, parameter.getWorkCenter()) && order.compare(c, sublot) < 0)
					.min(order);
			if (first.isPresent()) {
				exceptionList.add(I18nMessageUtility.getLocalizedMessage("SCL_PhaseIdentifyMaterial0010", "SequenceRuleViolation_Msg",
						new Object[] { sublot.getUniqueName(), rule, first.get().getUniqueName() }));
			}
		}
		return Boolean.valueOf(exceptionList.isEmpty());
	}

	/**
	 * A candidate: a host sublot of the same part, not deleted, with a quantity above zero, not
	 * identified for a position, not itself being identified, and at a location of the work center
	 * when one is known.
	 */
	private static boolean isCandidate(final Sublot candidate, final Sublot sublot, final List<Sublot> sublots, final WorkCenter workCenter) {
		final Location location = candidate.getLocation();
		return candidate.getPart() == sublot.getPart() && !candidate.isDeleted() && candidate.getQuantity() != null
				&& candidate.getQuantity().signum() > 0 && MESNamedUDASublot.getIdentifiedForOSI(candidate) == null
				&& !sublots.contains(candidate) && (workCenter == null || workCenter.getLocations().contains(location));
	}

	public List<String> getExceptionList() {
		return exceptionList;
	}
}
