// Stand-in for the MES host: the order step execution service (identification, allocation and consumption of sublots).
package com.talvaria.mes.services.wip.ifc;

import com.datasweep.compatibility.client.MeasuredValue;
import com.datasweep.compatibility.client.OrderStep;
import com.datasweep.compatibility.client.OrderStepInput;
import com.datasweep.compatibility.client.Sublot;
import com.datasweep.plantops.common.measuredvalue.IMeasuredValue;
import com.talvaria.mes.commons.base.ifc.exceptions.MESIncompatibleUoMException;
import com.talvaria.mes.commons.base.ifc.exceptions.MESRuntimeException;
import com.talvaria.mes.commons.base.ifc.nameduda.MESNamedUDAOrderStepInput;
import com.talvaria.mes.commons.base.ifc.nameduda.MESNamedUDASublot;
import com.talvaria.mes.commons.base.ifc.services.PCContext;
import com.talvaria.mes.commons.deviation.ifc.IESignatureExecutor;
import com.talvaria.mes.services.inventory.ifc.checks.ExecuteCheckParameter;
import com.talvaria.mes.services.inventory.ifc.checks.IIdentificationCheck;
import com.talvaria.mes.services.inventory.ifc.checks.IIdentificationCheckSuite;
import com.talvaria.mes.services.inventory.ifc.exceptions.MESQuantityMustNotBeNegativeException;
import com.talvaria.mes.services.inventory.ifc.exceptions.MESSublotOperationNotAllowedException;
import com.talvaria.mes.services.warehouseintegration.ifc.WarehouseService;
import com.talvaria.mes.services.wip.ifc.exceptions.MESMultipleSublotsIdentificationException;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * A master position (empty origin OSI name) is never identified itself: each identified sublot gets a new split
 * position "<master>-<n>" in the same order step, with the master's name as origin OSI name.
 */
public class IOrderStepExecutionService {
	public IdentificationSublot createIdentificationSublotData(Sublot sublot, Object transaction, String position,
			List<IESignatureExecutor> signatures, Object comment, IIdentificationCheckSuite checkSuite, List<String> signedExceptions) {
		return new IdentificationSublot(sublot, position, signatures, checkSuite, signedExceptions);
	}

	public String getOrderStepInputPosition(OrderStepInput osi) {
		return MESNamedUDAOrderStepInput.getPosition(osi);
	}

	/**
	 * Runs each sublot's check suite against the master position of its part and position. A check that failed
	 * only with exceptions is signed when there are signatures and the signed texts cover them all. A sublot
	 * whose suite passes is identified; a deleted one is refused. Throws when some passed and some did not.
	 */
	public Map<Sublot, IdentificationResult> identifySublotsForOSIsAndSplitIfNecessary(List<IdentificationSublot> requests)
			throws MESMultipleSublotsIdentificationException {
		Map<Sublot, IdentificationResult> results = new LinkedHashMap<>();
		int passed = 0;
		for (IdentificationSublot request : requests) {
			Sublot sublot = request.getSublot();
			if (sublot.isDeleted()) {
				throw new MESRuntimeException("Sublot " + sublot.getUniqueName() + " is deleted");
			}
			OrderStepInput master = findMaster(sublot, request.getPosition());
			IIdentificationCheckSuite suite = request.getCheckSuite();
			suite.executeCheck(new ExecuteCheckParameter(sublot, master));
			boolean signed = request.getSignatures() != null && !request.getSignatures().isEmpty();
			for (int i = 0; i < suite.size(); i++) {
				IIdentificationCheck check = suite.get(i);
				if (signed && !check.isOk() && check.getErrorList().isEmpty() && request.getSignedExceptions().containsAll(check.getExceptionList())) {
					check.setSigned(true);
				}
			}
			OrderStepInputSublot identification = suite.isOk() ? identify(sublot, master) : null;
			passed += identification == null ? 0 : 1;
			results.put(sublot, new IdentificationResult(suite, identification));
		}
		if (passed > 0 && passed < requests.size()) {
			throw new MESMultipleSublotsIdentificationException(passed + " of " + requests.size() + " sublots identified", results);
		}
		return results;
	}

	private static OrderStepInput findMaster(Sublot sublot, String position) {
		for (OrderStep step : PCContext.getFunctions().getOrderSteps()) {
			for (OrderStepInput osi : step.getOrderStepInputs()) {
				if (isMaster(osi) && osi.getPart() == sublot.getPart() && position != null && position.equals(MESNamedUDAOrderStepInput.getPosition(osi))) {
					return osi;
				}
			}
		}
		throw new MESRuntimeException("No position " + position + " for part " + sublot.getPart().getPartNumber());
	}

	private static boolean isMaster(OrderStepInput osi) {
		String origin = MESNamedUDAOrderStepInput.getOriginOSIName(osi);
		return origin == null || origin.isEmpty();
	}

	/** The master of a split position, or the position itself. */
	private static OrderStepInput getMaster(OrderStepInput osi) {
		String origin = MESNamedUDAOrderStepInput.getOriginOSIName(osi);
		return isMaster(osi) ? osi : osi.getOrderStep().getOrderStepInputs().stream().filter(o -> o.getName().equals(origin)).findFirst().orElse(osi);
	}

