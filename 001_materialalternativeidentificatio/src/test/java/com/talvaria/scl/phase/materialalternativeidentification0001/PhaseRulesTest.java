/*
 * Tests the rules the phase's jobs depend on. These cover how a scanned sublot picks a material
 * position, and when an allocation or SCL check becomes an error or a signed exception. They also
 * cover when undo is refused, how completion counts replace-group consumption and reports each
 * open reason on its own line, and how warehouse failures and quantity limits hold completion
 * back. Parameterized tests run one body per CSV branch. PhaseWarningDialog's headless answer
 * decides the operator's reply: 1 declines and 0 accepts, as the assertions after each setting
 * show.
 */
package com.talvaria.scl.phase.materialalternativeidentification0001;

import static com.talvaria.scl.phase.materialalternativeidentification0001.PhaseFixture.error;
import static com.talvaria.scl.phase.materialalternativeidentification0001.PhaseFixture.kg;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.datasweep.compatibility.client.Location;
import com.datasweep.compatibility.client.OrderStep;
import com.datasweep.compatibility.client.OrderStepInput;
import com.datasweep.compatibility.client.OrderStepOutput;
import com.datasweep.compatibility.client.Part;
import com.datasweep.compatibility.client.Sublot;
import com.datasweep.compatibility.ui.Time;
import com.talvaria.mes.apps.ebr.ifc.phase.IPhaseExecutor.Status;
import com.talvaria.mes.apps.ebr.ifc.phase.ui.PhaseWarningDialog;
import com.talvaria.mes.clientfw.pec.ifc.dialog.ErrorDialogWithDetails;
import com.talvaria.mes.commons.base.ifc.nameduda.MESNamedUDAOrderStepInput;
import com.talvaria.mes.commons.base.ifc.nameduda.MESNamedUDASublot;
import com.talvaria.mes.commons.base.ifc.services.ServiceFactory;
import com.talvaria.mes.services.inventory.ifc.IMFCService;
import com.talvaria.mes.services.s88.ifc.recipe.PlannedQuantityMode;
import com.talvaria.mes.services.wip.ifc.IOrderStepExecutionService;
import com.talvaria.mes.services.wip.ifc.OrderStepInputSublot;

import java.util.GregorianCalendar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The rules, branches and error paths the jobs rest on. */
class PhaseRulesTest {
	private final PhaseFixture f = new PhaseFixture();

	/**
	 * Month 0 is January in GregorianCalendar, so this is the first day of the given year.
	 */
	private static Time time(int year) {
		return new Time(new GregorianCalendar(year, 0, 1));
	}

	/**
	 * Without a main part or a replace group only the position's own (here no) consumption counts. Alternatives count as
	 * consumed / ratio * main ratio, a combination group by its smallest member: 8 / 3 * 2 = 5.33 (a quotient that does
	 * not end) against 12 / 1 * 2 = 24, so 5.33 against the planned quantity.
	 */
	@ParameterizedTest
	@CsvSource({ "false, G, 5, ACTIVE", "true, , 5, ACTIVE", "true, G, 5, COMPLETED", "true, G, 6, ACTIVE" })
	void replaceGroupConsumptionCountsForAnOpenMainPosition(boolean mainPart, String group, int planned, Status expected) {
		// Only the row with the main flag and group G lets 5.33 count. It covers a plan of 5 and
		// completes, but stays active at 6. A missing group or main flag stays active even at 5.
		Part main = f.part("M1", "SCL_isMainPart", mainPart, "SCL_replaceGroupName", group, "SCL_replaceRatio", "2");
		Part a1 = f.part("A1", "SCL_replaceGroupName", "G", "SCL_replaceRatio", "3", "SCL_combinationGroup", "C");
		Part a2 = f.part("A2", "SCL_replaceGroupName", "G", "SCL_replaceRatio", "1", "SCL_combinationGroup", "C");
		f.pos(main, "P1", planned);
		// A1 at ratio 3 with 8 consumed and A2 at ratio 1 with 12 consumed, both in combination
		// group C; their positions are named Q8 and Q12 after the consumed amounts.
		for (Object[] alternative : new Object[][] { { a1, 8 }, { a2, 12 } }) {
			OrderStepInput alt = f.pos((Part) alternative[0], "Q" + alternative[1], 10);
			alt.setPlannedQuantityMode(PlannedQuantityMode.NONE);
			MESNamedUDAOrderStepInput.setTotalConsumedQuantity(alt, kg((Integer) alternative[1]));
		}
		f.start();
		f.press("Complete");
		assertEquals(expected, f.model().getStatus());
	}

