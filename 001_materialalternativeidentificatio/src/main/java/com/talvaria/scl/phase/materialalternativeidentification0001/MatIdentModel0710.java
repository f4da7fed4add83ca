package com.talvaria.scl.phase.materialalternativeidentification0001;

import com.datasweep.compatibility.client.ATRow;
import com.datasweep.compatibility.client.Batch;
import com.datasweep.compatibility.client.DatasweepException;
import com.datasweep.compatibility.client.MeasuredValue;
import com.datasweep.compatibility.client.OrderStepInput;
import com.datasweep.compatibility.client.OrderStepOutput;
import com.datasweep.compatibility.client.Part;
import com.datasweep.compatibility.client.Sublot;
import com.datasweep.plantops.common.measuredvalue.IMeasuredValue;
import com.datasweep.plantops.common.measuredvalue.IUnitOfMeasure;
import com.talvaria.mes.commons.base.ifc.exceptions.MESIncompatibleUoMException;
import com.talvaria.mes.commons.base.ifc.exceptions.MESRuntimeException;
import com.talvaria.mes.commons.base.ifc.functional.IMeasuredValueConverter;
import com.talvaria.mes.commons.base.ifc.functional.MeasuredValueUtilities;
import com.talvaria.mes.commons.base.ifc.i18n.I18nMessageUtility;
import com.talvaria.mes.commons.base.ifc.nameduda.MESNamedUDAOrderStepInput;
import com.talvaria.mes.commons.base.ifc.services.PCContext;
import com.talvaria.mes.commons.base.ifc.utility.MesClassUtility;
import com.talvaria.mes.parameter.product.excptenabledef.MESParamExcptEnableDef0200;
import com.talvaria.mes.services.commons.ifc.functional.PartRelatedMeasuredValueUtilities;
import com.talvaria.mes.services.s88.ifc.execution.IMESRtPhase;
import com.talvaria.mes.services.s88.ifc.recipe.IMESMaterialParameter;
import com.talvaria.mes.services.s88.ifc.recipe.IMESProcessParameter;
import com.talvaria.mes.services.s88.ifc.recipe.PlannedQuantityMode;
import com.talvaria.mes.services.wip.ifc.IOrderStepExecutionService;
import com.talvaria.mes.services.wip.ifc.OrderStepInputSublot;
import com.talvaria.mes.shared.product.material.AbstractMaterialPhaseModel0710;
import com.talvaria.mes.shared.product.material.IdentifiedMaterialDAO0710;
import com.talvaria.mes.shared.product.material.util.MaterialHelper0710;
import com.talvaria.mes.shared0200.product.datatypes.MeasuredValueWrapper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The phase's data: settings from the recipe phase's parameters, the master positions of the
 * phase's materials on the order step, the material list the views show and the report rows of the
 * runtime phase. Positions are read from the order step on every call, so a reload is seen at once.
 */
public class MatIdentModel0710 extends AbstractMaterialPhaseModel0710 {
	static final String PARAM_AUTO_CONSUME = "Auto consume";
	static final String PARAM_BATCH_EXCLUSIVE_USE = "Batch exclusive use";
	static final String PARAM_SEQUENCE_RULE = "Sequence rule";
	static final String PARAM_MUST_LOOP = "Must loop";
	static final String PARAM_ADDITIONAL_BARCODE_SUPPORT = "Additional barcode support";
	/** Column of a plain setting's value. */
	static final String COLUMN_VALUE = "Value";
	/** Column of a material parameter holding the comment shown with its positions. */
	static final String COLUMN_COMMENT = "Comment";
	static final String LIST_SEPARATOR = ", ";
	private static final Log LOGGER = LogFactory.getLog(MatIdentModel0710.class);

	private final List<IdentifiedMaterialDAO0710> matInputList = new ArrayList<>();
	private List<MESRtPhaseDataMatAlterIdent0010> allRtPhaseData;
	private final Set<String> localIdentifiedSublots = new HashSet<>();
	private boolean identificationDone;
	private final Map<String, String> quantityRangeConditions = new LinkedHashMap<>();

	public MatIdentModel0710(RtPhaseExecutorMatAlterIdent0010 executor) {
		super(executor);
		initOrderStep();
		initMatInputList();
	}

	// Settings