	private OrderStepInputSublot identify(Sublot sublot, OrderStepInput master) {
		List<OrderStepInput> inputs = master.getOrderStep().getOrderStepInputs();
		long splits = inputs.stream().filter(o -> master.getName().equals(MESNamedUDAOrderStepInput.getOriginOSIName(o))).count();
		OrderStepInput split = new OrderStepInput(master.getName() + "-" + (splits + 1), master.getPart(), sublot.getQuantity());
		MESNamedUDAOrderStepInput.setPosition(split, MESNamedUDAOrderStepInput.getPosition(master));
		MESNamedUDAOrderStepInput.setOriginOSIName(split, master.getName());
		split.setPlannedQuantityMode(master.getPlannedQuantityMode());
		split.setProcessingType(master.getProcessingType());
		split.setOrderStepOutput(master.getOrderStepOutput());
		split.setAttachSublot(sublot);
		master.getOrderStep().addOrderStepInput(split);
		MESNamedUDASublot.setIdentifiedForOSI(sublot, split.getKey());
		OrderStepInputSublot identification = new OrderStepInputSublot(split, sublot, sublot.getQuantity());
		PCContext.getFunctions().getIdentifications().add(identification);
		try {
			updateTotalIdentifiedQtyAndNumSublots(master, sublot, true);
		} catch (MESIncompatibleUoMException e) {
			throw new MESRuntimeException(e);
		}
		return identification;
	}

	/** The identifications of the position and of its splits; without the flags released and consumed ones too. */
	public List<OrderStepInputSublot> getIdentifiedOSISublots(OrderStepInput osi, boolean onlyActive, boolean onlyUnconsumed) {
		return PCContext.getFunctions().getIdentifications().stream()
				.filter(i -> i.getOrderStepInput() == osi || getMaster(i.getOrderStepInput()) == osi)
				.filter(i -> !(onlyActive && i.isReleased()) && !(onlyUnconsumed && i.getConsumedQuantity() != null)).collect(Collectors.toList());
	}

	/** The sublots allocated to the position, as entries not identified. */
	public List<OrderStepInputSublot> getAllocatedSublots(OrderStepInput osi) {
		return osi.getAllocatedSublots().stream().map(s -> new OrderStepInputSublot(osi, s, s.getQuantity())).collect(Collectors.toList());
	}

	/**
	 * Consumes from the sublot identified for the position: the sublot's quantity falls; the identification's and
	 * the master's consumed quantities rise; detachSublot frees the position. The warehouse is told last.
	 */
	public void consumeSublotAttachedToOrderStepInput(OrderStepInput osi, IMeasuredValue quantity, boolean detachSublot, String remark)
			throws MESIncompatibleUoMException, MESQuantityMustNotBeNegativeException, MESSublotOperationNotAllowedException {
		Sublot sublot = osi.getAttachSublot();
		OrderStepInputSublot identification = PCContext.getFunctions().getIdentifications().stream()
				.filter(i -> i.getOrderStepInput() == osi && i.getSublot() == sublot && !i.isReleased()).findFirst().orElse(null);
		if (identification == null || sublot.isDeleted()) {
			throw new MESSublotOperationNotAllowedException("No sublot to consume is identified for position " + osi.getName());
		}
		MeasuredValue qty = new MeasuredValue(quantity.getValue(), quantity.getUnitOfMeasure());
		MeasuredValue left = sublot.getQuantity().subtract(qty);
		if (qty.signum() < 0 || left.signum() < 0) {
			throw new MESQuantityMustNotBeNegativeException("Cannot consume " + qty + " of sublot " + sublot.getUniqueName() + " holding " + sublot.getQuantity());
		}
		OrderStepInput master = getMaster(osi);
		MeasuredValue total = MESNamedUDAOrderStepInput.getTotalConsumedQuantity(master);
		MESNamedUDAOrderStepInput.setTotalConsumedQuantity(master, total == null ? qty : total.add(qty));
		identification.addConsumedQuantity(qty);
		sublot.setQuantity(left);
		if (detachSublot) {
			osi.setAttachSublot(null);
		}
		WarehouseService.notifyWarehouse("consume sublot " + sublot.getUniqueName());
	}

	/** Adds the sublot's quantity to the position's total identified quantity and counts it, or takes both back. */
	public void updateTotalIdentifiedQtyAndNumSublots(OrderStepInput osi, Sublot sublot, boolean add) throws MESIncompatibleUoMException {
		MeasuredValue total = MESNamedUDAOrderStepInput.getTotalIdentifiedQuantity(osi);
		Long number = MESNamedUDAOrderStepInput.getNumberOfIdentifiedSublots(osi);
		long count = number == null ? 0 : number;
		if (add) {
			MESNamedUDAOrderStepInput.setTotalIdentifiedQuantity(osi, total == null ? sublot.getQuantity() : total.add(sublot.getQuantity()));
			MESNamedUDAOrderStepInput.setNumberOfIdentifiedSublots(osi, count + 1);
		} else if (total != null) {
			MESNamedUDAOrderStepInput.setTotalIdentifiedQuantity(osi, total.subtract(sublot.getQuantity()));
			MESNamedUDAOrderStepInput.setNumberOfIdentifiedSublots(osi, Math.max(0, count - 1));
		}
	}

	/** The sublots produced for the position's predecessor output that are neither identified nor deleted. */
	public List<Sublot> getNotIdentifiedButProducedSublotsForTheOSI(OrderStepInput osi) {
		return osi.getOrderStepOutput() == null ? List.of()
				: osi.getOrderStepOutput().getProducedSublots().stream()
						.filter(s -> !s.isDeleted() && MESNamedUDASublot.getIdentifiedForOSI(s) == null).collect(Collectors.toList());
	}
}