	@Test
	void positionIsChosenByAllocatedBatchThenUnallocatedThenAny() {
		// With the check enabled, an unallocated batch raises a warning dialog instead of an
		// error.
		f.param("Allocation check configuration", "Enabled", true, "RiskAssessment", 1L);
		Part m1 = f.part("M1"), m2 = f.part("M2");
		// P1 and P2 hold lots of batches B1 and B2 and P3 holds none. For M2, Q1 holds batch B7
		// through another lot and Q2 holds sublot T2 itself, with processing type 2.
		f.pos(m1, "P1", 10, f.lot("A1", m1, "B1", 1));
		f.pos(m1, "P2", 10, f.lot("A2", m1, "B2", 1));
		f.pos(m1, "P3", 10);
		Sublot t2 = f.sublot("T2", m2, "B7", 1);
		f.pos(m2, "Q1", 10, f.lot("C1", m2, "B7", 1));
		f.pos(m2, "Q2", 10, t2).setProcessingType(2);
		Sublot s1 = f.sublot("S1", m1, "B1", 1), s2 = f.sublot("S2", m1, "B2", 1), t3 = f.sublot("T3", m2, "B7", 1);
		Sublot s9 = f.sublot("S9", m1, "B9", 1), t8 = f.sublot("T8", m2, "B8", 1);
		f.sublot("S10", m1, "B10", 1);
		f.sublot("X1", new Part("M9", null, null), "B1", 1);
		f.start();
		PhaseWarningDialog.setHeadlessAnswer(1);
		// S1 goes to P1 by B1, S2 to P2 by B2, T2 to Q2 where it is allocated itself, and T3 to Q1
		// by B7. All four are assigned despite the declining answer, so none of them raised an
		// allocation warning.
		for (String barcode : new String[] { "S1", "S2", "T2", "T3" }) {
			f.scan(barcode);
		}
		PhaseWarningDialog.setHeadlessAnswer(0);
		// S9's batch B9 is allocated nowhere, so with the accepting answer it goes to P3, the
		// position without allocations. T8 finds no unallocated M2 position and falls back to Q1.
		f.scan("S9");
		f.scan("T8");
		assertArrayEquals(new String[] { "P1", "P2", "Q2", "Q1", "P3", "Q1" },
			new String[] { f.at(s1), f.at(s2), f.at(t2), f.at(t3), f.at(s9), f.at(t8) });
		// A second unallocated M1 position, P4, makes the choice for S10 ambiguous between P3 and
		// P4, which is an error.
		f.pos(m1, "P4", 10);
		f.scan("S10");
		assertTrue(error().contains("S10 cannot be assigned to a single material position"), error());
		// X1 belongs to material M9, which no position uses.
		f.scan("X1");
		assertTrue(error().contains("not used in this phase"), error());
	}

	@ParameterizedTest
	@CsvSource({ "false, true", "true, false", "true, true" })
	void allocationCheckIsAnErrorOrASignedException(boolean configured, boolean sign) {
		// Not configured gives a plain error and no signature. Configured shows the warning and
		// asks for a signature, and S2 goes to P2 only when it is given.
		f.param("Allocation check configuration", "Enabled", configured, "RiskAssessment", 2L);
		f.sign = sign;
		Part m1 = f.part("M1");
		f.pos(m1, "P1", 10, f.lot("A1", m1, "B1", 1));
		f.pos(m1, "P2", 10);
		Sublot s2 = f.sublot("S2", m1, "B2", 1);
		f.start();
		f.scan("S2");
		String text = "Batch B2 of sublot S2 is not allocated to material M1.";
		if (configured) {
			assertEquals(text, PhaseWarningDialog.getLastText());
			assertTrue(f.signed.startsWith("Sublot S2:\n" + text), f.signed);
		} else {
			assertEquals(text, error());
			assertNull(f.signed);
		}
		assertEquals(configured && sign ? "P2" : null, f.at(s2));
	}