	public MESParamExcptEnableDef0200 getLocationViolation() {
		return getDefinition(RtPhaseExecutorMatAlterIdent0010.KEY_LOCATION_VIOLATION_EXCEPTION);
	}

	public MESParamExcptEnableDef0200 getSequenceViolationException() {
		return getDefinition(RtPhaseExecutorMatAlterIdent0010.KEY_SEQUENCE_VIOLATION_EXCEPTION);
	}

	public MESParamExcptEnableDef0200 getOpenExpirationViolation() {
		return getDefinition(RtPhaseExecutorMatAlterIdent0010.KEY_OPEN_EXPIRATION_VIOLATION_EXCEPTION);
	}

	/**
	 * A missing parameter reads as a definition without values, so its check is not enabled.
	 */
	private MESParamExcptEnableDef0200 getDefinition(String parameterName) {
		MESParamExcptEnableDef0200 definition = getExceptionDefinition(parameterName);
		return definition != null ? definition : new MESParamExcptEnableDef0200(new ATRow(parameterName));
	}

	public Boolean getAutoConsume() {
		return getFlag(PARAM_AUTO_CONSUME);
	}

	public Boolean getBatchExclusiveUse() {
		return getFlag(PARAM_BATCH_EXCLUSIVE_USE);
	}

	public Boolean getAdditionalBarcodeSupport() {
		return getFlag(PARAM_ADDITIONAL_BARCODE_SUPPORT);
	}

	public boolean mustLoop() {
		return getFlag(PARAM_MUST_LOOP).booleanValue();
	}

	public String getSequenceRule() {
		Object value = getSettingValue(PARAM_SEQUENCE_RULE);
		return value == null ? null : value.toString();
	}

	private Boolean getFlag(String parameterName) {
		Object value = getSettingValue(parameterName);
		return Boolean.valueOf(value != null && Boolean.parseBoolean(value.toString()));
	}

	private Object getSettingValue(String parameterName) {
		for (IMESProcessParameter parameter : executor.getParameters()) {
			if (parameterName.equals(parameter.getName()) && parameter.getATRow() != null) {
				return parameter.getATRow().getValue(COLUMN_VALUE);
			}
		}
		return null;
	}

	// Positions

	/**
	 * The order step's inputs of the phase's materials that are no split of another position.
	 */
	public List<OrderStepInput> getMasterOSIsForPhase() {
		Set<Part> materials = new HashSet<>();
		for (IMESMaterialParameter parameter : executor.getPhase().getMaterialParameters()) {
			materials.add(parameter.getMaterial());
		}
		List<OrderStepInput> masters = new ArrayList<>();
		for (OrderStepInput osi : getOrderStep(false).getOrderStepInputs()) {
			if (materials.contains(osi.getPart()) && StringUtils.isEmpty(MESNamedUDAOrderStepInput.getOriginOSIName(osi))) {
				masters.add(osi);
			}
		}
		return masters;
	}

	/**
	 * Master positions by part number; a material the phase does not use answers an empty list.
	 */
	public Map<String, List<OrderStepInput>> getMasterOSIsOfMaterial() {
		Map<String, List<OrderStepInput>> map = new LinkedHashMap<String, List<OrderStepInput>>() {
			private static final long serialVersionUID = 1L;

			@Override
			public List<OrderStepInput> get(Object partNumber) {
				return getOrDefault(partNumber, Collections.emptyList());
			}
		};
		return groupByPartNumber(getMasterOSIsForPhase(), Function.identity(), map);
	}

	public Map<String, List<MasterOSIWithBatchAllocations>> getMasterOSIsWithBatchAllocations() {
		List<MasterOSIWithBatchAllocations> entries = new ArrayList<>();
		for (OrderStepInput osi : getMasterOSIsForPhase()) {
			entries.add(new MasterOSIWithBatchAllocations(osi, getAllocatedBatches(osi)));
		}
		return groupByPartNumber(entries, MasterOSIWithBatchAllocations::getOsi, new LinkedHashMap<>());
	}

	/**
	 * All inputs of the order step, split positions included, by part number.
	 */
	public Map<String, List<OrderStepInput>> getOsiMap() {
		return groupByPartNumber(getOrderStep(false).getOrderStepInputs(), Function.identity(), new LinkedHashMap<>());
	}

