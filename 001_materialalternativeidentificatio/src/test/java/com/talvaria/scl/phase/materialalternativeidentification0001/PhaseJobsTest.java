/*
 * Exercises the material identification phase through a shared fixture. Each test starts the
 * phase, scans sublots and presses buttons in the main, exception and action views. It then checks
 * the report rows, header rows, signature texts, consumption totals and completion callbacks the
 * phase leaves behind. The material M1, its position P1 planned at 4 and the sublots S1 (4) and S2
 * (3) of batch B1 are built fresh for every test. Each test declares its parameters with param
 * before calling start.
 */
package com.talvaria.scl.phase.materialalternativeidentification0001;

import static com.talvaria.scl.phase.materialalternativeidentification0001.PhaseFixture.error;
import static com.talvaria.scl.phase.materialalternativeidentification0001.PhaseFixture.kg;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.datasweep.compatibility.client.OrderStepInput;
import com.datasweep.compatibility.client.OrderStepOutput;
import com.datasweep.compatibility.client.Part;
import com.datasweep.compatibility.client.Sublot;
import com.talvaria.mes.apps.ebr.ifc.phase.IPhaseExecutor.Status;
import com.talvaria.mes.commons.base.ifc.nameduda.MESNamedUDAOrderStepInput;
import com.talvaria.mes.services.s88.ifc.execution.MESRtPhase;
import com.talvaria.mes.services.s88.ifc.recipe.PlannedQuantityMode;
import com.talvaria.mes.shared.product.material.PhaseResult0710;
import com.talvaria.mes.shared.product.material.messaging.MatIdentMessage0710Controller;

import java.util.List;

import org.junit.jupiter.api.Test;

/** One test per job of the phase, driven as the host and the operator drive it. */
class PhaseJobsTest {
	/**
	 * JUnit Jupiter creates a new instance of the class for each test method, so this fixture and
	 * the data registered in the fields below never carry over between tests.
	 */
	private final PhaseFixture f = new PhaseFixture();
	private final Part m1 = f.part("M1");
	/**
	 * P1 is planned at 4, so a single scan of S1 covers it and raises its header to 4 kg.
	 */
	private final OrderStepInput p1 = f.pos(m1, "P1", 4);
	private final Sublot s1 = f.sublot("S1", m1, "B1", 4);
	/**
	 * S2 has the same batch as S1 but 3 kg, so identifying both gives the 4 + 3 = 7 kg checked in
	 * the additional identification test.
	 */
	private final Sublot s2 = f.sublot("S2", m1, "B1", 3);

	@Test
	void startWritesHeadersAndEarlierSublotsAndUpdatesOnRestart() throws Exception {
		// A second material adds its own header row, so after one scan there are two headers and
		// one sublot row: three rows in all.
		f.pos(f.part("M2"), "P2", 5);
		f.start();
		f.scan("S1");
		// start replaces f.rt, so the first runtime phase is kept here to be restarted later.
		MESRtPhase first = f.rt;
		f.start();
		assertEquals(3, f.rows().size());
		assertEquals(2, f.rows().stream().filter(r -> r.getIsHeader()).count());
		// The later instance carries over the sublot identified earlier, with its 4 kg, but does
		// not count it as identified locally.
		assertEquals(kg(4), f.row(s1).getIdentifiedQty());
		assertFalse(f.row(s1).isLocalIdentified());
		// Changing the plan before restart checks that restart rewrites the existing header
		// instead of adding rows: still three rows, now showing 12 kg.
		p1.setPlannedQuantity(kg(12));
		f.rt = first;
		f.restart();
		assertEquals(3, f.rows().size());
		assertEquals("12 kg", f.header(p1).getPlannedQtyDisplString());
		// The restarted first instance is no longer the youngest, so it gets no action view.
		assertNull(f.executor.getActionView());
	}

	@Test
	void scanIdentifiesAgainstThePositionAndRaisesTheHeader() throws Exception {
		// P0 is a second position for M1, with processing type 2; once S1 has filled P1's 4 kg, S2
		// is expected to go to P0.
		f.pos(m1, "P0", 10).setProcessingType(2);
		f.start();
		f.scan("S1");
		assertEquals("P1", f.row(s1).getMfcPos());
		assertEquals(kg(4), f.header(p1).getIdentifiedQty());
		// The executor is scanned directly while the model is unfocused, and S2 stays unassigned;
		// the same scan with focus assigns it.
		f.model().setFocused(false);
		f.executor.scan("S2");
		assertNull(f.at(s2));
		f.model().setFocused(true);
		f.executor.scan("S2");
		assertEquals("P0", f.at(s2));
		// An unknown barcode is reported in the error text, which names the barcode.
		f.scan("X9");
		assertTrue(error().contains("X9 does not exist"), error());
	}