	@Test
	void undoIsRefusedForSublotsAndLogisticUnitsThatCannotBeUndone() throws Exception {
		Part m1 = f.part("M1");
		f.pos(m1, "P1", 100);
		// The three-argument sublots are grouped into the named logistic units: S1 and S2 in U1,
		// S3 in U2, S4 in U3, and the deleted S5 in U4. S6 is a separate sublot that is never
		// scanned.
		Sublot s2 = f.sublot("S2", m1, "U1"), s3 = f.sublot("S3", m1, "U2");
		f.sublot("S1", m1, "U1");
		f.sublot("S4", m1, "U3");
		f.sublot("S5", m1, "U4").setDeleted(true);
		f.sublot("S6", m1, "B1", 1);
		f.start();
		f.scan("U1");
		f.scan("U2");
		((IOrderStepExecutionService) ServiceFactory.getService(IOrderStepExecutionService.class)).consumeSublotAttachedToOrderStepInput(f.split(s3), kg(1), false, "");
		((IMFCService) ServiceFactory.getService(IMFCService.class)).releaseIdentification(s2, f.split(s2));
		// By now S3, the only sublot of U2, is consumed and S2 is released. That gives each
		// refusal its cause: S6 never identified, S3 and all of U2 consumed, U3 never scanned, and
		// U4 holding only a deleted sublot.
		String[][] refusals = { { "S6", "Sublot S6 is not identified in this phase." }, { "S3", "Sublot S3 is already consumed" },
			{ "U2", "All sublots of logistic unit U2 are consumed" }, { "U3", "No sublot of logistic unit U3 is identified" },
			{ "U4", "Logistic unit U4 holds no sublots." } };
		for (String[] refusal : refusals) {
			f.press(f.executor.getExceptionView(), "Undo identification", refusal[0]);
			assertTrue(error().startsWith(refusal[1]), error());
		}
		// U1 is mixed, with S1 still identified and S2 released, so the undo is refused with a
		// detail dialog whose list ends with S2, and nothing is signed.
		f.press(f.executor.getExceptionView(), "Undo identification", "U1");
		assertTrue(ErrorDialogWithDetails.getLastMessage().startsWith("Some sublots of logistic unit U1"));
		assertTrue(ErrorDialogWithDetails.getLastDetails().endsWith(":\nS2"), ErrorDialogWithDetails.getLastDetails());
		assertNull(f.signed);
	}

	@Test
	void restartUpdatesHeaderStringsButKeepsTheBlankMarkerForEmpty() throws Exception {
		OrderStepInput p1 = f.pos(f.part("M1"), "P1", 10);
		f.start();
		// Stale header strings are written; restart must clear the sublot string, while the batch
		// string set to the marker still reads back as a single space.
		f.header(p1).setSublotIDStr("OLD");
		f.header(p1).setBatchIDStr(RtPhaseExecutorMatAlterIdent0010.WORK_AROUND_BLOB_VALUE_FOR_EMPTY);
		f.restart();
		assertEquals("", f.header(p1).getSublotIDStr());
		assertEquals(" ", f.header(p1).getBatchIDStr());
		// Still one row: restart updates the header instead of adding one.
		assertEquals(1, f.rows().size());
	}