	private static <T> Map<String, List<T>> groupByPartNumber(Collection<T> items, Function<T, OrderStepInput> osiOf, Map<String, List<T>> map) {
		for (T item : items) {
			map.computeIfAbsent(osiOf.apply(item).getPart().getPartNumber(), partNumber -> new ArrayList<>()).add(item);
		}
		return map;
	}

	public List<OrderStepInput> getMasterOSIsOfMaterialWithAsProduced() {
		return getMasterOSIsForPhase().stream()
			.filter(osi -> PlannedQuantityMode.AS_PRODUCED.equals(getPlannedQuantityMode(osi)))
			.collect(Collectors.toList());
	}

	public PlannedQuantityMode getPlannedQuantityMode(OrderStepInput osi) {
		return osi.getPlannedQuantityMode();
	}

	boolean isPlannedQtyNotYetCalculated(OrderStepInput osi) {
		return PlannedQuantityMode.AS_PRODUCED.equals(getPlannedQuantityMode(osi))
			&& MesClassUtility.longToBool(MESNamedUDAOrderStepInput.getPlannedQtyNotYetCalculated(osi), true);
	}

	/**
	 * A position is completed when its identified quantity reaches the lower limit, or the planned
	 * quantity where no lower limit is set. Mode NONE is always completed; an as-produced position
	 * whose planned quantity is not yet calculated never is.
	 */
	public Boolean isPositionCompleted(OrderStepInput osi) {
		if (PlannedQuantityMode.NONE.equals(getPlannedQuantityMode(osi))) {
			return Boolean.TRUE;
		}
		if (isPlannedQtyNotYetCalculated(osi)) {
			return Boolean.FALSE;
		}
		MeasuredValue target = osi.getLowerLimit() != null ? osi.getLowerLimit() : osi.getPlannedQuantity();
		MeasuredValue identified = getIdentifiedQuantity(osi);
		if (identified == null || target == null) {
			return Boolean.valueOf(identified != null && identified.signum() > 0);
		}
		return Boolean.valueOf(compare(identified, target, osi.getPart()) >= 0);
	}

	/**
	 * The position's total identified quantity; nothing identified gives zero in the planned unit.
	 */
	MeasuredValue getIdentifiedQuantity(OrderStepInput osi) {
		MeasuredValue identified = MESNamedUDAOrderStepInput.getTotalIdentifiedQuantity(osi);
		if (identified != null || osi.getPlannedQuantity() == null) {
			return identified;
		}
		return MeasuredValueUtilities.createMV(BigDecimal.ZERO, osi.getPlannedQuantity().getUnitOfMeasure());
	}

	/**
	 * Compares two quantities of a part, converting the first into the unit of the second.
	 */
	static int compare(IMeasuredValue quantity, IMeasuredValue reference, Part part) {
		try {
			IMeasuredValue converted = PartRelatedMeasuredValueUtilities.getMeasuredValueConverterForPart(part)
				.convert(quantity, reference.getUnitOfMeasure());
			return converted.getValue().compareTo(reference.getValue());
		} catch (MESIncompatibleUoMException e) {
			throw new MESRuntimeException(e);
		}
	}

	/**
	 * An as-produced position whose predecessor output is completed takes the produced quantity as
	 * its planned quantity; the order step is saved when anything changed.
	 */
	public void tryCalcPlannedQtyForDynAsProduced() {
		boolean changed = false;
		for (OrderStepInput osi : getMasterOSIsOfMaterialWithAsProduced()) {
			OrderStepOutput output = osi.getOrderStepOutput();
			if (output == null || !output.isCompleted() || output.getProducedQuantity() == null) {
				continue;
			}
			if (isPlannedQtyNotYetCalculated(osi) || !output.getProducedQuantity().equals(osi.getPlannedQuantity())) {
				osi.setPlannedQuantity(output.getProducedQuantity());
				MESNamedUDAOrderStepInput.setPlannedQtyNotYetCalculated(osi, Long.valueOf(0));
				changed = true;
			}
		}
		if (changed) {
			try {
				getOrderStep(false).Save(null, "", PCContext.getDefaultAccessPrivilege());
			} catch (DatasweepException e) {
				throw new MESRuntimeException(e);
			}
		}
	}