	@Test
	void manualIdentificationIsSignedWithTheParameterText() throws Exception {
		// The signed text is this parameter's Message followed by a line naming the sublot and its
		// batch.
		f.param("Identify manually", "Message", "Manual text", "RiskAssessment", 2L);
		f.start();
		f.press(f.executor.getExceptionView(), "Identify manually", "S1");
		assertTrue(f.signed.startsWith("Manual text\nIdentify S1 (B1) manually."), f.signed);
		assertEquals(kg(4), f.header(p1).getIdentifiedQty());
	}

	@Test
	void undoReleasesTheSublotAndLowersTheHeader() throws Exception {
		f.param("Undo identification", "Message", "Undo text");
		f.start();
		f.scan("S1");
		assertEquals("S1", f.header(p1).getSublotIDStr());
		// The undo signature also states the quantity released, S1's 4 kg. Afterwards the header
		// quantity is 0 and its sublot string is empty, the row is flagged unidentified, and the
		// position's total identified UDA is back to 0.
		f.press(f.executor.getExceptionView(), "Undo identification", "S1");
		assertTrue(f.signed.startsWith("Undo text\nUndo the identification of S1 (B1) (4 kg)."), f.signed);
		assertEquals(kg(0), f.header(p1).getIdentifiedQty());
		assertEquals("", f.header(p1).getSublotIDStr());
		assertTrue(f.row(s1).getIsUnidentified());
		assertNull(f.at(s1));
		assertEquals(kg(0), MESNamedUDAOrderStepInput.getTotalIdentifiedQuantity(p1));
	}

	@Test
	void additionalIdentificationTakesCompletedPositionsAndConsumesAtOnce() throws Exception {
		f.param("Auto consume", "Value", "true");
		f.start();
		f.scan("S1");
		// After S1 has covered P1, a plain scan of S2 is refused; the action view's additional
		// identification takes S2 instead.
		f.scan("S2");
		assertTrue(error().contains("not used in this phase"), error());
		// With auto consume the additional identification is consumed at once: S2 is deleted, 3 kg
		// is booked as consumed, and the header reaches 4 + 3 = 7 kg.
		f.press(f.executor.getActionView(), "Post - Identify additionally", "S2");
		assertTrue(s2.isDeleted());
		assertEquals(kg(3), MESNamedUDAOrderStepInput.getTotalConsumedQuantity(p1));
		assertEquals(kg(7), f.header(p1).getIdentifiedQty());
	}

	@Test
	void postUndoReleasesTheSublot() throws Exception {
		f.param("Post - Undo identification", "Message", "Post undo text");
		f.start();
		f.scan("S1");
		f.press(f.executor.getActionView(), "Post - Undo identification", "S1");
		assertTrue(f.signed.startsWith("Post undo text\n"), f.signed);
		assertTrue(f.row(s1).getIsUnidentified());
		assertNull(f.at(s1));
	}

	@Test
	void forceCompletionOnlyWithErrorsThenSignedDoneAndCompleted() throws Exception {
		f.param("Force completion", "Message", "Force text");
		f.start();
		f.scan("S1");
		// With nothing wrong yet, force completion is refused and nothing is signed.
		f.press(f.executor.getExceptionView(), "Force completion", null);
		assertTrue(error().contains("no errors to force"), error());
		assertNull(f.signed);
		// Undoing S1 leaves the mandatory position open and Stop is pressed, so there is now an
		// error to force past; the signed text lists it.
		f.press(f.executor.getExceptionView(), "Undo identification", "S1");
		f.press("Stop");
		f.press(f.executor.getExceptionView(), "Force completion", null);
		assertTrue(f.signed.startsWith("Force text\nComplete the phase despite the following errors:\nA mandatory material position is still open."),
			f.signed);
		// After forcing, the result is DONE, Stop is disabled, the phase is blocked, and the
		// completion callback received exactly this executor once.
		assertEquals(PhaseResult0710.DONE, f.model().getPhaseResult());
		assertFalse(PhaseFixture.button(f.executor.getView(), "Stop").isEnabled());
		assertTrue(f.model().isPhaseBlocked());
		assertEquals(List.of(f.executor), f.completed);
	}

	@Test
	void messagesOfThePredecessorCalculateAsProducedRefreshRebuilds() throws Exception {
		OrderStepOutput out = new OrderStepOutput("OUT1", m1);
		// P1's plan follows output OUT1 and is flagged as not yet calculated, so it keeps its 4
		// until a message for OUT1 arrives.
		p1.setPlannedQuantityMode(PlannedQuantityMode.AS_PRODUCED);
		p1.setOrderStepOutput(out);
		MESNamedUDAOrderStepInput.setPlannedQtyNotYetCalculated(p1, 1L);
		f.start();
		out.setCompleted(true);
		out.setProducedQuantity(kg(7));
		f.pos(f.part("M2"), "P2", 5);
		// Refresh picks up position P2, which was added after start, giving two inputs; completing
		// OUT1 alone does not change P1's plan.
		f.press("Refresh");
		assertEquals(2, f.model().getMatInputList().size());
		assertEquals(kg(4), p1.getPlannedQuantity());
		// A completion message for another output's key leaves the plan alone, while a
		// sublot-produced message for OUT1 recalculates it to the produced 7 kg, which also
		// reaches the displayed input list.
		MatIdentMessage0710Controller.publishOSOCompleted(out.getKey() + 1000);
		assertEquals(kg(4), p1.getPlannedQuantity());
		MatIdentMessage0710Controller.publishSublotProducedFor(out.getKey());
		assertEquals(kg(7), p1.getPlannedQuantity());
		assertEquals("7 kg", f.model().getMatInputList().get(0).getPlannedQtyWithLimits());
	}