	@ParameterizedTest
	@CsvSource({ "false, a mandatory material position is still open.", "true, not all mandatory materials are identified." })
	void completionErrorHasALinePerReason(boolean autoConsume, String openLine) {
		// Auto consume only changes the wording of the third line.
		f.param("Auto consume", "Value", autoConsume);
		Part m1 = f.part("M1");
		OrderStepOutput out = new OrderStepOutput("OUT1", m1);
		out.getProducedSublots().add(f.sublot("Z1", m1, "B1", 1));
		OrderStepInput p1 = f.pos(m1, "P1", 10);
		p1.setPlannedQuantityMode(PlannedQuantityMode.AS_PRODUCED);
		p1.setProcessingType(2);
		// P1 depends on OUT1, which is still open and has already produced the unidentified Z1.
		// Complete therefore reports three reasons, one per line, and disables Complete.
		p1.setOrderStepOutput(out);
		f.start();
		f.press("Complete");
		String[] lines = error().split("\n");
		assertEquals(3, lines.length, error());
		assertTrue(lines[0].contains("predecessor is still open"));
		assertTrue(lines[1].endsWith("still to be identified: Z1"));
		assertTrue(lines[2].endsWith(openLine));
		assertFalse(PhaseFixture.button(f.executor.getView(), "Complete").isEnabled());
	}

	@Test
	void mustLoopAllowsOneIdentificationAlsoAfterARestart() {
		f.param("Must loop", "Value", "true");
		Part m1 = f.part("M1");
		f.pos(m1, "P1", 10);
		Sublot s1 = f.sublot("S1", m1, "B1", 1), s2 = f.sublot("S2", m1, "B1", 1);
		f.start();
		f.scan("S1");
		f.press(f.executor.getExceptionView(), "Identify manually", "S2");
		// The refusal also holds after restart below, so the one allowed identification is not
		// reset by restarting.
		assertTrue(error().startsWith("Only one identification is allowed"), error());
		f.restart();
		f.scan("S2");
		assertTrue(error().startsWith("Only one identification is allowed"), error());
		assertEquals("P1", f.at(s1));
		assertNull(f.at(s2));
	}

	@ParameterizedTest
	@CsvSource({ "Location Violation Exception, at location FAR", "Open Expiration Violation Exception, past its open expiration date",
		"Sequence Violation Exception, sublot G comes first" })
	void sclCheckPassesOrAsksForTheSignatureOfItsDefinition(String definition, String violation) {
		// Each CSV row enables one check definition with a signature and a Message. The FIFO rule
		// puts G, created first, ahead of X. X also lies at location FAR and its open expiration
		// date has passed, so every definition finds its own violation in X.
		f.param(definition, "Enabled", true, "RiskAssessment", 2L, "Message", "Definition text");
		f.param("Sequence rule", "Value", "FIFO");
		Part m1 = f.part("M1");
		f.pos(m1, "P1", 10);
		Sublot good = f.sublot("G", m1, "B1", 1), bad = f.sublot("X", m1, "B1", 1);
		good.setCreationTime(time(2020));
		bad.setCreationTime(time(2021));
		bad.setLocation(new Location("FAR"));
		MESNamedUDASublot.setOpenExpirationDate(bad, time(2001));
		f.start();
		PhaseWarningDialog.setHeadlessAnswer(1);
		f.scan("X");
		assertTrue(PhaseWarningDialog.getLastText().contains(violation), PhaseWarningDialog.getLastText());
		assertNull(f.at(bad));
		PhaseWarningDialog.setHeadlessAnswer(0);
		// Accepting the same scan asks for the definition's signature, whose text begins with two
		// blank lines and then the Message, and X is assigned.
		f.scan("X");
		assertTrue(f.signed.startsWith("\n\nDefinition text\n\nSublot X "), f.signed);
		assertEquals("P1", f.at(bad));
		PhaseWarningDialog.setHeadlessAnswer(1);
		// G violates nothing, so it is assigned even with the declining answer.
		f.scan("G");
		assertEquals("P1", f.at(good));
	}