	/**
	 * Identifications of the position and its splits that are active, or released after consumption.
	 */
	private static List<OrderStepInputSublot> getProcessedSublots(OrderStepInput osi) {
		return MaterialHelper0710.getOrderStepExecutionService().getIdentifiedOSISublots(osi, false, false).stream()
			.filter(osiSublot -> !osiSublot.isReleased() || osiSublot.getConsumedQuantity() != null)
			.collect(Collectors.toList());
	}

	/**
	 * Positions (splits included) of the phase's master positions whose attached sublot is
	 * identified there and not yet consumed.
	 */
	public List<OrderStepInput> getOSIsOfSublotsToConsume() {
		IOrderStepExecutionService service = MaterialHelper0710.getOrderStepExecutionService();
		List<OrderStepInput> result = new ArrayList<>();
		for (OrderStepInput master : getMasterOSIsForPhase()) {
			for (OrderStepInputSublot osiSublot : service.getIdentifiedOSISublots(master, false, false)) {
				OrderStepInput osi = osiSublot.getOrderStepInput();
				Sublot sublot = osiSublot.getSublot();
				if (!osiSublot.isReleased() && osiSublot.getConsumedQuantity() == null && osi.getAttachSublot() == sublot
					&& !sublot.isDeleted() && !result.contains(osi)) {
					result.add(osi);
				}
			}
		}
		return result;
	}

	/**
	 * Whether the consumption detaches the sublot from the position: so where a sublot is attached,
	 * as the executor consumes it whole and deletes it right after.
	 */
	public Boolean getConsumptionOptions(OrderStepInput osi) {
		return Boolean.valueOf(osi.getAttachSublot() != null);
	}

	public boolean hasMandatoryPositionsWithoutIdentifications() {
		for (OrderStepInput osi : getMasterOSIsForPhase()) {
			if (!PlannedQuantityMode.NONE.equals(getPlannedQuantityMode(osi)) && getProcessedSublots(osi).isEmpty()) {
				return true;
			}
		}
		return false;
	}

	private static Set<Batch> getAllocatedBatches(OrderStepInput osi) {
		Set<Batch> batches = new LinkedHashSet<>();
		for (OrderStepInputSublot allocated : MaterialHelper0710.getOrderStepExecutionService().getAllocatedSublots(osi)) {
			if (allocated.getBatch() != null) {
				batches.add(allocated.getBatch());
			}
		}
		return batches;
	}

	// Material list

	public List<IdentifiedMaterialDAO0710> getMatInputList() {
		return matInputList;
	}

	/**
	 * Rebuilds the list: one entry per master position.
	 */
	public void initMatInputList() {
		matInputList.clear();
		for (OrderStepInput osi : getMasterOSIsForPhase()) {
			IdentifiedMaterialDAO0710 material = new IdentifiedMaterialDAO0710();
			fillMaterial(material, osi);
			matInputList.add(material);
		}
	}

	/**
	 * Refreshes the values of the listed positions, or rebuilds the list when the positions changed.
	 */
	public void refreshMaterialsList() {
		List<OrderStepInput> masters = getMasterOSIsForPhase();
		List<Long> masterKeys = masters.stream().map(OrderStepInput::getKey).collect(Collectors.toList());
		List<Long> listedKeys = matInputList.stream().map(IdentifiedMaterialDAO0710::getOsiKey).collect(Collectors.toList());
		if (!masterKeys.equals(listedKeys)) {
			initMatInputList();
			return;
		}
		for (int i = 0; i < masters.size(); i++) {
			fillMaterial(matInputList.get(i), masters.get(i));
		}
	}

	public void initAllocBatchesSublotOnMaterial(IdentifiedMaterialDAO0710 material) {
		for (OrderStepInput osi : getMasterOSIsForPhase()) {
			if (osi.getKey() == material.getOsiKey()) {
				fillMaterial(material, osi);
			}
		}
	}