	@Test
	void resultButtonsDecideCompletionRowsAndOutput() throws Exception {
		f.start();
		// Complete right after start leaves the phase active; after Stop and Continue it
		// completes, and every row and the single output row carry Continue.
		f.press("Complete");
		assertEquals(Status.ACTIVE, f.model().getStatus());
		f.press("Stop");
		f.press("Continue");
		f.press("Complete");
		assertEquals(Status.COMPLETED, f.model().getStatus());
		assertTrue(f.rows().stream().allMatch(r -> "Continue".equals(r.getResult())));
		assertEquals(1, new MESRtPhaseOutputMatAlterIdent0010Filter().forParentEqualTo(f.rt).forResultEqualTo("Continue").getFilteredObjects().size());
	}

	@Test
	void completionConsumesIdentifiedSublotsAndWritesTheOutput() throws Exception {
		// On completion with auto consume, S1 is deleted and its 4 kg booked as consumed, the
		// callback is called once, and the output row reads Done.
		f.param("Auto consume", "Value", "true");
		f.start();
		f.scan("S1");
		f.press("Complete");
		assertTrue(s1.isDeleted());
		assertEquals(kg(4), MESNamedUDAOrderStepInput.getTotalConsumedQuantity(p1));
		assertEquals(List.of(f.executor), f.completed);
		assertEquals("Done", new MESRtPhaseOutputMatAlterIdent0010Filter().forParentEqualTo(f.rt).getFilteredObjects().get(0).getResult());
	}

	@Test
	void warehouseErrorBlocksUntilRecordedThenCompletes() throws Exception {
		f.param("Auto consume", "Value", "true");
		f.param("Record warehouse error", "Message", "Record text");
		f.start();
		f.scan("S1");
		// Consumption on Complete fails while the warehouse is failing; the error is shown and
		// Complete is disabled.
		f.host.setWarehouseFailing(true);
		f.press("Complete");
		assertTrue(error().contains("could not be consumed because of a warehouse error"), error());
		assertFalse(PhaseFixture.button(f.executor.getView(), "Complete").isEnabled());
		// Even with the warehouse working again, scans are refused until the error is recorded
		// through the exception view, and recording it completes the phase.
		f.host.setWarehouseFailing(false);
		f.scan("S2");
		assertTrue(error().contains("Record the warehouse error"), error());
		assertNull(f.at(s2));
		f.press(f.executor.getExceptionView(), "Record warehouse error", null);
		assertTrue(f.signed.startsWith("Record text\n"), f.signed);
		assertEquals(Status.COMPLETED, f.model().getStatus());
	}

	@Test
	void filtersFindTheRowsAndReadThemBack() throws Exception {
		f.start();
		f.scan("S1");
		// The sublot ID filter compares bytes, so the barcode is passed through getBytes.
		List<MESRtPhaseDataMatAlterIdent0010> found = new MESRtPhaseDataMatAlterIdent0010Filter().forParentEqualTo(f.rt)
			.forIsHeaderEqualTo(false).forSublotIDEqualTo("S1".getBytes()).getFilteredObjects();
		assertEquals(1, found.size());
		MESRtPhaseDataMatAlterIdent0010 row = found.get(0);
		assertEquals("B1", row.getBatchIDStr());
		assertEquals("B1 / S1", row.getBatchSublotDisplString());
		// Seen from the instance that identified it, the row is local and belongs to a done
		// instance.
		assertTrue(row.isLocalIdentified());
		assertTrue(row.isDoneInstance());
		assertTrue(row.toString().contains(" batch: B1 sublot: S1"), row.toString());
		// The M1_ prefix finds M1's header, so header material IDs start with the material number
		// and an underscore.
		MESRtPhaseDataMatAlterIdent0010 header = new MESRtPhaseDataMatAlterIdent0010Filter().forMaterialIDStartingWith("M1_")
			.forIsHeaderEqualTo(true).getFilteredObjects().get(0);
		assertEquals("M1 desc", header.getMaterialDescription());
		assertFalse(header.isLocalIdentified());
		f.press("Stop");
		f.press("Complete");
		// The same row object read before completion now reports false, so the done flag is not
		// fixed when the row is read.
		assertFalse(row.isDoneInstance());
	}
}