	@Test
	void batchExclusiveUseStopsAnIdentificationOfABatchUsedElsewhere() {
		f.param("Batch exclusive use", "Value", "true");
		Part m1 = f.part("M1");
		f.pos(m1, "P1", 10);
		// Order step OS2 already has a lot of batch B1 identified on its input O1. With exclusive
		// use, S1 of B1 is refused, while S2 of B2 is accepted.
		OrderStep other = new OrderStep("OS2");
		OrderStepInput used = new OrderStepInput("O1", m1, kg(1));
		other.addOrderStepInput(used);
		f.host.addOrderStep(other);
		f.host.getIdentifications().add(new OrderStepInputSublot(used, f.lot("Y1", m1, "B1", 1), kg(1)));
		Sublot s1 = f.sublot("S1", m1, "B1", 1), s2 = f.sublot("S2", m1, "B2", 1);
		f.start();
		f.scan("S1");
		assertTrue(error().startsWith("Batch B1 is already identified for order step OS2"), error());
		assertNull(f.at(s1));
		f.scan("S2");
		assertEquals("P1", f.at(s2));
	}

	@Test
	void completionFailsWhenAnEarlierSublotHadAWarehouseError() {
		f.param("Auto consume", "Value", "true");
		Part m1 = f.part("M1");
		f.pos(m1, "P1", 3);
		// S1 switches the warehouse back on once it is deleted. Its own consumption meets the
		// failing warehouse, S2's consumption then succeeds, and completion still fails because of
		// S1's earlier error; P1's 3 kg is 2 + 1.
		Sublot s1 = new Sublot("S1", m1, f.batch("B1"), kg(2)) {
			@Override
			public void setDeleted(boolean deleted) {
				super.setDeleted(deleted);
				f.host.setWarehouseFailing(false);
			}
		};
		// Built by hand instead of through the fixture, so it needs the fixture's location and its
		// own registration with the host.
		s1.setLocation(f.loc);
		f.host.addSublot(s1);
		Sublot s2 = f.sublot("S2", m1, "B1", 1);
		f.start();
		f.scan("S1");
		f.scan("S2");
		f.host.setWarehouseFailing(true);
		f.press("Complete");
		assertTrue(s2.isDeleted());
		assertTrue(error().contains("warehouse application did not answer: consume sublot S1"), error());
		assertEquals(Status.ACTIVE, f.model().getStatus());
	}

	@Test
	void limitExceptionMustBeSignedBeforeCompletion() {
		f.param("Quantity limit exception", "Message", "Limit text");
		Part m1 = f.part("M1");
		// Limits of 3 to 5 kg against S1's 6 kg put the identified quantity outside.
		f.pos(m1, "P1", 4).setLimits(kg(3), kg(5));
		f.sublot("S1", m1, "B1", 6);
		f.start();
		f.scan("S1");
		// With the signature refused, Complete still asks for it, naming the position, the
		// identified quantity and the limits, and the phase stays active.
		f.sign = false;
		f.press("Complete");
		assertTrue(f.signed.startsWith("Limit text\nPosition P1 (material M1): the identified quantity 6 kg lies outside the limits 3 kg to 5 kg."),
			f.signed);
		assertEquals(Status.ACTIVE, f.model().getStatus());
		f.sign = true;
		// After Refresh, Complete with the signature given finishes the phase.
		f.press("Refresh");
		f.press("Complete");
		assertEquals(Status.COMPLETED, f.model().getStatus());
	}

	@Test
	void warehouseErrorAfterAdditionalIdentificationIsShownAndRecordedWithoutBlocking() {
		f.param("Auto consume", "Value", "true");
		Part m1 = f.part("M1");
		f.pos(m1, "P1", 4);
		Sublot s1 = f.sublot("S1", m1, "B1", 4);
		f.start();
		// A warehouse failure during an additional identification is shown and recorded as one
		// system-triggered exception. Unlike the same failure at completion, it does not block the
		// phase, and S1 is still deleted.
		f.host.setWarehouseFailing(true);
		f.press(f.executor.getActionView(), "Post - Identify additionally", "S1");
		assertTrue(error().startsWith("A sublot could not be consumed because of a warehouse error."), error());
		assertEquals(1, f.model().getSystemTriggeredExceptions().size());
		assertFalse(f.model().isBlockedByWarehouseError());
		assertTrue(s1.isDeleted());
	}
}