	private void fillMaterial(IdentifiedMaterialDAO0710 material, OrderStepInput osi) {
		Part part = osi.getPart();
		MeasuredValue planned = osi.getPlannedQuantity();
		material.setOsiKey(osi.getKey());
		material.setMaterialID(part.getPartNumber());
		material.setMfcPosition(MESNamedUDAOrderStepInput.getPosition(osi));
		material.setDescription(part.getDescription());
		material.setComment(getComment(part));
		material.setPlannedQtyMV(planned);
		material.setPurePlannedQtyDisplayString(displayString(planned));
		String limits = "";
		if (osi.getLowerLimit() != null || osi.getUpperLimit() != null) {
			limits = " [" + displayString(osi.getLowerLimit()) + " - " + displayString(osi.getUpperLimit()) + "]";
		}
		material.setPlannedQtyWithLimits(displayString(planned) + limits);
		material.setProcessedQtyMV(getIdentifiedQuantity(osi));
		material.setBatch(getAllocatedBatches(osi).stream().map(Batch::getUniqueName).collect(Collectors.joining(LIST_SEPARATOR)));
		List<String> sublots = new ArrayList<>();
		List<String> displayStrings = new ArrayList<>();
		MeasuredValue accounted = null;
		for (OrderStepInputSublot osiSublot : getProcessedSublots(osi)) {
			Sublot sublot = osiSublot.getSublot();
			sublots.add(sublot.getUniqueName());
			String batchName = osiSublot.getBatch() == null ? null : osiSublot.getBatch().getUniqueName();
			displayStrings.add(createRelatedBatchesSublotsDisplayString(batchName, sublot.getUniqueName(), sublot.getLogisticUnit()));
			try {
				accounted = (MeasuredValue) MeasuredValueUtilities.addArgsOptional(accounted, osiSublot.getAccountedQuantity(),
					PartRelatedMeasuredValueUtilities.getMeasuredValueConverterForPart(part));
			} catch (MESIncompatibleUoMException e) {
				throw new MESRuntimeException(e);
			}
		}
		material.setSublot(String.join(LIST_SEPARATOR, sublots));
		material.setRelatedBatchesSublotsDisplayString(String.join(LIST_SEPARATOR, displayStrings));
		material.setAccountedQtyMV(accounted);
		String statusId;
		if (PlannedQuantityMode.NONE.equals(getPlannedQuantityMode(osi))) {
			statusId = "PositionOptionalTxt";
		} else {
			statusId = isPositionCompleted(osi).booleanValue() ? "PositionCompletedTxt" : "PositionOpenTxt";
		}
		material.setStatusString(I18nMessageUtility.getLocalizedMessage(RtPhaseExecutorMatAlterIdent0010.MSG_PACK, statusId));
	}

	private String getComment(Part part) {
		for (IMESMaterialParameter parameter : executor.getPhase().getMaterialParameters()) {
			if (parameter.getMaterial() == part && parameter.getATRow() != null && parameter.getATRow().getValue(COLUMN_COMMENT) != null) {
				return parameter.getATRow().getValue(COLUMN_COMMENT).toString();
			}
		}
		return null;
	}

	static String displayString(MeasuredValue quantity) {
		return quantity == null ? "-" : new MeasuredValueWrapper(quantity).getDrawString();
	}

	/**
	 * "batch / sublot", followed by the extra text in brackets where one is given.
	 */
	public String createRelatedBatchesSublotsDisplayString(String batchName, String sublotName, String extra) {
		String text = StringUtils.defaultString(batchName) + " / " + StringUtils.defaultString(sublotName);
		return StringUtils.isEmpty(extra) ? text : text + " (" + extra + ")";
	}

	public IMeasuredValue convertMeasuredValue(IMeasuredValue value, IUnitOfMeasure unit, IMeasuredValueConverter converter) {
		if (value == null || unit == null || converter == null) {
			return value;
		}
		try {
			return converter.convert(value, unit);
		} catch (MESIncompatibleUoMException e) {
			throw new MESRuntimeException(e);
		}
	}

	// Report rows

	/**
	 * The report rows of the runtime phase, loaded once. Rows saved by an earlier run join the runtime
	 * phase's rows so that they are saved again when changed; their locally identified sublots count.
	 */
	public List<MESRtPhaseDataMatAlterIdent0010> getAllRtPhaseData() {
		if (allRtPhaseData == null) {
			IMESRtPhase rtPhase = executor.getRtPhase();
			try {
				allRtPhaseData = new ArrayList<>(new MESRtPhaseDataMatAlterIdent0010Filter().forParentEqualTo(rtPhase).getFilteredObjects());
			} catch (DatasweepException e) {
				throw new MESRuntimeException(e);
			}
			Set<Long> heldKeys = rtPhase.getRtPhaseData().stream().map(row -> row.getATRow().getKey()).collect(Collectors.toSet());
			for (MESRtPhaseDataMatAlterIdent0010 row : allRtPhaseData) {
				if (!heldKeys.contains(row.getATRow().getKey())) {
					rtPhase.getRtPhaseData().add(row);
				}
				if (row.isLocalIdentified() && !Boolean.TRUE.equals(row.getIsUnidentified())) {
					localIdentifiedSublots.add(row.getSublotIDStr());
				}
			}
			identificationDone |= !localIdentifiedSublots.isEmpty();
		}
		return allRtPhaseData;
	}

	/**
	 * A new report row of the runtime phase, saved with the phase's other rows.
	 */
	public MESRtPhaseDataMatAlterIdent0010 addRtPhaseData() {
		MESRtPhaseDataMatAlterIdent0010 row = new MESRtPhaseDataMatAlterIdent0010();
		row.setParent(executor.getRtPhase());
		getAllRtPhaseData().add(row);
		executor.getRtPhase().getRtPhaseData().add(row);
		return row;
	}

	public String createPhaseDataMaterialID(IdentifiedMaterialDAO0710 material) {
		return createPhaseDataMaterialID(material.getMaterialID(), String.valueOf(material.getOsiKey()));
	}

	/**
	 * The report's ID of a position: part number and the master position's key.
	 */
	public String createPhaseDataMaterialID(String materialID, String osiNumber) {
		return materialID + "_" + osiNumber;
	}

	public void logPhaseData(String title) {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug(title);
			getAllRtPhaseData().forEach(row -> LOGGER.debug(row));
		}
	}

	/**
	 * Writes the phase result to the runtime phase's output row, created on first use.
	 */
	public void setPhaseOutputData() {
		IMESRtPhase rtPhase = executor.getRtPhase();
		List<MESRtPhaseOutputMatAlterIdent0010> rows;
		try {
			rows = new MESRtPhaseOutputMatAlterIdent0010Filter().forParentEqualTo(rtPhase).getFilteredObjects();
		} catch (DatasweepException e) {
			throw new MESRuntimeException(e);
		}
		MESRtPhaseOutputMatAlterIdent0010 output = rows.isEmpty() ? new MESRtPhaseOutputMatAlterIdent0010() : rows.get(0);
		output.setParent(rtPhase);
		output.setResult(getPhaseResult().getKey());
		output.save();
	}

	// Identification state

	public void addLocalIdentifiedSublot(Sublot sublot) {
		localIdentifiedSublots.add(sublot.getUniqueName());
	}

	public void removeLocalIdentifiedSublot(Sublot sublot) {
		localIdentifiedSublots.remove(sublot.getUniqueName());
	}

	public boolean isLocallyIdentified(String sublotName) {
		getAllRtPhaseData();
		return localIdentifiedSublots.contains(sublotName);
	}

	public void setIdentificationDone(boolean done) {
		identificationDone = done;
	}

	/**
	 * Whether this phase instance identified a sublot (also before a restart).
	 */
	public boolean isIdentificationDone() {
		getAllRtPhaseData();
		return identificationDone;
	}

	// Quantity range conditions of the completion's limit checks: check key to text

	public void clearQuantityRangeConditions() {
		quantityRangeConditions.clear();
	}

	void addQuantityRangeCondition(String checkKey, String text) {
		quantityRangeConditions.put(checkKey, text);
	}

	public Map<String, String> getQuantityRangeConditions() {
		return Collections.unmodifiableMap(quantityRangeConditions);
	}

	/**
	 * A master position with the batches allocated to it.
	 */
	public static class MasterOSIWithBatchAllocations {
		private final OrderStepInput osi;
		private final Set<Batch> allocatedBatches;

		public MasterOSIWithBatchAllocations(OrderStepInput osi, Set<Batch> allocatedBatches) {
			this.osi = osi;
			this.allocatedBatches = allocatedBatches;
		}

		public OrderStepInput getOsi() {
			return osi;
		}

		public Set<Batch> getAllocatedBatches() {
			return allocatedBatches;
		}
	}
}
