/*
 * Runs an interactive material identification step: the operator scans a barcode or types an
 * identifier, which resolves to one sublot or to a logistic unit with its sublots, and each sublot
 * is matched to an order step input position, checked, and identified against that position. The
 * UI handlers only resolve the item, run checks and open dialogs. The state changes (identify,
 * undo) happen in exceptionTransactionCallback once the matching exception is signed, and they act
 * on whatever identifiedItem, identCheckSuite and the undo lists hold from the preceding handler
 * call. Every identification and undo is mirrored into runtime phase data rows: one header row per
 * material position, which carries the running identified quantity, and one child row per
 * identified sublot. Completion refreshes the model, validates open positions and limits, and with
 * auto consume then consumes and logically deletes the attached sublots.
 */
package com.talvaria.scl.phase.materialalternativeidentification0001;

import com.datasweep.compatibility.client.ActivitySetStep;
import com.datasweep.compatibility.client.DatasweepException;
import com.datasweep.compatibility.client.Keyed;
import com.datasweep.compatibility.client.MeasuredValue;
import com.datasweep.compatibility.client.OrderStepInput;
import com.datasweep.compatibility.client.Part;
import com.datasweep.compatibility.client.Sublot;
import com.datasweep.compatibility.client.SublotFilter;
import com.datasweep.plantops.common.measuredvalue.IMeasuredValue;
import com.datasweep.plantops.common.measuredvalue.IUnitOfMeasure;
import com.jgoodies.common.base.Strings;
import com.talvaria.mes.apps.ebr.ifc.phase.IPhaseCompleter;
import com.talvaria.mes.apps.ebr.ifc.phase.IPhaseExecutor;
import com.talvaria.mes.apps.ebr.ifc.phase.ui.PhaseWarningDialog;
import com.talvaria.mes.clientfw.pec.ifc.dialog.ErrorDialogWithDetails;
import com.talvaria.mes.commons.base.ifc.OSILock;
import com.talvaria.mes.commons.base.ifc.OSILockCollection;
import com.talvaria.mes.commons.base.ifc.exceptions.MESException;
import com.talvaria.mes.commons.base.ifc.exceptions.MESIncompatibleUoMException;
import com.talvaria.mes.commons.base.ifc.exceptions.MESInvalidBarcodeException;
import com.talvaria.mes.commons.base.ifc.exceptions.MESRuntimeException;
import com.talvaria.mes.commons.base.ifc.functional.IMeasuredValueConverter;
import com.talvaria.mes.commons.base.ifc.functional.MeasuredValueUtilities;
import com.talvaria.mes.commons.base.ifc.i18n.I18nMessageUtility;
import com.talvaria.mes.commons.base.ifc.nameduda.MESNamedUDAOrderStepInput;
import com.talvaria.mes.commons.base.ifc.nameduda.MESNamedUDASublot;
import com.talvaria.mes.commons.base.ifc.services.PCContext;
import com.talvaria.mes.commons.base.ifc.services.ServiceFactory;
import com.talvaria.mes.commons.base.ifc.utility.AutoWaitCursor;
import com.talvaria.mes.commons.base.ifc.utility.MesClassUtility;
import com.talvaria.mes.commons.base.ifc.utility.Pair;
import com.talvaria.mes.commons.base.ifc.utility.StringConstants;
import com.talvaria.mes.commons.base.ifc.utility.StringUtilsEx;
import com.talvaria.mes.commons.deviation.ifc.IESignatureExecutor;
import com.talvaria.mes.commons.deviation.ifc.exceptionrecording.IMESExceptionRecord;
import com.talvaria.mes.parameter.product.excptenabledef.MESParamExcptEnableDef0200;
import com.talvaria.mes.services.commons.ifc.functional.PartRelatedMeasuredValueUtilities;
import com.talvaria.mes.services.inventory.ifc.IMFCService;
import com.talvaria.mes.services.inventory.ifc.ISublotService;
import com.talvaria.mes.services.inventory.ifc.TransactionHistoryContext;
import com.talvaria.mes.services.inventory.ifc.TransactionSubtype;
import com.talvaria.mes.services.inventory.ifc.checks.ExecuteCheckParameter;
import com.talvaria.mes.services.inventory.ifc.checks.IIdentificationCheck;
import com.talvaria.mes.services.inventory.ifc.checks.IIdentificationCheckSuite;
import com.talvaria.mes.services.inventory.ifc.exceptions.MESQuantityExceedsAllowedVariationException;
import com.talvaria.mes.services.inventory.ifc.exceptions.MESQuantityMustNotBeNegativeException;
import com.talvaria.mes.services.inventory.ifc.exceptions.MESSublotOperationNotAllowedException;
import com.talvaria.mes.services.s88.ifc.IS88ExecutionService;
import com.talvaria.mes.services.s88.ifc.execution.IMESRtPhase;
import com.talvaria.mes.services.s88.ifc.recipe.IMESMaterialParameter;
import com.talvaria.mes.services.s88.ifc.recipe.IMESPhase;
import com.talvaria.mes.services.s88.ifc.recipe.PlannedQuantityMode;
import com.talvaria.mes.services.warehouseintegration.ifc.WarehouseRuntimeException;
import com.talvaria.mes.services.wip.ifc.IOrderStepExecutionService;
import com.talvaria.mes.services.wip.ifc.IdentificationResult;
import com.talvaria.mes.services.wip.ifc.IdentificationSublot;
import com.talvaria.mes.services.wip.ifc.OrderStepInputSublot;
import com.talvaria.mes.services.wip.ifc.exceptions.MESMultipleSublotsIdentificationException;
import com.talvaria.mes.shared.product.material.AbstractMaterialDAO0710;
import com.talvaria.mes.shared.product.material.AbstractMaterialPhaseExecutor0710;
import com.talvaria.mes.shared.product.material.IIdentifiedItem0710;
import com.talvaria.mes.shared.product.material.IdentifiedItem0710;
import com.talvaria.mes.shared.product.material.IdentifiedMaterialDAO0710;
import com.talvaria.mes.shared.product.material.PhaseResult0710;
import com.talvaria.mes.shared.product.material.choicelist.ChoiceLists0710;
import com.talvaria.mes.shared.product.material.ident.IPhaseIdentificationCheckSuite0710;
import com.talvaria.mes.shared.product.material.messaging.MatIdentMessage0710Controller;
import com.talvaria.mes.shared.product.material.util.MaterialHelper0710;
import com.talvaria.mes.shared0200.product.datatypes.MeasuredValueWrapper;
import com.talvaria.mes.shared0400.product.ui.basics.util.ProductPhaseSwingHelper;
import com.talvaria.scl.phase.accountalternativematerial0010.MESNamedUDAMaterialParameter;
import com.talvaria.scl.shared.matident.check.BatchExclusiveUseChecker;
import com.talvaria.scl.shared.matident.check.LocationChecker;
import com.talvaria.scl.shared.matident.check.OpenExpirationChecker;
import com.talvaria.scl.shared.matident.check.SCLDefaultExecuteCheckParameter;
import com.talvaria.scl.shared.matident.check.SequenceRuleChecker;

import java.math.BigDecimal;
import java.math.MathContext;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RtPhaseExecutorMatAlterIdent0010
  extends AbstractMaterialPhaseExecutor0710<MatIdentModel0710, MatIdentView0710, MatIdentExceptionView0710, ActionView0710>
  implements IMatIdentEventListener0710
{
  /**
   * A single space is written into a string field instead of an empty value when clearing does not
   * take. Later comparisons treat this marker as already empty, so the row is not rewritten on
   * every update.
   */
  static final String WORK_AROUND_BLOB_VALUE_FOR_EMPTY = " ";
  /**
   * The check keys below are passed to displayException and come back in
   * exceptionTransactionCallback and exceptionSigned, which pick the action to run by comparing
   * against them.
   */
  public static final String KEY_MANUAL_EXC = "ManualIdentException";
  public static final String KEY_UNDO_EXC = "UndoIdentException";
  public static final String KEY_ADDITIONAL_ACTION = "AdditionalIdentAction";
  public static final String KEY_UNDO_ACTION = "UndoIdentAction";
  public static final String KEY_IDENTIFICATION = "Identification";
  /**
   * Parameter name under which onForceCompletion reads the exception text and risk for forced
   * completion.
   */
  private static final String PARAM_FORCE_COMPLETION = "Force completion";
  public static final String KEY_FORCE_COMPLETION = "ForceCompletion";
  /**
   * Message pack used for every localized text in this class, apart from the warehouse-block
   * message, which comes from another pack.
   */
  public static final String MSG_PACK = "SCL_PhaseIdentifyMaterial0010";
  /**
   * Message ID stored with a warehouse exception whenever consumption or logical deletion of a
   * sublot reports a warehouse failure.
   */
  private static final String CONSUME_SUBLOT_WAREHOUSE_ERROR_MSG_ID = "ConsumeSublotWarehouseError_Error";
  private static final Log LOGGER = LogFactory.getLog(RtPhaseExecutorMatAlterIdent0010.class);
  /**
   * Built by initChecks. Each unsigned identification or pre-check clears it and creates one check
   * suite per sublot, and the signed run later reads those same suites back through
   * getCheckSuite(sublot).
   */
  private IPhaseIdentificationCheckSuite0710 identCheckSuite;
  /**
   * Filled only by checkForUndoForLogisticUnit, which clears it first. It holds the names of the
   * logistic unit's sublots that are identified and not consumed.
   */
  private final List<String> sublotNamesForUndoLUIdentifucation = new ArrayList<>();
  /**
   * The Sublot objects that match the names above; getSublotsForUndo and buildParamsForUndo read
   * this list, so checkForUndo must run before either of them.
   */
  private final List<Sublot> sublotsForUndoLUIdentification = new ArrayList<>();
  /**
   * Created and started in start and stopped in performPhaseCompletion; its callbacks arrive
   * through handleOSOCompleted and handleSublotProducedFor.
   */
  private MatIdentMessage0710Controller messageController;
  /**
   * Set by onIdent, onManualIdent, onAdditionalIdent and undo, and read by the identification,
   * undo and dialog code that follows, so a signed transaction acts on the item most recently
   * resolved from user input.
   */
  private IIdentifiedItem0710 identifiedItem;
  /**
   * SCL default checker definitions
   */
  private MESParamExcptEnableDef0200 locationViolationException;
  /**
   * Filled from the model in start; performIdentification reads the enabled flag, and
   * evaluateIdentificationRequestResult reads the message and risk.
   */
  private MESParamExcptEnableDef0200 sequenceViolationException;
  private MESParamExcptEnableDef0200 openExpirationViolation;
  /**
   * These keys index both sclCheckExceptionMessage and sclKeyExceptionMap, which links a failing
   * check's messages to its enable definition, message text and risk assessment.
   */
  public static final String KEY_LOCATION_VIOLATION_EXCEPTION = "Location Violation Exception";
  public static final String KEY_SEQUENCE_VIOLATION_EXCEPTION = "Sequence Violation Exception";
  public static final String KEY_OPEN_EXPIRATION_VIOLATION_EXCEPTION = "Open Expiration Violation Exception";
  /**
   * SCL default checker messages
   */
  public final Map<String, List<String>> sclCheckExceptionMessage = new HashMap<>();
  /**
   * Filled in start with the three definitions above. evaluateIdentificationRequestResult looks up
   * a key's enabled flag, message text and risk here before it adds that key's failures to the
   * exception text.
   */
  public final Map<String, MESParamExcptEnableDef0200> sclKeyExceptionMap = new HashMap<>();

  /**
   * Constructor for an existing runtime phase; all setup is left to the superclass.
   */
  public RtPhaseExecutorMatAlterIdent0010(IPhaseCompleter inPhaseCompleter, IMESRtPhase inRtPhase)
  {
    super(inPhaseCompleter, inRtPhase);
  }

  /**
   * Constructor for a recipe phase bound to an activity set step; all setup is left to the
   * superclass.
   */
  public RtPhaseExecutorMatAlterIdent0010(IMESPhase inPhase, ActivitySetStep inStep)
  {
    super(inPhase, inStep);
  }

  /**
   * Checks are built first because generateReportData and later identifications rely on the
   * material input list and check suite. The three violation definitions must be fetched here,
   * because performIdentification reads their enabled flags without a null check on the fields.
   */
  protected void start()
  {
    initChecks();
    // The runtime phase is saved only when phase data rows were created or an existing row
    // changed.
    if (generateReportData()) {
      saveRtPhase();
    }
    messageController = new MatIdentMessage0710Controller(this);
    messageController.startReceivingMessages();
    locationViolationException = model.getLocationViolation();
    sequenceViolationException = model.getSequenceViolationException();
    openExpirationViolation = model.getOpenExpirationViolation();
    System.out.println("locationViolationException\t" + locationViolationException.getRiskAssessment());
    System.out.println("sequenceViolationException\t" + sequenceViolationException.getRiskAssessment());
    System.out.println("openExpirationViolation\t" + openExpirationViolation.getRiskAssessment());
    // Registers each definition under its key so its message and risk can be found from the key of
    // a failing check.
    sclKeyExceptionMap.put(KEY_LOCATION_VIOLATION_EXCEPTION, locationViolationException);
    sclKeyExceptionMap.put(KEY_SEQUENCE_VIOLATION_EXCEPTION, sequenceViolationException);
    sclKeyExceptionMap.put(KEY_OPEN_EXPIRATION_VIOLATION_EXCEPTION, openExpirationViolation);
  }

  /**
   * Looks up msgId in this phase's message pack with no arguments; used for the completion error
   * texts.
   */
  private String getI18nError(String msgId) {
    return 
      I18nMessageUtility.getLocalizedMessage(MSG_PACK, msgId);
  }

  /**
   * With auto consume on, this always returns false; getCompletionErrors uses the model's own
   * identification check in that mode. Otherwise a position is open when its planned quantity mode
   * is not NONE, it is not completed, and its own consumption plus that of its replace group's
   * alternatives stays below plan.
   */
  private boolean isMandatoryPositionOpen() {
    if (model.getAutoConsume().booleanValue()) {
      return false;
    }
    List<OrderStepInput> allMasterOSIs = model.getMasterOSIsForPhase();
    for (OrderStepInput masterOsi : allMasterOSIs) {
      if (!isPlannedQtyModeNone(masterOsi))
      {
        boolean isPositionOpen = !getModel().isPositionCompleted(masterOsi).booleanValue();
        if (isPositionOpen)
        {
          // An uncompleted position does not block when replacement materials have already covered
          // its planned quantity.
          boolean replaceIsConsumed = checkReplaceIsConsumed(masterOsi, allMasterOSIs);
          if (!replaceIsConsumed) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * The position counts as consumed once its own consumption and that of its replace group's
   * alternatives, in main-material terms, reach its planned quantity. No consumption at all gives
   * null, which counts as not consumed.
   */
  private boolean checkReplaceIsConsumed(OrderStepInput masterOsi, List<OrderStepInput> allMasterOSIs) {
    // All material parameters of the phase are passed on, because the replace group is found among
    // them.
    List<IMESMaterialParameter> materialParameters = getPhase().getMaterialParameters();
    MeasuredValue totalConsumedQty = getSelfAndReplaceConsumedQty(masterOsi, allMasterOSIs, materialParameters);

    if (totalConsumedQty == null) {
      return false;
    }
    return totalConsumedQty.getValue().compareTo(masterOsi.getPlannedQuantity().getValue()) >= 0;
  }
  
  /**
   * Sums a position's consumption with its replacements' consumption, converted into main-material
   * units. Example: main ratio 2, own consumption 4. Replacement B has ratio 4 and consumed 10,
   * giving 10/4*2 = 5. Combination group G has C (ratio 1, consumed 3, giving 6) and D (ratio 2,
   * consumed 8, giving 8), and the group counts its minimum, 6. The total is 4+5+6 = 15. Without a
   * main-part parameter or a replace group name, only the position's own consumption is returned,
   * which may be null.
   */
  private static MeasuredValue getSelfAndReplaceConsumedQty(OrderStepInput osi, List<OrderStepInput> allMasterOSIs, List<IMESMaterialParameter> materialParameters)
  {
    MeasuredValue totalConsumedQtyMV = MESNamedUDAOrderStepInput.getTotalConsumedQuantity(osi);
    // The main-part parameter is one for the same Part object whose SCL_isMainPart column holds
    // true; a null column value excludes the parameter. Only the first match is used.
    List<IMESMaterialParameter> matParamList = materialParameters.stream().filter(p -> (p.getMaterial() == osi.getPart()) && (p.getATRow().getValue("SCL_isMainPart") != null) && 
        (((Boolean)p.getATRow().getValue("SCL_isMainPart")).booleanValue())).collect(Collectors.toList());

    if ((matParamList == null) || (matParamList.size() == 0)) {
      return totalConsumedQtyMV;
    }
    
    MESNamedUDAMaterialParameter matParam = new MESNamedUDAMaterialParameter(matParamList.get(0));
    
    BigDecimal mainRatio = matParam.getReplaceRatio();
    String masterReplaceGroupName = matParam.getReplaceGroupName();
    if (StringUtils.isEmpty(masterReplaceGroupName)) {
      return totalConsumedQtyMV;
    }
    Part material = matParam.getMatParam().getMaterial();
    
    // Replacements are parameters in the same replace group but for a different material;
    // parameters without a group name never match.
    List<IMESMaterialParameter> replaceGroupNameList = materialParameters.stream().filter(p -> {
      MESNamedUDAMaterialParameter replaceMatParam = new MESNamedUDAMaterialParameter(p);
      String replaceGroupName = replaceMatParam.getReplaceGroupName();
      Part replaceMaterial = p.getMaterial();
      
      return (masterReplaceGroupName.equals(replaceGroupName)) && (!material.equals(replaceMaterial));
    }).collect(Collectors.toList());

    BigDecimal replaceConsumedQty = BigDecimal.ZERO;
    
    Map<String, BigDecimal> groupConsumedMap = new HashMap<>();
    for (IMESMaterialParameter item : replaceGroupNameList) {
      MESNamedUDAMaterialParameter itemMatParam = new MESNamedUDAMaterialParameter(item);
      BigDecimal replaceRatio = itemMatParam.getReplaceRatio();
      String combinationGroup = itemMatParam.getCombinationGroup();
      
      // Every master position of the replacement material contributes, so one alternative spread
      // over several positions is counted once per position.
      List<OrderStepInput> consumedList = allMasterOSIs.stream().filter(p -> p.getPart() == item.getMaterial()).collect(Collectors.toList());
      for (OrderStepInput replaceOSI : consumedList)
      {
        MeasuredValue consumedQtyMV = MESNamedUDAOrderStepInput.getTotalConsumedQuantity(replaceOSI);
        if ((consumedQtyMV != null) && (replaceRatio != null))
        {
          BigDecimal consumedQty = consumedQtyMV.getValue();
          // DECIMAL128 keeps divisions such as 10/3 from throwing for a non-terminating result,
          // while a replace ratio of zero still makes divide throw ArithmeticException.
          BigDecimal calcConsumedQty = consumedQty.divide(replaceRatio, MathContext.DECIMAL128).multiply(mainRatio);
          if (Strings.isEmpty(combinationGroup))
          {
            replaceConsumedQty = replaceConsumedQty.add(calcConsumedQty);
          }
          else
          {
            // Within one combination group only the smallest converted consumption across its
            // members counts, so a group adds only what all of its members have reached.
            BigDecimal minConsumedQty = groupConsumedMap.get(combinationGroup);
            if (minConsumedQty == null) {
              groupConsumedMap.put(combinationGroup, calcConsumedQty);
            } else {
              minConsumedQty = calcConsumedQty.compareTo(minConsumedQty) < 0 ? calcConsumedQty : minConsumedQty;
              groupConsumedMap.put(combinationGroup, minConsumedQty);
            }
          }
        } else {
          // A position without consumption, or an item without a replace ratio, sets its
          // combination group's entry to zero. A later member can only keep that entry at zero,
          // because the minimum of zero and a positive value is zero. Items without a combination
          // group land under an empty or null key whose zero does not change the sum.
          groupConsumedMap.put(combinationGroup, BigDecimal.ZERO);
        }
      }
    }
    //count the groupconsumed map value to replaceConsumedQty
    if (groupConsumedMap != null) {
      // Adds each combination group's minimum to the sum of replacements that belong to no
      // combination group.
      for (BigDecimal minConsumedQty : groupConsumedMap.values()) {
        replaceConsumedQty = replaceConsumedQty.add(minConsumedQty);
      }
    }
    // The values are added as plain numbers with no unit conversion, and the result carries the
    // unit of the position's planned quantity.
    IUnitOfMeasure unitOfMeasure = osi.getPlannedQuantity().getUnitOfMeasure();
    if (totalConsumedQtyMV != null) {
      replaceConsumedQty = replaceConsumedQty.add(totalConsumedQtyMV.getValue());
    }
    totalConsumedQtyMV = MeasuredValueUtilities.createMV(replaceConsumedQty, unitOfMeasure);
    
    return totalConsumedQtyMV;
  }
  
  /**
   * A position whose planned quantity mode is NONE never blocks completion and is not filtered out
   * as completed.
   */
  private boolean isPlannedQtyModeNone(OrderStepInput masterOsi) {
    return PlannedQuantityMode.NONE.equals(model.getPlannedQuantityMode(masterOsi));
  }
  
  /**
   * Does nothing and succeeds unless auto consume is on. All positions to consume are locked
   * together, and a warehouse failure on one sublot does not stop the others. Only the last
   * warehouse exception is stored and shown, and it makes the completion check fail; other
   * failures escape as MESRuntimeException.
   */
  private boolean consumeSublots() {
    if (!model.getAutoConsume().booleanValue()) {
      return true;
    }
    WarehouseRuntimeException lastWHException = null;
    List<OrderStepInput> osisOfSublotsToConsume = model.getOSIsOfSublotsToConsume();
    try (OSILockCollection osiLockCollection = new OSILockCollection(osisOfSublotsToConsume, getRtPhase())) {
      // When lock ownership changed, the order step is reloaded so consumption works on the data
      // current under this lock.
      if (osiLockCollection.isOwnerChange()) {
        model.getOrderStep(true);
      }
      for (OrderStepInput osi : osisOfSublotsToConsume) {
        WarehouseRuntimeException whException = consumeSublot(osi);
        if (whException != null) {
          lastWHException = whException;
        }
      }
    } catch (OSILock.LockException e) {
      throw new MESRuntimeException(e);
    }
    // A warehouse error is kept in the model, which blocks further identification and completion
    // until it is resolved through the warehouse error exception.
    if (lastWHException != null) {
      model.setLastWarehouseExceptionAndError(lastWHException, CONSUME_SUBLOT_WAREHOUSE_ERROR_MSG_ID);
      ProductPhaseSwingHelper.showErrorDlg(
        model.createWarehouseErrorMessage(MSG_PACK, null, true));
      return false;
    }
    // A run without warehouse errors clears any error recorded by an earlier run.
    model.resetLastWarehouseExceptionAndError();
    return true;
  }
  
  /**
   * The sublot's full current quantity is consumed, and the sublot is then logically deleted even
   * if consumption reported a warehouse error. When both steps report warehouse errors, the
   * deletion's error is the one returned. Non-warehouse failures are rethrown as
   * MESRuntimeException.
   */
  private WarehouseRuntimeException consumeSublot(OrderStepInput osi) {
    WarehouseRuntimeException lastWHException = null;
    Sublot attachSublot = osi.getAttachSublot();
    // The quantity is read before consumption so that the whole attached amount is booked.
    MeasuredValue quantity = attachSublot.getQuantity();
    try {
      IOrderStepExecutionService osExecSrv = MaterialHelper0710.getOrderStepExecutionService();
      osExecSrv.consumeSublotAttachedToOrderStepInput(osi, 
        quantity, 
        model.getConsumptionOptions(osi), "");
    } catch (MESIncompatibleUoMException|MESQuantityMustNotBeNegativeException|MESSublotOperationNotAllowedException e) {
      throw new MESRuntimeException(e);
    } catch (WarehouseRuntimeException e) {
      lastWHException = e;
    }
    try
    {
      ISublotService sublotService = (ISublotService)ServiceFactory.getService(ISublotService.class);
      deleteSublotLogically(sublotService, osi, attachSublot);
    }
    catch (MESQuantityExceedsAllowedVariationException e) {
      throw new MESRuntimeException(e);
    } catch (WarehouseRuntimeException e) {
      lastWHException = e;
    }
    return lastWHException;
  }
  
  /**
   * Records the logical deletion under the consumption subtype with an empty remark, in the
   * transaction history context of the position's order step.
   */
  private void deleteSublotLogically(ISublotService sublotService, OrderStepInput osi, Sublot attachSublot) throws MESQuantityExceedsAllowedVariationException {
    TransactionHistoryContext transactionHistoryContext = MaterialHelper0710.getMESOrderService().configureTransactionHistoryContext(null, osi.getOrderStep());
    
    transactionHistoryContext.setTransactionHistorySubtype(TransactionSubtype.CONSUMPTION_INPUT_MATERIAL);
    transactionHistoryContext.setRemark("");
    sublotService.deleteSublotLogically(attachSublot, transactionHistoryContext);
  }
  
  /**
   * Resolves a scanned barcode through the MFC service, which throws MESInvalidBarcodeException
   * when the barcode cannot be resolved.
   */
  private Sublot getSublotByBarcode(String barcode) throws MESInvalidBarcodeException {
    IMFCService mfcService = 
      (IMFCService)ServiceFactory.getService(IMFCService.class);
    return mfcService.getSublotFromBarcode(barcode);
  }
  
  /**
   * Matches the identifier against sublot names. Exactly one hit is returned; several hits raise
   * NotUniqueSublotTxt; no hit, or a null result, raises SublotNotExistTxt.
   */
  private Sublot getSublotByIdentifier(String sublotID) throws MESException {
    SublotFilter sublotFilter = PCContext.getFunctions().createSublotFilter();
    sublotFilter = sublotFilter.forNameEqualTo(sublotID);
    List<Sublot> filteredSublots = PCContext.getFunctions().getFilteredSublots(sublotFilter);
    if ((filteredSublots != null) && (filteredSublots.size() == 1)) {
      return filteredSublots.get(0);
    }
    if ((filteredSublots != null) && (filteredSublots.size() > 1)) {
      throw new MESException(
        I18nMessageUtility.getLocalizedMessage(MSG_PACK, "NotUniqueSublotTxt", 
        new Object[] { sublotID }));
    }
    throw new MESException(
      I18nMessageUtility.getLocalizedMessage(MSG_PACK, "SublotNotExistTxt", 
      new Object[] { sublotID }));
  }
  
  /**
   * Asks the warehouse service by barcode, with an empty identifier. A warehouse failure is logged
   * and treated as not found. The first element of the returned pair is used as the logistic unit
   * ID.
   */
  private String getLogisticUnitByBarcode(String barcode) throws MESException {
    boolean doesExists = false;
    Pair<String, String> luData = null;
    try {
      luData = WAREHOUSE_SERVICE.getLogisticUnit("", barcode);
      if (luData != null) {
        doesExists = true;
      }
    } catch (WarehouseRuntimeException e) {
      LOGGER.error("Warehouse error occurred while retrieving logistic unit by barcode", e);
      doesExists = false;
    }
    if (doesExists) {
      return luData.getFirst();
    }
    throw new MESException(
      I18nMessageUtility.getLocalizedMessage(MSG_PACK, "LUNotExistTxt", 
      new Object[] { barcode }));
  }
  
  /**
   * Same lookup as by barcode, but by identifier with an empty barcode; a missing or failed lookup
   * raises LUNotExistTxt with the identifier.
   */
  private String getLogisticUnitByIdentifier(String logisticUnitId) throws MESException {
    boolean doesExists = false;
    Pair<String, String> luData = null;
    try {
      luData = WAREHOUSE_SERVICE.getLogisticUnit(logisticUnitId, "");
      if (luData != null) {
        doesExists = true;
      }
    } catch (WarehouseRuntimeException e) {
      LOGGER.error("Warehouse error occurred while retrieving logistic unit by identifier", e);
      doesExists = false;
    }
    if (doesExists) {
      return luData.getFirst();
    }
    throw new MESException(
      I18nMessageUtility.getLocalizedMessage(MSG_PACK, "LUNotExistTxt", 
      new Object[] { logisticUnitId }));
  }

  /**
   * A sublot takes priority, and a logistic unit is tried only when the sublot lookup gave nothing
   * and the warehouse application is available. If the logistic unit lookup fails as well, its
   * exception replaces the sublot's, so only the last cause is reported. A logistic unit without
   * sublots is rejected.
   */
  private IIdentifiedItem0710 getIdentifiedItemByBarcode(String barcode)
    throws MESException
  {
    IIdentifiedItem0710 item = null;
    Sublot sublot = null;
    MESException e = null;
    try {
      sublot = getSublotByBarcode(barcode);
    } catch (MESInvalidBarcodeException exc) {
      e = exc;
      LOGGER.debug("Fetching sublot from barcode failed.", exc);
    }
    if (sublot != null) {
      item = IdentifiedItem0710.createItem(sublot);
    } else if (model.isWarehauseApplicationAvailable()) {
      try {
        String logisticUnit = getLogisticUnitByBarcode(barcode);
        if (logisticUnit != null) {
          item = IdentifiedItem0710.createItem(logisticUnit);
        }
      } catch (MESException exc) {
        e = exc;
        LOGGER.debug("Fetching logistic unit from barcode failed.", exc);
      }
    }
    if (item == null) {
      if (e != null) {
        throw e;
      }
      // Reached when no lookup produced an item and none threw, for example when the sublot
      // service returned null and the warehouse application is unavailable.
      throw new MESRuntimeException("Could not load anything based on barcode " + barcode);
    }
    if ((item.isLogisticUnit()) && (item.getSublotsOfLogisticUnit().isEmpty())) {
      throw new MESException(
        I18nMessageUtility.getLocalizedMessage(MSG_PACK, "LUIdentNoSublotsTxt", 
        new Object[] { item.getName() }));
    }
    return item;
  }
  
  /**
   * Same order as the barcode lookup, but both failure messages are kept. When the sublot and the
   * logistic unit lookups both fail, the thrown message holds the sublot message, a line break,
   * and the logistic unit message.
   */
  private IIdentifiedItem0710 getIdentifiedItemByIdentifier(String itemId) throws MESException {
    IIdentifiedItem0710 item = null;
    Sublot sublot = null;
    String localizedMessage = "";
    try {
      sublot = getSublotByIdentifier(itemId);
    } catch (MESException exc) {
      localizedMessage = exc.getLocalizedMessage();
      LOGGER.debug("Fetching sublot from identifier failed.", exc);
    }
    if (sublot != null) {
      item = IdentifiedItem0710.createItem(sublot);
    } else if (model.isWarehauseApplicationAvailable()) {
      try {
        String logisticUnit = getLogisticUnitByIdentifier(itemId);
        if (logisticUnit != null) {
          item = IdentifiedItem0710.createItem(logisticUnit);
        }
      } catch (MESException e) {
        localizedMessage = "".equals(localizedMessage) ? e.getLocalizedMessage() : 
          localizedMessage + StringConstants.LINE_BREAK + e.getLocalizedMessage();
        LOGGER.debug("Fetching logistic unit from identifier failed.", e);
      }
    }
    if (item == null) {
      throw new MESException(localizedMessage);
    }
    if ((item.isLogisticUnit()) && (item.getSublotsOfLogisticUnit().isEmpty())) {
      throw new MESException(
        I18nMessageUtility.getLocalizedMessage(MSG_PACK, "LUIdentNoSublotsTxt", 
        new Object[] { item.getName() }));
    }
    return item;
  }
  
  /**
   * The allocation check is disabled for a sublot whose material has no allocated batch on any
   * position, because no allocation could be satisfied.
   */
  private List<String> getDisabledChecks(Sublot sublot)
  {
    Map<String, Object> allocatedBatches = getAllocatedBatches(sublot.getPart().getPartNumber());
    List<String> disabledChecks = new ArrayList<>();
    if (allocatedBatches.size() == 0) {
      disabledChecks.add(PhaseIdentificationCheckSuite0710.ALLOCATION_CHECK);
    }
    return disabledChecks;
  }
  
  /**
   * Runs as an unsigned attempt when signatureExecutor is null and as a signed run otherwise. The
   * unsigned attempt clears and rebuilds the check suites and SCL messages, while the signed run
   * reuses the suites from the previous attempt for the same identifiedItem, so it must follow
   * one. Sublots are actually identified only when no SCL check failed or the run is signed.
   */
  private IPhaseIdentificationCheckSuite0710 performIdentification(IESignatureExecutor signatureExecutor, boolean isAction) throws MESException, DatasweepException {
    model.getOrderStep(true);
    if (signatureExecutor == null) {
      identCheckSuite.clearCheckSuites();
      sclCheckExceptionMessage.clear();
    }
    Pair<List<IdentificationSublot>, Map<Sublot, OrderStepInput>> identificationData = getSublotsToIdentify(signatureExecutor, isAction);
    List<IdentificationSublot> sublotsToIdentify = identificationData.getFirst();
    Map<Sublot, OrderStepInput> sublotOSIMap = identificationData.getSecond();
    // The set removes duplicate positions, so a position shared by several sublots is locked once.
    Collection<OrderStepInput> oSIsTOLock = new HashSet<>(sublotOSIMap.values());
    
    SCLDefaultExecuteCheckParameter executeCheckParameter = new SCLDefaultExecuteCheckParameter();
    executeCheckParameter.setWorkCenter(PCContext.getFunctions().getStation().getWorkCenter());
    List<Sublot> sublotList = sublotsToIdentify.stream().map(IdentificationSublot::getSublot).collect(Collectors.toList());
      
    executeCheckParameter.setSublotList(sublotList);
    // SCL checks see all sublots, but their failures are recorded only on the first sublot's check
    // suite.
    executeCheckParameter.setSublot(sublotList.get(0));
    executeCheckParameter.setOrderStep(getOrderStep());
    IdentificationSublot identificationSublot = sublotsToIdentify.get(0);
    // Each SCL check runs only when its definition is enabled. A failing check adds its messages
    // to the first sublot's exception list and stores a copy under its key in
    // sclCheckExceptionMessage, replacing any earlier list for that key.
    if ((locationViolationException.getEnabled() != null) && (locationViolationException.getEnabled().booleanValue())) {
      LocationChecker checker = new LocationChecker();
      
      Boolean checkResult = checker.executeCheck(executeCheckParameter);
      if (!checkResult.booleanValue()) {
        identificationSublot.getCheckSuite().getExceptionList().addAll(checker.getExceptionList());
        sclCheckExceptionMessage.put(KEY_LOCATION_VIOLATION_EXCEPTION, new ArrayList<String>()
        {
          {
            addAll(checker.getExceptionList());
          }
        });
      }
    }
    
    if ((openExpirationViolation.getEnabled() != null) && (openExpirationViolation.getEnabled().booleanValue())) {
      OpenExpirationChecker checker = new OpenExpirationChecker();
      
      Boolean checkResult = checker.executeCheck(executeCheckParameter);
      if (!checkResult.booleanValue()) {
        identificationSublot.getCheckSuite().getExceptionList().addAll(checker.getExceptionList());
        sclCheckExceptionMessage.put(KEY_OPEN_EXPIRATION_VIOLATION_EXCEPTION, new ArrayList<String>()
        {
          {
            addAll(checker.getExceptionList());
          }
        });
      }
    }

    if ((sequenceViolationException.getEnabled() != null) && (sequenceViolationException.getEnabled().booleanValue())) {
      // The sequence check also needs a non-empty sequence rule from the model; without one the
      // check is skipped even when enabled.
      String sequenceRule = model.getSequenceRule();
      if (StringUtils.isNotEmpty(sequenceRule)) {
        executeCheckParameter.setSequenceRule(sequenceRule);
        SequenceRuleChecker checker = new SequenceRuleChecker();
        
        Boolean checkResult = checker.executeCheck(executeCheckParameter);
        if (!checkResult.booleanValue()) {
          identificationSublot.getCheckSuite().getExceptionList().addAll(checker.getExceptionList());
          sclCheckExceptionMessage.put(KEY_SEQUENCE_VIOLATION_EXCEPTION, new ArrayList<String>()
          {
            {
              addAll(checker.getExceptionList());
            }
          });
        }
      }
    }
    if (model.getBatchExclusiveUse().booleanValue())
    {
      BatchExclusiveUseChecker checker = new BatchExclusiveUseChecker();
      
      checker.executeCheck(executeCheckParameter);
    }

    // On an unsigned attempt, any SCL failure stops here without identifying anything, and the
    // messages stay in sclCheckExceptionMessage for evaluateIdentificationRequestResult to show. A
    // signed run always proceeds.
    if ((!MapUtils.isNotEmpty(sclCheckExceptionMessage)) || (signatureExecutor != null)) {
      try (OSILockCollection lockCollection = new OSILockCollection(oSIsTOLock, getRtPhase())) {
        // When lock ownership changed, the order step is reloaded so identification works on the
        // data current under this lock.
        if (lockCollection.isOwnerChange()) {
          model.getOrderStep(true);
        }
        Map<Sublot, IdentificationResult> identificationRes = identifySublotsForOSIs(sublotsToIdentify);
        postIdentificationProcessing(isAction, sublotOSIMap, identificationRes);
      } catch (OSILock.LockException e) {
        throw new MESRuntimeException(e);
      }
    }
    return identCheckSuite;
  }

  /**
   * Identifies all sublots in one service call, which may split sublots. When several sublots
   * fail, the exception still carries a result per sublot; the order step is then reloaded and
   * each sublot refreshed, and the results are returned as on success.
   * postIdentificationProcessing decides from them whether anything is recorded.
   */
  private Map<Sublot, IdentificationResult> identifySublotsForOSIs(List<IdentificationSublot> sublotsToIdentify) throws MESException, DatasweepException
  {
    Map<Sublot, IdentificationResult> identificationRes = null;
    try {
      IOrderStepExecutionService osExecSrv = MaterialHelper0710.getOrderStepExecutionService();
      identificationRes = osExecSrv.identifySublotsForOSIsAndSplitIfNecessary(sublotsToIdentify);
    }
    catch (MESMultipleSublotsIdentificationException exc) {
      if (LOGGER.isDebugEnabled()) {
        LOGGER.debug(exc.getMessage());
      }
      identificationRes = exc.getIdentificationResultMap();
      
      model.getOrderStep(true);
      for (Map.Entry<Sublot, IdentificationResult> resultEntry : identificationRes.entrySet()) {
        Sublot sublot = resultEntry.getKey();
        sublot.refresh();
      }
    }
    return identificationRes;
  }
  
  /**
   * Phase data is updated only when every result's check suite is OK; otherwise nothing is
   * recorded here. Each sublot gets a child row under its position's header, and the header
   * quantity grows by the sublot's quantity. When isAction is set, the sublot is also consumed.
   * The runtime phase is saved once at the end, and the identification-done flag that must-loop
   * mode checks is set.
   */
  private void postIdentificationProcessing(boolean isAction, Map<Sublot, OrderStepInput> sublotOSIMap, Map<Sublot, IdentificationResult> identificationRes)
  {
    if (isIdentificationResultOK(identificationRes.values()))
    {
      boolean addSublot = true;
      model.getOrderStep(addSublot);
      // A logistic unit ID is stored on each child row so that an undo of the logistic unit can
      // later find its sublots through getSublotNamesForUndo.
      String logisticUnitId = identifiedItem.isLogisticUnit() ? identifiedItem.getLogisticUnit() : null;
      for (Map.Entry<Sublot, IdentificationResult> resultEntry : identificationRes.entrySet()) {
        Sublot sublot = resultEntry.getKey();
        OrderStepInput osi = sublotOSIMap.get(sublot);
        String mfcPos = MESNamedUDAOrderStepInput.getPosition(osi);
        
        updateDataRows(sublot.getPart().getPartNumber(), mfcPos, String.valueOf(osi.getKey()), Collections.singletonList(sublot), logisticUnitId, addSublot);
        
        updateAllocatedSublotsOnHeaderMaterialAndPhaseData(osi);
        if (isAction) {
          consumeSublotOnAction(resultEntry.getValue().getOrderStepInputSublot());
        }
      }
      saveRtPhase();
      model.setIdentificationDone(addSublot);
      model.refreshMaterialsList();
    }
  }
  
  /**
   * Only the first material DAO whose OSI key matches is re-initialized, and all header rows are
   * then refreshed from the material list.
   */
  private void updateAllocatedSublotsOnHeaderMaterialAndPhaseData(OrderStepInput masterOsi) {
    for (IdentifiedMaterialDAO0710 material : model.getMatInputList()) {
      if (material.getOsiKey() == masterOsi.getKey()) {
        model.initAllocBatchesSublotOnMaterial(material);
        updateHeaderPhaseData();
        
        return;
      }
    }
  }
  
  /**
   * Resolves one position per sublot. An unsigned attempt creates a fresh check suite with the
   * allocation check disabled where no batches are allocated. A signed run refreshes the sublot,
   * reuses its earlier suite and attaches the signature with the exceptions of its failing checks.
   * Returns the identification data and a sublot-to-position map used later for locking and row
   * updates.
   */
  private Pair<List<IdentificationSublot>, Map<Sublot, OrderStepInput>> getSublotsToIdentify(IESignatureExecutor signatureExecutor, boolean isAction) throws MESException, DatasweepException {
    IOrderStepExecutionService osExecSrv = MaterialHelper0710.getOrderStepExecutionService();
    List<IdentificationSublot> sublotsToIdentify = new ArrayList<>();
    List<Sublot> sublots = identifiedItem.getSublots();
    Map<Sublot, OrderStepInput> sublotOSIMap = new HashMap<>();
    for (Sublot sublot : sublots) {
      OrderStepInput osi = getRelatedOSI(sublot, isAction);
      
      List<IESignatureExecutor> signatures = null;
      List<String> signedExceptions = new ArrayList<>();
      IIdentificationCheckSuite checkSuite;
      if (signatureExecutor != null) {
        sublot.refresh();
        checkSuite = identCheckSuite.getCheckSuite(sublot);
        signatures = setupSignatureExecutor(signatureExecutor, signedExceptions, checkSuite);
      } else {
        checkSuite = identCheckSuite.createCheckSuite(sublot, getDisabledChecks(sublot));
      }
      IdentificationSublot identificationSublot = osExecSrv.createIdentificationSublotData(sublot, null, osExecSrv.getOrderStepInputPosition(osi), signatures, null, checkSuite, signedExceptions);
      
      sublotsToIdentify.add(identificationSublot);
      sublotOSIMap.put(sublot, osi);
    }
    return new Pair<>(sublotsToIdentify, sublotOSIMap);
  }
  
  /**
   * An empty result collection counts as OK; any single failing check suite makes the whole
   * identification not OK.
   */
  private boolean isIdentificationResultOK(Collection<IdentificationResult> identificationResults) {
    boolean isOK = true;
    for (IdentificationResult result : identificationResults)
    {
      if (!result.getIdentificationCheckSuite().isOk()) {
        isOK = false;
        break;
      }
    }
    return isOK;
  }
  
  /**
   * Verifies that the current identifiedItem can be undone and records the positions affected; the
   * logistic unit path also fills the undo lists.
   */
  private void checkForUndo() throws MESIncompatibleUoMException, UndoCheckFailedException {
    if (identifiedItem.isSublot()) {
      checkForUndoForSublot();
    } else
      checkForUndoForLogisticUnit();
  }
  
  /**
   * Keeps the unlocalized detail text next to the localized message so that callers can show it in
   * a details dialog or append it to the error.
   */
  private static class UndoCheckFailedException extends MESException
  {
    private static final long serialVersionUID = 1L;
    private final String detailedMessage;
    
    private UndoCheckFailedException(String aMessagePackName, String aMessageID, Object[] messArgs, String unlocalizedDetailMessage)
    {
      super(aMessagePackName, aMessageID, messArgs, unlocalizedDetailMessage);
      detailedMessage = unlocalizedDetailMessage;
    }
    
    public String getDetailedMessage()
    {
      return detailedMessage;
    }
  }
  
  /**
   * Searches the material's master positions for this sublot. A sublot that is released without a
   * consumed quantity is skipped. A sublot that is released, or has an accounted quantity, counts
   * as consumed. A sublot that is neither released nor accounted is undoable, and its position
   * becomes the only master OSI and the method returns. Otherwise the method throws
   * SublotsConsumedTxt if a consumed match was seen, and SublotNotFound if none was.
   */
  private void checkForUndoForSublot() throws MESIncompatibleUoMException, UndoCheckFailedException {
    Sublot sublot = identifiedItem.getSublot();
    model.getOrderStep(true);
    
    IOrderStepExecutionService osExecSrv = MaterialHelper0710.getOrderStepExecutionService();
    boolean isConsumedOSIFound = false;
    for (OrderStepInput osi : model.getMasterOSIsOfMaterial().get(sublot.getPart().getPartNumber())) {
      for (OrderStepInputSublot osiSublot : osExecSrv.getIdentifiedOSISublots(osi, false, false)) {
        if (osiSublot.getSublot().getUniqueName().equals(sublot.getUniqueName()))
        {
          if ((!osiSublot.isReleased()) || (osiSublot.getConsumedQuantity() != null)) {
            if ((osiSublot.isReleased()) || (osiSublot.getAccountedQuantity() != null)) {
              isConsumedOSIFound = true;
            }
            else
            {
              identifiedItem.setMasterOSIs(Collections.singletonList(osi));
              return;
            }
          }
        }
      }
    }
    String errMsgID;
    if (isConsumedOSIFound) {
      errMsgID = "SublotsConsumedTxt";
    } else {
      errMsgID = "SublotNotFound";
    }
    throw new UndoCheckFailedException(MSG_PACK, errMsgID, new Object[] {sublot.getUniqueName() }, null);
  }
  
  /**
   * Candidate names come from this phase's active child rows that carry the logistic unit ID.
   * Every master position of the phase is then scanned, using the same released, consumed and
   * accounted rules as for a single sublot. The candidates are split into consumed and
   * still-identified sublots, and the identified ones with their positions are stored for the
   * undo.
   */
  private void checkForUndoForLogisticUnit() throws MESIncompatibleUoMException, UndoCheckFailedException
  {
    sublotNamesForUndoLUIdentifucation.clear();
    sublotsForUndoLUIdentification.clear();
    List<String> sublotNamesForUndo = getSublotNamesForUndo(identifiedItem.getLogisticUnit());
    
    if (sublotNamesForUndo.isEmpty()) {
      throw new UndoCheckFailedException(MSG_PACK, "LUUndoIdentNoSublotsTxt", 
        new Object[] { identifiedItem.getName() }, null);
    }

    model.getOrderStep(true);
    
    IOrderStepExecutionService osExecSrv = MaterialHelper0710.getOrderStepExecutionService();
    List<String> consumedSublots = new ArrayList<>();
    List<String> identifiedSublots = new ArrayList<>();
    List<Sublot> identifiedSublotObjects = new ArrayList<>();
    List<OrderStepInput> masterOSIs = new ArrayList<>();
    for (OrderStepInput osi : model.getMasterOSIsForPhase()) {
      for (OrderStepInputSublot osiSublot : osExecSrv.getIdentifiedOSISublots(osi, false, false)) {
        // Skips positions' sublots that were already undone (released without consumption) or that
        // do not belong to this logistic unit's candidates.
        if (((osiSublot.isReleased()) && (osiSublot.getConsumedQuantity() == null)) || (!sublotNamesForUndo.contains(osiSublot.getSublot().getUniqueName())))
        {
          continue;
        }
        if ((osiSublot.isReleased()) || (osiSublot.getAccountedQuantity() != null))
        {
          consumedSublots.add(osiSublot.getSublot().getUniqueName());
        }
        else {
          identifiedSublots.add(osiSublot.getSublot().getUniqueName());
          identifiedSublotObjects.add(osiSublot.getSublot());
          masterOSIs.add(osi);
        }
      }
    }
    evaluateCheckForUndoResult(sublotNamesForUndo, consumedSublots, identifiedSublots);
    
    sublotNamesForUndoLUIdentifucation.addAll(identifiedSublots);
    sublotsForUndoLUIdentification.addAll(identifiedSublotObjects);
    identifiedItem.setMasterOSIs(masterOSIs);
  }
  
  /**
   * Header rows and rows already marked unidentified are skipped, so only active child rows of the
   * given logistic unit count.
   */
  private List<String> getSublotNamesForUndo(String logisticUnitId) {
    List<String> sublotsForUndo = new ArrayList<>();
    List<MESRtPhaseDataMatAlterIdent0010> allRtPhaseData = model.getAllRtPhaseData();
    
    for (MESRtPhaseDataMatAlterIdent0010 data : allRtPhaseData) {
      if ((!data.getIsHeader().booleanValue()) && 
        (!data.getIsUnidentified().booleanValue()))
      {
        if (logisticUnitId.equals(data.getLogisticUnitID()))
        {
          sublotsForUndo.add(data.getSublotIDStr());
        }
      }
    }
    return sublotsForUndo;
  }
  
  /**
   * For a single sublot the undo set is that sublot. For a logistic unit it is the list left by
   * the last checkForUndoForLogisticUnit call.
   */
  private List<Sublot> getSublotsForUndo()
  {
    if (identifiedItem.isSublot()) {
      return Collections.singletonList(identifiedItem.getSublot());
    }
    return sublotsForUndoLUIdentification;
  }
  
  /**
   * Fails when every candidate is consumed, or when some candidate is neither consumed nor
   * identified. Example with three candidates: one consumed and two identified passes, and only
   * the two are undone. Three consumed fails with the all-consumed message. One consumed and one
   * identified fails, and the detail lists the third sublot. The removals only change the caller's
   * local list.
   */
  private void evaluateCheckForUndoResult(List<String> sublotNamesForUndo, List<String> consumedSublots, List<String> identifiedSublots) throws UndoCheckFailedException
  {
    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug("CheckForUndo result evaluation for logistic unit " + identifiedItem.getName());
      LOGGER.debug("-- sublotNamesForUndo: " + StringUtilsEx.buildSeparatedListForUI(sublotNamesForUndo, Integer.MAX_VALUE, ","));
      LOGGER.debug("-- consumedSublots: " + StringUtilsEx.buildSeparatedListForUI(consumedSublots, Integer.MAX_VALUE, ","));
      LOGGER.debug("-- identifiedSublots: " + StringUtilsEx.buildSeparatedListForUI(identifiedSublots, Integer.MAX_VALUE, ","));
    }
    if (sublotNamesForUndo.size() == consumedSublots.size()) {
      throw new UndoCheckFailedException(MSG_PACK, "LUUndoIdentAllSublotsConsumedTxt", new Object[] {identifiedItem.getName() }, null);
    }
    if (sublotNamesForUndo.size() > identifiedSublots.size() + consumedSublots.size()) {
      sublotNamesForUndo.removeAll(identifiedSublots);
      sublotNamesForUndo.removeAll(consumedSublots);
      String detailMessage = I18nMessageUtility.getLocalizedMessage(MSG_PACK, "LUUndoIdentNotIdentifiedDetailsTxt") + 
        StringConstants.LINE_BREAK + 
        StringUtilsEx.buildSeparatedListForUI(sublotNamesForUndo, Integer.MAX_VALUE, 
        StringConstants.LINE_BREAK);
      throw new UndoCheckFailedException(MSG_PACK, "LUUndoIdentSublotsNotIdentifiedTxt", 
        new Object[] { identifiedItem.getName() }, detailMessage);
    }
  }
  
  /**
   * Clears the suites and SCL messages, then creates and runs the standard check suite for each
   * sublot against its resolved position, without SCL checks and without identifying anything. The
   * suites built here are the ones a later signed performIdentification reads back.
   */
  private IPhaseIdentificationCheckSuite0710 executePreChecks(boolean onPostAction) throws MESException {
    identCheckSuite.clearCheckSuites();
    sclCheckExceptionMessage.clear();
    List<Sublot> sublots = identifiedItem.getSublots();
    for (Sublot sublot : sublots) {
      OrderStepInput osi = getRelatedOSI(sublot, onPostAction);
      IIdentificationCheckSuite checkSuite = 
        identCheckSuite.createCheckSuite(sublot, getDisabledChecks(sublot));
      checkSuite.executeCheck(new ExecuteCheckParameter(sublot, osi));
    }
    return identCheckSuite;
  }
  
  /**
   * Locks the master OSIs recorded by the checkForUndo in undo, then repeats the check under the
   * lock so the decision rests on data read while locked. For each sublot the identification is
   * released, the totals of the unsplit master position are reduced, the child row is marked
   * unidentified, the header quantity is reduced, and the identification-done flag is cleared. The
   * order step is saved inside the lock, and the phase is saved after the lock is released.
   */
  private void undoIdent() {
    List<OrderStepInput> masterOSIs = identifiedItem.getMasterOSIs();
    try (OSILockCollection lock = new OSILockCollection(masterOSIs, getRtPhase())) {
      if (lock.isOwnerChange()) {
        model.getOrderStep(true);
      }
      checkForUndo();
      
      String logisticUnitId = identifiedItem.isLogisticUnit() ? identifiedItem.getLogisticUnit() : null;
      
      List<Sublot> sublotsForUndoIdent = getSublotsForUndo();
      
      for (Sublot sublotForUndoIdent : sublotsForUndoIdent)
      {
        // Sublots whose material has no entry in the OSI map are skipped without any change.
        List<OrderStepInput> osiList = model.getOsiMap().get(sublotForUndoIdent.getPart().getPartNumber());
        
        if (osiList != null)
        {
          OrderStepInput osi = releaseIdentificationOfSublot(sublotForUndoIdent, osiList);
          OrderStepInput masterOSI = getUnsplittedOSI(osi);
          ((IOrderStepExecutionService)ServiceFactory.getService(IOrderStepExecutionService.class)).updateTotalIdentifiedQtyAndNumSublots(masterOSI, sublotForUndoIdent, false);
          
          // When no matching position or unsplit master is found, empty strings are used, so
          // updateDataRows builds its material ID without an OSI number.
          String osiNumber = masterOSI != null ? String.valueOf(masterOSI.getKey()) : "";
          String mfcPos = osi != null ? MESNamedUDAOrderStepInput.getPosition(osi) : "";
          updateDataRows(sublotForUndoIdent.getPart().getPartNumber(), mfcPos, osiNumber, Collections.singletonList(sublotForUndoIdent), logisticUnitId, false);

          updateAllocatedSublotsOnHeaderMaterialAndPhaseData(masterOSI);
          model.setIdentificationDone(false);
        }
      }
      model.getOrderStep(false).Save(null, "", PCContext.getDefaultAccessPrivilege());
    } catch (OSILock.LockException|MESIncompatibleUoMException|DatasweepException exc) {
      throw new MESRuntimeException(exc);
    } catch (UndoCheckFailedException e) {
      String err = e.getLocalizedMessage();
      if (StringUtils.isNotEmpty(e.getDetailedMessage())) {
        err = err + "\n" + e.getDetailedMessage();
      }
      throw new MESRuntimeException(err, e);
    }
    saveRtPhase();
    model.refreshMaterialsList();
  }
  
  /**
   * Releases the identification only on the position whose attached sublot has the same unique
   * name and whose key equals the sublot's identified-for-OSI attribute. Returns that position, or
   * null when none matches.
   */
  private OrderStepInput releaseIdentificationOfSublot(Sublot sublotForUndoIdent, List<OrderStepInput> osiList)
  {
    IMFCService mfcService = 
      (IMFCService)ServiceFactory.getService(IMFCService.class);
    for (OrderStepInput osii : osiList) {
      Long identifiedForOSIKey = MESNamedUDASublot.getIdentifiedForOSI(sublotForUndoIdent);
      if ((osii.getAttachSublot() != null) && 
        (osii.getAttachSublot().getUniqueName().equals(sublotForUndoIdent.getUniqueName())) && 
        (identifiedForOSIKey != null) && (identifiedForOSIKey.longValue() == osii.getKey())) {
        mfcService.releaseIdentification(sublotForUndoIdent, osii);
        return osii;
      }
    }
    return null;
  }

  /**
   * One candidate position is used directly. With several candidates, the choice is narrowed among
   * all master positions of the sublot's material, not only the candidates, to those whose
   * processing type is not 2, and it must leave exactly one. Any other count raises
   * CannotIdentifySublotBOMPosition, and no candidate at all raises CannotIdentifySublotMaterial.
   */
  private OrderStepInput getRelatedOSI(Sublot sublot, boolean onPostAction)
    throws MESException
  {
    List<OrderStepInput> osiList = findAllMatchingOSIs(sublot, onPostAction);
    if (osiList.size() == 1) {
      return osiList.get(0);
    }
    if (osiList.size() > 1) {
      List<OrderStepInput> osiListNoTransfer = new ArrayList<>();
      for (MatIdentModel0710.MasterOSIWithBatchAllocations osiBatchEntry : model.getMasterOSIsWithBatchAllocations().get(sublot.getPart().getPartNumber())) {
        OrderStepInput osi = osiBatchEntry.getOsi();
        if (osi.getProcessingType() != 2) {
          osiListNoTransfer.add(osi);
        }
      }
      if (osiListNoTransfer.size() == 1) {
        return osiListNoTransfer.get(0);
      }
      throw new MESException(
        I18nMessageUtility.getLocalizedMessage(MSG_PACK, "CannotIdentifySublotBOMPosition", 
        new Object[] { sublot.getUniqueName() }));
    }
    throw new MESException(I18nMessageUtility.getLocalizedMessage(MSG_PACK, "CannotIdentifySublotMaterial"));
  }
  
  /**
   * Positions are ranked by batch allocation. First come positions that list the sublot's batch,
   * and a processing type 2 position that also has this sublot allocated wins outright. Next come
   * positions with no allocated batches, and last all relevant positions. Example: P1 allocates B1
   * and P2 allocates nothing. A sublot of B2 gets [P2], and a sublot of B1 gets [P1]. Completed
   * positions are left out unless this is a post action.
   */
  private List<OrderStepInput> findAllMatchingOSIs(Sublot sublot, boolean onPostAction)
  {
    List<OrderStepInput> osiList = new ArrayList<>();
    List<MatIdentModel0710.MasterOSIWithBatchAllocations> osisForSublotMaterial = model.getMasterOSIsWithBatchAllocations().get(sublot.getPart().getPartNumber());
    
    if (osisForSublotMaterial == null) {
      return Collections.emptyList();
    }
    List<MatIdentModel0710.MasterOSIWithBatchAllocations> relevantOSIPostions = onPostAction ? osisForSublotMaterial : 
      osisForSublotMaterial.stream().filter(val -> !isNotNonePositionCompleted(val.getOsi())).collect(Collectors.toList());
    for (MatIdentModel0710.MasterOSIWithBatchAllocations osiBatchEntry : relevantOSIPostions) {
      OrderStepInput currOsi = osiBatchEntry.getOsi();
      
      if (osiBatchEntry.getAllocatedBatches().contains(sublot.getBatch())) {
        if (currOsi.getProcessingType() == 2) {
          IOrderStepExecutionService service = MaterialHelper0710.getOrderStepExecutionService();
          if (service.getAllocatedSublots(currOsi).stream().anyMatch(as -> as.getSublot().equals(sublot))) {
            return Collections.singletonList(currOsi);
          }
        }
        osiList.add(currOsi);
      }
    } 
    if (osiList.isEmpty()) {
      relevantOSIPostions.stream().filter(val -> val.getAllocatedBatches().isEmpty()).forEach(val -> osiList.add(val.getOsi()));
    }
    
    if (osiList.isEmpty()) {
      relevantOSIPostions.forEach(val -> osiList.add(val.getOsi()));
    }
    
    return osiList;
  }
  
  /**
   * True only for a completed position whose planned quantity mode is not NONE, so NONE positions
   * stay selectable even when completed.
   */
  private boolean isNotNonePositionCompleted(OrderStepInput osi) {
    return (!isPlannedQtyModeNone(osi)) && (getModel().isPositionCompleted(osi).booleanValue());
  }
  
  /**
   * For each failing check, its exceptions are added to the signature's info and to
   * signedExceptions, which the caller passes on as the signed exception list. Returns the single
   * signature in a list.
   */
  private List<IESignatureExecutor> setupSignatureExecutor(IESignatureExecutor signatureExecutor, List<String> signedExceptions, IIdentificationCheckSuite checkSuite) {
    for (int i = 0; i < checkSuite.size(); i++)
    {
      IIdentificationCheck identificationCheck = checkSuite.get(i);
      if (!identificationCheck.isOk()) {
        signatureExecutor.addInfo(new ArrayList<>(identificationCheck.getExceptionList()));
        signedExceptions.addAll(identificationCheck.getExceptionList());
      }
    }
    List<IESignatureExecutor> signatures = new ArrayList<>();
    signatures.add(signatureExecutor);
    return signatures;
  }
  
  /**
   * Does nothing for a null result, without auto consume, or when the identified quantity is zero
   * or negative. Otherwise it consumes the identified quantity and logically deletes the sublot. A
   * warehouse failure in either step is only stored in the model, with no dialog, and
   * exceptionSigned reports warehouse errors for additional identification.
   */
  private void consumeSublotOnAction(OrderStepInputSublot sublot) {
    if (sublot == null) {
      return;
    }
    IMeasuredValue quantity;
    try {
      quantity = sublot.getIdentifiedQuantity();
    } catch (MESIncompatibleUoMException e1) {
      throw new MESRuntimeException(e1);
    }
    WarehouseRuntimeException lastWHException = null;
    IOrderStepExecutionService osExecSrv = MaterialHelper0710.getOrderStepExecutionService();
    if ((model.getAutoConsume().booleanValue()) && (quantity.signum() > 0)) {
      try {
        osExecSrv.consumeSublotAttachedToOrderStepInput(sublot.getOrderStepInput(), 
          quantity, 
          true, "");
      } catch (MESIncompatibleUoMException|MESQuantityMustNotBeNegativeException|MESSublotOperationNotAllowedException e) {
        throw new MESRuntimeException(e);
      } catch (WarehouseRuntimeException e) {
        lastWHException = e;
      }
      try
      {
        deleteSublotLogically((ISublotService)ServiceFactory.getService(ISublotService.class), sublot.getOrderStepInput(), sublot.getSublot());
      }
      catch (MESQuantityExceedsAllowedVariationException e) {
        throw new MESRuntimeException(e);
      } catch (WarehouseRuntimeException e) {
        lastWHException = e;
      }
      if (lastWHException != null) {
        model.setLastWarehouseExceptionAndError(lastWHException, CONSUME_SUBLOT_WAREHOUSE_ERROR_MSG_ID);
      }
    }
  }
  
  /**
   * Finds the master position whose name equals the origin OSI name attribute of a possibly split
   * position; returns null when no master position has that name.
   */
  private OrderStepInput getUnsplittedOSI(OrderStepInput osi) {
    String originOSIName = MESNamedUDAOrderStepInput.getOriginOSIName(osi);
    for (OrderStepInput osii : model.getMasterOSIsForPhase()) {
      if (osii.getName().equals(originOSIName)) {
        return osii;
      }
    }
    return null;
  }
  
  public void handleOSOCompleted(Long osoKey)
  {
    handleOSOCompletedOrSublotProducedFor(osoKey);
  }
  
  public void handleSublotProducedFor(Long osoKey)
  {
    handleOSOCompletedOrSublotProducedFor(osoKey);
  }
  
  /**
   * Only completions or productions on a predecessor operation trigger a refresh, and this refresh
   * also tries to calculate as-produced planned quantities.
   */
  private void handleOSOCompletedOrSublotProducedFor(Long osoKey) {
    if (isOSOPredecessor(osoKey).booleanValue()) {
      boolean tryCalculationOfPlannedQty = true;
      refreshModelAndView(tryCalculationOfPlannedQty);
    }
  }
  
  /**
   * The order of steps matters: the order step is reloaded before planned quantities are
   * recalculated, and the material input list is rebuilt from those values before the list and
   * view are refreshed.
   */
  private void refreshModelAndView(boolean tryCalculationOfPlannedQty) {
    model.getOrderStep(true);
    if (tryCalculationOfPlannedQty) {
      model.tryCalcPlannedQtyForDynAsProduced();
    }
    model.initMatInputList();
    model.refreshMaterialsList();
    getView().refreshView();
  }
  
  /**
   * Creates every row when the phase has none, and reports true in that case. Otherwise it updates
   * the existing rows and reports whether any of them changed, and start saves the phase only
   * then.
   */
  protected boolean generateReportData() {
    List<MESRtPhaseDataMatAlterIdent0010> data = model.getAllRtPhaseData();
    if (data.isEmpty()) {
      createPhaseData();
      return true;
    }
    return updatePhaseData();
  }
  
  /**
   * Writes one header row per material position. A missing description is stored as the
   * single-space marker, and the comment is stored as bytes in the platform's default charset.
   * Each header is followed by child rows for sublots already identified or consumed by earlier
   * instances of this phase.
   */
  private void createPhaseData() {
    for (IdentifiedMaterialDAO0710 material : model.getMatInputList()) {
      MESRtPhaseDataMatAlterIdent0010 rtPhaseData = model.addRtPhaseData();
      rtPhaseData.setMaterialID(model.createPhaseDataMaterialID(material));
      rtPhaseData.setMfcPos(material.getMfcPosition());
      rtPhaseData.setIsHeader(Boolean.valueOf(true));
      rtPhaseData.setMaterialDescription(material.getDescription() == null ? WORK_AROUND_BLOB_VALUE_FOR_EMPTY : material.getDescription());
      rtPhaseData.setPlannedQty((MeasuredValue)material.getPlannedQtyMV());
      rtPhaseData.setPlannedQtyWithLimits(material.getPlannedQtyWithLimits());
      rtPhaseData.setPlannedQtyDisplString(material.getPurePlannedQtyDisplayString());
      rtPhaseData.setIdentifiedQty((MeasuredValue)material.getProcessedQtyMV());
      if (!StringUtils.isEmpty(material.getComment())) {
        rtPhaseData.setCommentToExecution(material.getComment().getBytes(Charset.defaultCharset()));
      }
      rtPhaseData.setBatchSublotDisplString(material.getRelatedBatchesSublotsDisplayString());
      rtPhaseData.setBatchIDStr(material.getBatch());
      rtPhaseData.setSublotIDStr(material.getSublot());
      rtPhaseData.setAccountedQty((MeasuredValue)material.getAccountedQtyMV());
      rtPhaseData.setAccountingStatus(material.getStatusString());
      rtPhaseData.setLocalIdentified(Boolean.FALSE);
      rtPhaseData.setResult(getModel().getPhaseResult().getKey());
      addAlreadyIdentifiedFromPreviousPhaseInstances(material);
    }
  }
  
  /**
   * Picks the position with the material's OSI key and copies its sublots that are still
   * identified or already consumed; sublots released without consumption are left out.
   */
  private void addAlreadyIdentifiedFromPreviousPhaseInstances(IdentifiedMaterialDAO0710 material)
  {
    List<OrderStepInput> osiList = model.getMasterOSIsOfMaterial().get(material.getMaterialID());
    
    Optional<OrderStepInput> osiForMaterial = osiList.stream().filter(osi -> osi.getKey() == material.getOsiKey()).findFirst();
    if (osiForMaterial.isPresent()) {
      OrderStepInput osi = osiForMaterial.get();
      IOrderStepExecutionService osExecSrv = MaterialHelper0710.getOrderStepExecutionService();
      
      List<OrderStepInputSublot> osiSublots = (List)osExecSrv.getIdentifiedOSISublots(osi, false, false).stream().filter(osiSublot -> (!osiSublot.isReleased()) || (osiSublot.getConsumedQuantity() != null)).collect(Collectors.toList());
      
      if (!osiSublots.isEmpty()) {
        addAlreadyProcessedSublotsToPhaseData(model.createPhaseDataMaterialID(material), osiSublots);
      }
    }
  }
  
  /**
   * The identified quantity uses the original identified quantity when one is set, and the current
   * one otherwise. If reading it fails on units, an error dialog is shown and the row keeps a null
   * quantity. The local-identified flag comes from the model's list of sublots identified in this
   * phase.
   */
  private void addAlreadyProcessedSublotsToPhaseData(String materialIDExt, List<OrderStepInputSublot> osiSublots) {
    for (OrderStepInputSublot osiSublot : osiSublots) {
      MESRtPhaseDataMatAlterIdent0010 rtPhaseData = model.addRtPhaseData();
      rtPhaseData.setMaterialID(materialIDExt);
      rtPhaseData.setIsHeader(Boolean.valueOf(false));
      
      rtPhaseData.setMfcPos(MESNamedUDAOrderStepInput.getPosition(osiSublot.getOrderStepInput()));

      String batchName = osiSublot.getBatch().getUniqueName();
      rtPhaseData.setBatchIDStr(batchName);
      String sublotUniqueName = osiSublot.getSublot().getUniqueName();
      rtPhaseData.setSublotIDStr(sublotUniqueName);
      String displayString = model.createRelatedBatchesSublotsDisplayString(batchName, sublotUniqueName, "");

      rtPhaseData.setBatchSublotDisplString(displayString);
      IMeasuredValue identifiedQty = null;
      try {
        identifiedQty = osiSublot.getOriginalIdentifiedQuantity() != null ? 
          osiSublot.getOriginalIdentifiedQuantity() : osiSublot.getIdentifiedQuantity();
      } catch (MESIncompatibleUoMException mesExc) {
        ProductPhaseSwingHelper.showErrorDlg(mesExc.getLocalizedMessage());
      }
      rtPhaseData.setIdentifiedQty((MeasuredValue)identifiedQty);
      rtPhaseData.setIsUnidentified(Boolean.valueOf(false));

      rtPhaseData.setResult(getModel().getPhaseResult().getKey());
      rtPhaseData.setLocalIdentified(Boolean.valueOf(model.isLocallyIdentified(sublotUniqueName)));
    }
  }

  /**
   * updateResultInPhaseData is the left operand, so it runs even when the header update already
   * changed something.
   */
  private boolean updatePhaseData()
  {
    boolean changed = updateHeaderPhaseData();
    return updateResultInPhaseData() || changed;
  }
  
  /**
   * Each material must already have a header row, otherwise findHeaderDataRow throws. A null value
   * from the material never overwrites a stored value, and only real differences count as a
   * change.
   */
  private boolean updateHeaderPhaseData() {
    List<MESRtPhaseDataMatAlterIdent0010> allRtPhaseData = model.getAllRtPhaseData();
    
    boolean changed = false;
    for (IdentifiedMaterialDAO0710 material : model.getMatInputList()) {
      String materialIDExt = model.createPhaseDataMaterialID(material);
      MESRtPhaseDataMatAlterIdent0010 rtPhaseData = findHeaderDataRow(allRtPhaseData, materialIDExt);
      
      IMeasuredValue accountedQtyMV = material.getAccountedQtyMV();
      if ((accountedQtyMV != null) && (!accountedQtyMV.equals(rtPhaseData.getAccountedQty()))) {
        rtPhaseData.setAccountedQty((MeasuredValue)accountedQtyMV);
        changed = true;
      }
      
      String statusString = material.getStatusString();
      if ((statusString != null) && (!statusString.equals(rtPhaseData.getAccountingStatus()))) {
        rtPhaseData.setAccountingStatus(statusString);
        changed = true;
      }
      
      String plannedQtyWithLimits = material.getPlannedQtyWithLimits();
      if ((plannedQtyWithLimits != null) && (!plannedQtyWithLimits.equals(rtPhaseData.getPlannedQtyWithLimits()))) {
        rtPhaseData.setPlannedQtyWithLimits(plannedQtyWithLimits);
        changed = true;
      }
      
      String purePlannedQtyDisplStr = material.getPurePlannedQtyDisplayString();
      if ((purePlannedQtyDisplStr != null) && (!purePlannedQtyDisplStr.equals(rtPhaseData.getPlannedQtyDisplString()))) {
        rtPhaseData.setPlannedQtyDisplString(purePlannedQtyDisplStr);
        changed = true;
      }
      
      if (updateSublotsAndBatches(material, rtPhaseData)) {
        changed = true;
      }
    }
    return changed;
  }
  
  /**
   * Each of the three fields is compared and written on its own, and any one difference marks the
   * row as changed.
   */
  private boolean updateSublotsAndBatches(IdentifiedMaterialDAO0710 material, MESRtPhaseDataMatAlterIdent0010 rtPhaseData)
  {
    boolean changed = false;
    
    if (updateBlobInRtPhaseDataFromMaterial(material, rtPhaseData, 
      IdentifiedMaterialDAO0710::getRelatedBatchesSublotsDisplayString, 
      MESRtPhaseDataMatAlterIdent0010::getBatchSublotDisplString, 
      MESRtPhaseDataMatAlterIdent0010::setBatchSublotDisplString)) {
      changed = true;
    }
    if (updateBlobInRtPhaseDataFromMaterial(material, rtPhaseData, 
      AbstractMaterialDAO0710::getBatchStr, 
      MESRtPhaseDataMatAlterIdent0010::getBatchIDStr, 
      MESRtPhaseDataMatAlterIdent0010::setBatchIDStr)) {
      changed = true;
    }
    if (updateBlobInRtPhaseDataFromMaterial(material, rtPhaseData, 
      AbstractMaterialDAO0710::getSublot, 
      MESRtPhaseDataMatAlterIdent0010::getSublotIDStr, 
      MESRtPhaseDataMatAlterIdent0010::setSublotIDStr)) {
      changed = true;
    }
    return changed;
  }
  
  /**
   * Both sides are compared with null treated as empty. Examples: old "B1" and new "B1" give no
   * change. Old " " (the marker) and new "" count as already cleared, so no change. Old "B1" and
   * new "" set the empty value, and the workaround then writes the marker if the field still
   * reports a value.
   */
  private boolean updateBlobInRtPhaseDataFromMaterial(IdentifiedMaterialDAO0710 material, MESRtPhaseDataMatAlterIdent0010 rtPhaseData, Function<IdentifiedMaterialDAO0710, String> getterMaterial, Function<MESRtPhaseDataMatAlterIdent0010, String> getter, BiConsumer<MESRtPhaseDataMatAlterIdent0010, String> setter)
  {
    boolean changed = false;
    String newValue = convertNullToEmptyString(getterMaterial.apply(material));
    String oldValue = convertNullToEmptyString(getter.apply(rtPhaseData));
    if ((!newValue.equals(oldValue)) && 
      (!isWorkAroundEmptyValueSetAndDoClear(newValue, oldValue))) {
      setter.accept(rtPhaseData, newValue);
      workAroundClearBlobBug(rtPhaseData, newValue, oldValue, setter, getter);
      changed = true;
    }
    return changed;
  }
  
  private boolean isWorkAroundEmptyValueSetAndDoClear(String newValue, String oldValue)
  {
    return (newValue.equals("")) && (isWorkAroundValueForEmptySet(oldValue));
  }
  
  private String convertNullToEmptyString(String value) {
    return value == null ? "" : value;
  }
  
  /**
   * Acts only when a real value is being cleared and the field still reads non-empty after the
   * empty value was set. It then writes the single-space marker and logs an error if even that
   * does not read back as blank.
   */
  private void workAroundClearBlobBug(MESRtPhaseDataMatAlterIdent0010 rtPhaseData, String newValue, String oldValue, BiConsumer<MESRtPhaseDataMatAlterIdent0010, String> setter, Function<MESRtPhaseDataMatAlterIdent0010, String> getter)
  {
    if ((StringUtils.isEmpty(newValue)) && (StringUtils.isNotEmpty(oldValue)) && 
      (!isWorkAroundValueForEmptySet(oldValue)) && (StringUtils.isNotEmpty(getter.apply(rtPhaseData)))) {
      setter.accept(rtPhaseData, WORK_AROUND_BLOB_VALUE_FOR_EMPTY);
      LOGGER.debug("######################## after writing blank " + getter.apply(rtPhaseData) + " oldValue=" + oldValue);
      if (StringUtils.isNotBlank(getter.apply(rtPhaseData))) {
        LOGGER.error("************* WorkAround not successfull, blob not cleared. Value is " + getter.apply(rtPhaseData));
      }
    }
  }
  
  private boolean isWorkAroundValueForEmptySet(String oldValue) {
    return WORK_AROUND_BLOB_VALUE_FOR_EMPTY.equals(oldValue);
  }
  
  /**
   * Every row, headers and children alike, gets the current phase result key; rows that already
   * hold it are left alone.
   */
  private boolean updateResultInPhaseData() {
    boolean changed = false;
    
    String phaseResult = getModel().getPhaseResult().getKey();
    List<MESRtPhaseDataMatAlterIdent0010> allRtPhaseData = model.getAllRtPhaseData();
    for (MESRtPhaseDataMatAlterIdent0010 rtPhaseData : allRtPhaseData) {
      if (!phaseResult.equals(rtPhaseData.getResult())) {
        rtPhaseData.setResult(phaseResult);
        changed = true;
      }
    }
    return changed;
  }
  
  /**
   * Adding creates one child row per sublot. Its quantity is converted into the header's unit with
   * a converter for the first sublot's part, and the header total grows by the sublot quantity.
   * Removing finds the sublot's active child row, subtracts its quantity from the header and marks
   * the row unidentified instead of deleting it. A failed subtraction shows an error, but the row
   * is still marked. Callers in this class always pass a single sublot.
   */
  protected void updateDataRows(String materialID, String mfcPosition, String osiNumber, List<Sublot> sublots, String logisticUnitID, boolean add)
  {
    List<MESRtPhaseDataMatAlterIdent0010> allRtPhaseData = model.getAllRtPhaseData();
    
    String materialIDExt = model.createPhaseDataMaterialID(materialID, osiNumber);
    
    MESRtPhaseDataMatAlterIdent0010 headerData = findHeaderDataRow(allRtPhaseData, materialIDExt);
    MeasuredValue headerIdentifiedQty = headerData.getIdentifiedQty();
    
    IMeasuredValueConverter converter = sublots.isEmpty() ? null : 
      PartRelatedMeasuredValueUtilities.getMeasuredValueConverterForPart(sublots.get(0).getPart());
    for (Sublot sublot : sublots) {
      if (add) {
        MESRtPhaseDataMatAlterIdent0010 rtPhaseData = model.addRtPhaseData();
        rtPhaseData.setMaterialID(materialIDExt);
        rtPhaseData.setMfcPos(mfcPosition);
        rtPhaseData.setIsHeader(Boolean.valueOf(false));

        String batchName = sublot.getBatch().getUniqueName();
        rtPhaseData.setBatchIDStr(batchName);
        String sublotName = sublot.getUniqueName();
        rtPhaseData.setSublotIDStr(sublotName);
        String relatedBatchesSublotsDisplayString = model.createRelatedBatchesSublotsDisplayString(batchName, sublotName, "");

        rtPhaseData.setBatchSublotDisplString(relatedBatchesSublotsDisplayString);
        rtPhaseData.setLogisticUnitID(logisticUnitID);
        MeasuredValue qty = (MeasuredValue)model.convertMeasuredValue(sublot.getQuantity(), headerIdentifiedQty.getUnitOfMeasure(), converter);
        
        rtPhaseData.setIdentifiedQty(qty);
        rtPhaseData.setIsUnidentified(Boolean.valueOf(false));
        rtPhaseData.setLocalIdentified(Boolean.valueOf(true));
        rtPhaseData.setResult(getModel().getPhaseResult().getKey());
        
        model.addLocalIdentifiedSublot(sublot);
        try {
          headerIdentifiedQty = 
            (MeasuredValue)MeasuredValueUtilities.addArgsOptional(headerIdentifiedQty, sublot.getQuantity(), converter);
        }
        catch (MESIncompatibleUoMException e)
        {
          throw new MESRuntimeException(e);
        }
      } else {
        MESRtPhaseDataMatAlterIdent0010 data = findDataRowForSublot(allRtPhaseData, materialIDExt, sublot);
        if (data != null) {
          try {
            headerIdentifiedQty = (MeasuredValue)headerIdentifiedQty.subtract(data.getIdentifiedQty());
          } catch (Exception e) {
            ProductPhaseSwingHelper.showErrorDlg(e.getLocalizedMessage());
          }
          data.setIsUnidentified(Boolean.valueOf(true));
          model.removeLocalIdentifiedSublot(sublot);
        }
      }
    }
    // The header total is written once, after all sublots are processed, so a thrown exception
    // leaves the header unchanged.
    headerData.setIdentifiedQty(headerIdentifiedQty);
  }
  
  /**
   * Returns the first header row with the extended material ID, and throws when there is none, so
   * callers must not run before the header rows exist.
   */
  private MESRtPhaseDataMatAlterIdent0010 findHeaderDataRow(List<MESRtPhaseDataMatAlterIdent0010> allRtPhaseData, String materialIDExt) {
    for (MESRtPhaseDataMatAlterIdent0010 data : allRtPhaseData) {
      if ((data.getIsHeader().booleanValue()) && (data.getMaterialID().equals(materialIDExt))) {
        return data;
      }
    }
    throw new MESRuntimeException("The specified material ID cannot be found in the phase data");
  }
  
  /**
   * Only active child rows count; rows already marked unidentified are ignored, so a second undo
   * of the same sublot finds nothing and leaves the header alone.
   */
  private MESRtPhaseDataMatAlterIdent0010 findDataRowForSublot(List<MESRtPhaseDataMatAlterIdent0010> allRtPhaseData, String materialIDExt, Sublot sublot)
  {
    for (MESRtPhaseDataMatAlterIdent0010 data : allRtPhaseData) {
      if ((!data.getIsHeader().booleanValue()) && (data.getMaterialID().equals(materialIDExt)) && 
        (data.getSublotIDStr().equals(sublot.getUniqueName())) && 
        (!data.getIsUnidentified().booleanValue())) {
        return data;
      }
    }
    return null;
  }
  
  /**
   * Builds a new check suite from the phase parameters and the allocated batches of all materials.
   * This replaces the previous suite along with any per-sublot suites it held.
   */
  private void initChecks() {
    Map<String, Object> allocatedBatches = getAllocatedBatches(null);
    identCheckSuite = new PhaseIdentificationCheckSuite0710(
      getParameters(), allocatedBatches);
  }
  
  /**
   * A null filter covers all materials. Materials without batches are left out, and each entry
   * maps a material ID to the batch strings of all its positions.
   */
  private Map<String, Object> getAllocatedBatches(String materialIdFilter) {
    Map<String, Object> allocatedBatches = new HashMap<>();
    for (IdentifiedMaterialDAO0710 matInputParam : model.getMatInputList()) {
      String matId = matInputParam.getMaterialIDStr();
      String batches = matInputParam.getBatchStr();
      if ((matId != null) && ((materialIdFilter == null) || (matId.equals(materialIdFilter))) && 
        (batches != null) && (!batches.isEmpty())) {
        // Several positions of one material are joined. Example: "B1" and "B2, B3" for material M
        // give "B1, B2, B3".
        allocatedBatches.merge(matId, batches, (known, more) -> known + ", " + more);
      }
    }
    return allocatedBatches;
  }
  
  @Override
  protected MatIdentModel0710 createModel() {
    return new MatIdentModel0710(this);
  }
  
  @Override
  protected MatIdentView0710 createView(MatIdentModel0710 theModel) {
    return new MatIdentView0710(model, this);
  }
  
  @Override
  protected MatIdentExceptionView0710 createExceptionView(MatIdentModel0710 theModel) {
    // The order step must be initialized before the exception view is built from the model.
    model.initOrderStep();
    return new MatIdentExceptionView0710(theModel, this);
  }
  
  @Override
  protected ActionView0710 createActionView(MatIdentModel0710 theModel) {
    // Only the youngest runtime instance of the phase gets an action view; every other instance
    // gets null. Before the view is built, the order step is initialized, the checks are rebuilt
    // and the material list is refreshed.
    if (!isYoungestRtPhaseInstance()) {
      return null;
    }
    model.initOrderStep();
    initChecks();
    
    model.refreshMaterialsList();
    return new ActionView0710(theModel, this);
  }
  
  private boolean isYoungestRtPhaseInstance() {
    IS88ExecutionService execService = (IS88ExecutionService)ServiceFactory.getService(IS88ExecutionService.class);
    return execService.isYoungestRtPhase(getRtPhase());
  }
  
  /**
   * Messages are stopped first so that no refresh runs during completion. The report data is then
   * brought up to date before the phase data is logged and the output data is set.
   */
  protected void performPhaseCompletion() {
    if (messageController != null) {
      messageController.stopReceivingMessages();
    }
    generateReportData();
    model.logPhaseData("At Phase Completion");
    getModel().setPhaseOutputData();
  }
  
  /**
   * Refreshes first so every check sees current positions. Consumption runs last, so no sublot is
   * consumed when an earlier check fails, and a consumption failure locks the complete button.
   */
  protected boolean performPhaseCompletionCheck() {
    onRefresh();
    
    getView().reenableBarcodeScanning();
    
    if (!doCompletionChecks()) {
      return false;
    }
    if (!consumeSublots()) {
      getView().lockCompleteButton();
      return false;
    }
    return true;
  }
  
  /**
   * The open-position and unidentified-sublot errors block only when the result is DONE and no
   * force-completion exception was signed. Limit checks run in every case.
   */
  private boolean doCompletionChecks() {
    boolean isDone = getModel().isPhaseResultDone();
    boolean isForceCompletion = isForceCompletionExceptionSigned();
    if ((isDone) && (!isForceCompletion)) {
      String errorText = getCompletionErrors(false);
      if (!StringUtils.isEmpty(errorText)) {
        showErrorAndLockCompleteButton(errorText);
        return false;
      }
    }
    return doLimitChecks();
  }
  
  private boolean isForceCompletionExceptionSigned() {
    return isExceptionSigned(KEY_FORCE_COMPLETION);
  }
  
  /**
   * A pending warehouse error blocks completion outright. Old quantity range conditions are
   * cleared before the completion exception checker evaluates afresh, and a failed check locks the
   * complete button.
   */
  private boolean doLimitChecks() {
    if (model.isBlockedByWarehouseError()) {
      String signWarehouseErrorText = 
        I18nMessageUtility.getLocalizedMessage("PhaseProductMaterial0710", "SignWarehouseError_Error");
      ProductPhaseSwingHelper.showErrorDlg(signWarehouseErrorText);
      return false;
    }
    getModel().clearQuantityRangeConditions();
    MatIdentCompletionExceptions0710 exceptionsChecker = new MatIdentCompletionExceptions0710(this);
    if (!exceptionsChecker.checkAndHandleExceptions()) {
      getView().lockCompleteButton();
      return false;
    }
    return true;
  }
  
  /**
   * Collects up to three blocking reasons, one per line, and an empty string means nothing blocks.
   * With exceptionText set, the force-completion wording is used instead of the cannot-complete
   * wording. In auto consume mode the open-position check is the model's check for mandatory
   * positions without identifications; otherwise it is isMandatoryPositionOpen.
   */
  private String getCompletionErrors(boolean exceptionText) {
    StringBuilder errorTextBuilder = new StringBuilder();
    if (isAsProducedPlannedQtyNotYetCalculated()) {
      errorTextBuilder.append(getI18nError(getMsgIdCompletionError(exceptionText, 
        "AsProducedPredecessorStillOpen_Error")));
    }
    List<Sublot> sublotsToIdentify = getSublotsNeedToIdentify();
    if (!sublotsToIdentify.isEmpty()) {
      appendLineBreaksIfNeeded(errorTextBuilder);
      errorTextBuilder.append(getSublotsToIdentifyI18nError(exceptionText, sublotsToIdentify));
    }
    
    if (model.getAutoConsume().booleanValue()) {
      if (model.hasMandatoryPositionsWithoutIdentifications()) {
        appendLineBreaksIfNeeded(errorTextBuilder);
        errorTextBuilder.append(getI18nError(getMsgIdCompletionError(exceptionText, "NotAllMaterialIdentified_Error")));
      }
    }
    else if (isMandatoryPositionOpen()) {
      appendLineBreaksIfNeeded(errorTextBuilder);
      errorTextBuilder.append(getI18nError(getMsgIdCompletionError(exceptionText, "MatIdentPositionStillOpen_Error")));
    }

    return errorTextBuilder.toString();
  }
  
  /**
   * Prefixes the shared suffix. Example: "SublotsToIdentify_Error" becomes
   * "ForceCompletionSublotsToIdentify_Error" or "CannotCompleteSublotsToIdentify_Error".
   */
  private String getMsgIdCompletionError(boolean exceptionText, String mainPartMsgId)
  {
    String msgId;
    if (exceptionText) {
      msgId = "ForceCompletion" + mainPartMsgId;
    } else {
      msgId = "CannotComplete" + mainPartMsgId;
    }
    return msgId;
  }
  
  /**
   * A break is added only when text is already present, so there is no leading empty line.
   */
  private void appendLineBreaksIfNeeded(StringBuilder errorTextBuilder) {
    if (!StringUtils.isEmpty(errorTextBuilder.toString())) {
      errorTextBuilder.append(StringConstants.LINE_BREAK);
    }
  }

  /**
   * Sublot names are joined with ", " and passed as the single message argument.
   */
  private String getSublotsToIdentifyI18nError(boolean exceptionText, List<Sublot> sublotsToIdentify)
  {
    String sublotsAsString = sublotsToIdentify.stream().map(Keyed::getName).collect(Collectors.joining(", "));
    return 
      I18nMessageUtility.getLocalizedMessage(MSG_PACK, getMsgIdCompletionError(exceptionText, "SublotsToIdentify_Error"), new Object[] { sublotsAsString });
  }
  
  private void showErrorAndLockCompleteButton(String localizedError) {
    ProductPhaseSwingHelper.showErrorDlg(localizedError);
    getView().lockCompleteButton();
  }
  
  /**
   * Only positions with processing type 2 and a planned quantity mode other than NONE are asked
   * for sublots that were produced but not identified.
   */
  private List<Sublot> getSublotsNeedToIdentify()
  {
    List<Sublot> sublotsToIdentify = new ArrayList<>();
    for (OrderStepInput masterOSI : model.getMasterOSIsForPhase()) {
      if ((!isPlannedQtyModeNone(masterOSI)) && (masterOSI.getProcessingType() == 2)) {
        sublotsToIdentify.addAll(
          MaterialHelper0710.getOrderStepExecutionService()
          .getNotIdentifiedButProducedSublotsForTheOSI(masterOSI));
      }
    }
    
    return sublotsToIdentify;
  }
  
  /**
   * True as soon as any as-produced position still marks its planned quantity as not yet
   * calculated.
   */
  private boolean isAsProducedPlannedQtyNotYetCalculated() {
    for (OrderStepInput masterOsi : model.getMasterOSIsOfMaterialWithAsProduced()) {
      if (MesClassUtility.longToBool(MESNamedUDAOrderStepInput.getPlannedQtyNotYetCalculated(masterOsi), true)) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Runs the signed action. Additional identification runs with isAction true, so it consumes on
   * identification. Manual identification and scan identification run with false. Both undo keys
   * run undoIdent. Force completion, the warehouse error record and completion checks need no work
   * here, and any other key throws.
   */
  protected void exceptionTransactionCallback(String checkKey, IMESExceptionRecord exceptionRecord, IESignatureExecutor sigExecutor) {
    if (checkKey.equals(KEY_ADDITIONAL_ACTION))
    {
      handleIdentificationInTransaction(sigExecutor, true);
    } else if (checkKey.equals(KEY_MANUAL_EXC))
    {
      handleIdentificationInTransaction(sigExecutor, false);
    } else if ((checkKey.equals(KEY_UNDO_ACTION)) || 
      (checkKey.equals(KEY_UNDO_EXC)))
    {
      undoIdent();
    } else if (checkKey.equals(KEY_IDENTIFICATION))
    {
      handleIdentificationInTransaction(sigExecutor, false);
    }
    else if (!(KEY_FORCE_COMPLETION.equals(checkKey)) && !(checkKey.equals("RECORD_WAREHOUSE_ERROR_CHECK_KEY")) && 
      !(MatIdentCompletionExceptions0710.isCompletionCheck(checkKey)))
    {
      throw new MESRuntimeException("Action not supported! ");
    }
  }
  
  public void exceptionSigned(String checkKey) {
    exceptionSigned(checkKey, null);
  }
  
  /**
   * Runs after the signature is committed. A signed warehouse-error record clears the error and
   * resumes auto-completion. For additional identification, a warehouse error raised after the
   * commit is recorded as a system exception, shown, and then cleared. Force completion and
   * completion checks block the phase and trigger auto-completion, and force completion also
   * selects and disables the done button.
   */
  public void exceptionSigned(final String checkKey, MESRuntimeException afterCommitException) {
    if ("RECORD_WAREHOUSE_ERROR_CHECK_KEY".equals(checkKey)) {
      try (AutoWaitCursor waitCursor = new AutoWaitCursor(getView())) {
        model.resetLastWarehouseExceptionAndError();
        triggerAutoCompleteAfterReturnFromExceptionView();
      }
    } else {
      getView().refreshView();
      if ((checkKey.equals(KEY_ADDITIONAL_ACTION)) && 
        (afterCommitException != null) && 
        (((Object)afterCommitException instanceof WarehouseRuntimeException))) {
        WarehouseRuntimeException lastWHException = (WarehouseRuntimeException)(Object)afterCommitException;
        
        model.setLastWarehouseExceptionAndError(lastWHException, CONSUME_SUBLOT_WAREHOUSE_ERROR_MSG_ID);
        String erroMessage = model.createWarehouseErrorMessage(MSG_PACK, null, false);
        ProductPhaseSwingHelper.showErrorDlg(erroMessage);
        model.recordSystemTriggeredWarehouseInteractionException(erroMessage);
        model.resetLastWarehouseExceptionAndError();
      }
    }
    
    final boolean triggerAutoComplete = (KEY_FORCE_COMPLETION.equals(checkKey)) || 
      (MatIdentCompletionExceptions0710.isCompletionCheck(checkKey));
    if (KEY_FORCE_COMPLETION.equals(checkKey)) {
      getView().selectDoneButtonAndDisable();
    }
    if (triggerAutoComplete)
    {
      model.setPhaseBlocked();
      triggerAutoCompleteAfterReturnFromExceptionViewWithWaitCursor();
    }
  }
  
  private void triggerAutoCompleteAfterReturnFromExceptionViewWithWaitCursor() {
    try (AutoWaitCursor waitCursor = new AutoWaitCursor(getView())) {
      triggerAutoCompleteAfterReturnFromExceptionView();
    }
  }
  
  /**
   * A signed identification that still reports check errors or exceptions is turned into a
   * MESRuntimeException, so the callback does not return normally. Checked failures are wrapped
   * with their localized message only.
   */
  private void handleIdentificationInTransaction(IESignatureExecutor sigExecutor, boolean isAction)
  {
    IPhaseIdentificationCheckSuite0710 checksuite;
    try
    {
      checksuite = performIdentification(sigExecutor, isAction);
    } catch (MESException|DatasweepException e) {
      throw new MESRuntimeException(e.getLocalizedMessage());
    }
    String errorList = checksuite.getCollectedErrorMessage();
    if (!errorList.isEmpty()) {
      throw new MESRuntimeException(errorList);
    }
    String excList = checksuite.getCollectedExceptionMessage();
    if (!excList.isEmpty()) {
      throw new MESRuntimeException(excList);
    }
  }

  @Override
  public void onWarehouseErrorRecordRequest()
  {
    model.fillRecordWarehouseErrorException(MSG_PACK, null);
  }
  
  /**
   * Runs an unsigned identification on the scanned barcode. When no check reports anything, the
   * sublots are already identified by the time the result is evaluated. Otherwise the evaluation
   * opens the warning dialog and the exception signature.
   */
  @Override
  public void onIdent()
  {
    if (!isIdentificationAllowed()) {
      return;
    }
    IPhaseIdentificationCheckSuite0710 checksuite;
    try {
      identifiedItem = getIdentifiedItemByBarcode(getView().getEnteredBarcode());
      boolean onPostAction = false;
      
      checksuite = performIdentification(null, onPostAction);
    }
    catch (MESException|DatasweepException e) {
      ProductPhaseSwingHelper.showErrorDlg(e.getLocalizedMessage());
      return;
    }
    evaluateIdentificationRequestResult(checksuite);
  }
  
  /**
   * The order sets the feedback: a warehouse block shows its error, must-loop shows its own error,
   * and a blocked phase returns false with no dialog.
   */
  private boolean isIdentificationAllowed() {
    if (model.isBlockedByWarehouseError()) {
      String signWarehouseErrorText = 
        I18nMessageUtility.getLocalizedMessage("PhaseProductMaterial0710", "SignWarehouseError_Error");
      
      ProductPhaseSwingHelper.showErrorDlg(signWarehouseErrorText);
      return false;
    }
    if (noFurtherIdentifcation()) {
      showMustLoopError();
      return false;
    }
    return !model.isPhaseBlocked();
  }
  
  /**
   * In must-loop mode one identification per loop is allowed; undoIdent clears the done flag,
   * which allows the next one.
   */
  private boolean noFurtherIdentifcation() {
    return (model.mustLoop()) && (model.isIdentificationDone());
  }
  
  private void showMustLoopError() {
    String localizedError = 
      I18nMessageUtility.getLocalizedMessage(MSG_PACK, "MustLoopAfterIdentification_Error");
    ProductPhaseSwingHelper.showErrorDlg(localizedError);
  }
  
  /**
   * Errors end the flow with a dialog, which is a details dialog for a logistic unit. With no
   * exceptions and no SCL messages, the identification already happened, so only the view is
   * refreshed. Otherwise a warning lists the exceptions and SCL messages, and only choice 0 goes
   * on to build the signature text and risk class.
   */
  private void evaluateIdentificationRequestResult(IPhaseIdentificationCheckSuite0710 checksuite) {
    String errorList = checksuite.getCollectedErrorMessage();
    if (!errorList.isEmpty()) {
      if (identifiedItem.isLogisticUnit()) {
        String errorMsg = I18nMessageUtility.getLocalizedMessage(MSG_PACK, 
          "LUCannotIdentifyErrors_ErrorMsg", new String[] {identifiedItem.getName() });
        ErrorDialogWithDetails dialog = new ErrorDialogWithDetails();
        dialog.showDialog(errorMsg, errorList);
      } else {
        ProductPhaseSwingHelper.showErrorDlg(errorList);
      }
      return;
    }
    String excList = checksuite.getCollectedExceptionMessage();
    if ((excList.isEmpty()) && (MapUtils.isEmpty(sclCheckExceptionMessage))) {
      getView().refreshView();
      return;
    }
    
    PhaseWarningDialog excDialog = new PhaseWarningDialog();
    StringBuilder stringBuilderExcDialog = new StringBuilder();
    if (MapUtils.isNotEmpty(sclCheckExceptionMessage)) {
      sclCheckExceptionMessage.forEach((k1, v1) -> {
        stringBuilderExcDialog.append(StringConstants.LINE_BREAK);
        stringBuilderExcDialog.append(StringUtils.join(v1, ","));
      });
      excList = excList + stringBuilderExcDialog;
    }
    int userChoice = excDialog.showDialog(excList);
    if (userChoice != 0) {
      return;
    }
    
    // Holds the highest risk among the SCL definitions that contribute text; it starts at zero, so
    // only the check suite's risk counts when none contributes.
    AtomicLong maxRisk = new AtomicLong();
    String exceptionText;
    // For a logistic unit the text is the logistic unit message plus the suite's extended
    // exceptions; SCL parameter texts are added only for a single sublot.
    if (identifiedItem.isLogisticUnit()) {
      StringBuilder exceptionTextBuilder = new StringBuilder(I18nMessageUtility.getLocalizedMessage(MSG_PACK, 
        "LUIdentMsg", new Object[] { identifiedItem.getName() }));
      exceptionTextBuilder.append(StringConstants.LINE_BREAK);
      exceptionTextBuilder.append(StringConstants.LINE_BREAK);
      exceptionTextBuilder.append(checksuite.getCollectedExtendedExceptionMessage());
      exceptionText = exceptionTextBuilder.toString();
    } else {
      exceptionText = checksuite.getCollectedExtendedExceptionMessage();
      StringBuilder stringBuilder = new StringBuilder();
      if (!StringUtils.isEmpty(exceptionText)) {
        stringBuilder.append(exceptionText);
      }
      int loopCount = 1;
      for (Map.Entry<String, List<String>> item : sclCheckExceptionMessage.entrySet()) {
        String k = item.getKey();
        List<String> v = item.getValue();
        String msg = "";
        if ((CollectionUtils.isNotEmpty(v)) && (Objects.nonNull(sclKeyExceptionMap.get(k))) && 
          (sclKeyExceptionMap.get(k).getEnabled().booleanValue())) {
          msg = sclKeyExceptionMap.get(k).getMessage();
          System.out.println(k + "\t" + maxRisk.get());
          maxRisk.set(Math.max(sclKeyExceptionMap.get(k).getRiskAssessment().longValue(), maxRisk.get()));
          System.out.println(k + "\t" + msg);
          System.out.println(k + "\t" + maxRisk.get());
          stringBuilder.append(StringConstants.LINE_BREAK);
          stringBuilder.append(StringConstants.LINE_BREAK);
          stringBuilder.append(msg);
          stringBuilder.append(StringConstants.LINE_BREAK);
          stringBuilder.append(StringConstants.LINE_BREAK);
          stringBuilder.append(StringUtils.join(v, ","));
        }
      }
      exceptionText = stringBuilder.toString();
    }
    // The risk class comes from the higher of the check suite's maximum risk and the SCL maximum;
    // signing this exception runs the signed identification through KEY_IDENTIFICATION.
    String riskClass = ChoiceLists0710.getRiskClass(Long.valueOf(Math.max(checksuite.getCollectedMaxRisk(), maxRisk.get())));
    displayException(KEY_IDENTIFICATION, riskClass, exceptionText);
  }
  
  /**
   * Only the must-loop rule is checked here, not the warehouse block or the phase block.
   * Pre-checks run without identifying, and the identification happens in the callback after
   * KEY_MANUAL_EXC is signed.
   */
  @Override
  public void onManualIdent(String itemId)
  {
    try
    {
      if (noFurtherIdentifcation()) {
        showMustLoopError();
        return;
      }
      identifiedItem = getIdentifiedItemByIdentifier(itemId);
      boolean onPostAction = false;
      IPhaseIdentificationCheckSuite0710 checkSuite = executePreChecks(onPostAction);
      displayException(
        KEY_MANUAL_EXC, checkSuite);
    } catch (MESException e) {
      ProductPhaseSwingHelper.showErrorDlg(e.getLocalizedMessage());
    }
  }
  
  @Override
  public void onUndoIdent(String itemId)
  {
    undo(itemId, false);
  }
  
  /**
   * Has no must-loop check, and its pre-checks also consider completed positions, so material can
   * be added to positions that are already finished.
   */
  @Override
  public void onAdditionalIdent(String itemId)
  {
    try {
      identifiedItem = getIdentifiedItemByIdentifier(itemId);
      boolean onPostAction = true;
      IPhaseIdentificationCheckSuite0710 checkSuite = 
        executePreChecks(onPostAction);
      displayException(
        KEY_ADDITIONAL_ACTION, checkSuite);
    } catch (MESException e) {
      ProductPhaseSwingHelper.showErrorDlg(e.getLocalizedMessage());
    }
  }
  
  @Override
  public void onUndoIdentAction(String itemId) {
    undo(itemId, true);
  }
  
  /**
   * checkForUndo runs before the dialog so that buildParamsForUndo can list the sublots concerned.
   * It also records the master positions that undoIdent locks. A failed check shows a details
   * dialog when it carries detail text.
   */
  private void undo(String itemId, boolean isAction) {
    try {
      identifiedItem = getIdentifiedItemByIdentifier(itemId);
    } catch (MESException e1) {
      ProductPhaseSwingHelper.showErrorDlg(e1.getLocalizedMessage());
      return;
    }
    String checkKey;
    try {
      checkForUndo();
      checkKey = isAction ? KEY_UNDO_ACTION : KEY_UNDO_EXC;
    } catch (MESIncompatibleUoMException e) {
      ProductPhaseSwingHelper.showErrorDlg(e.getLocalizedMessage());
      return;
    } catch (UndoCheckFailedException e) {
      if (StringUtils.isNotEmpty(e.getDetailedMessage())) {
        ErrorDialogWithDetails dialog = new ErrorDialogWithDetails();
        dialog.showDialog(e.getLocalizedMessage(), e.getDetailedMessage());
      } else {
        ProductPhaseSwingHelper.showErrorDlg(e.getLocalizedMessage());
      }
      return;
    }
    displayException(
      checkKey, null);
  }

  /**
   * Check errors block with a dialog. Otherwise the base text and risk come from the action's
   * parameter, and check exceptions need confirmation with choice 0. They are then placed before
   * the base text, and the risk becomes the higher of the two. Returns the result of the
   * three-argument displayException.
   */
  private boolean displayException(String checkKey, IPhaseIdentificationCheckSuite0710 checkSuite)
  {
    if ((checkSuite != null) && (!checkSuite.getCollectedErrorMessage().isEmpty())) {
      if (identifiedItem.isLogisticUnit()) {
        String errorMsg = I18nMessageUtility.getLocalizedMessage(MSG_PACK, 
          "LUCannotIdentifyErrors_ErrorMsg", new String[] {identifiedItem.getName() });
        ErrorDialogWithDetails dialog = new ErrorDialogWithDetails();
        dialog.showDialog(errorMsg, checkSuite.getCollectedErrorMessage());
      } else {
        ProductPhaseSwingHelper.showErrorDlg(checkSuite.getCollectedErrorMessage());
      }
      return false;
    }
    StringBuilder buffer = new StringBuilder();
    long riskClass = getActionInfo(checkKey, buffer);
    String message = buffer.toString();
    if ((checkSuite != null) && (!checkSuite.getCollectedExceptionMessage().isEmpty())) {
      String exceptions = checkSuite.getCollectedExceptionMessage();
      PhaseWarningDialog excDialog = new PhaseWarningDialog();
      int userChoice = excDialog.showDialog(exceptions);
      if (userChoice != 0) {
        return false;
      }
      buffer = new StringBuilder();
      buffer.append(checkSuite.getCollectedExtendedExceptionMessage());
      buffer.append(StringConstants.LINE_BREAK);
      buffer.append(StringConstants.LINE_BREAK);
      buffer.append(message);
      message = buffer.toString();
      riskClass = Math.max(riskClass, checkSuite.getCollectedMaxRisk());
    }
    return 
      displayException(checkKey, ChoiceLists0710.getRiskClass(Long.valueOf(riskClass)), message);
  }
  
  /**
   * Each of the four keys maps to a parameter name, which supplies an optional leading text and
   * the risk, and to a message ID that depends on whether a logistic unit or a sublot was
   * identified. Undo keys get the sublot list with quantities as arguments. Any other key throws.
   */
  private long getActionInfo(String checkKey, StringBuilder buffer) {
    String messageId;
    Object[] params;
    if ((checkKey.equals(KEY_UNDO_ACTION)) || (checkKey.equals(KEY_UNDO_EXC)))
    {
      params = buildParamsForUndo();
    }
    else {
      params = new Object[] { identifiedItem.getDisplayString() };
    }
    String parameterName;
    switch (checkKey) {
    case KEY_ADDITIONAL_ACTION: 
      parameterName = "Post - Identify additionally";
      messageId = identifiedItem.isLogisticUnit() ? "LUAdditionalIdentMsg" : "AdditionalIdentMsg";
      break;
    case KEY_MANUAL_EXC: 
      parameterName = "Identify manually";
      messageId = identifiedItem.isLogisticUnit() ? "LUIdentMsg" : "IdentMsg";
      break;
    case KEY_UNDO_ACTION: 
      parameterName = "Post - Undo identification";
      messageId = identifiedItem.isLogisticUnit() ? "LUUndoIdentMsg" : "UndoIdentMsg";
      break;
    case KEY_UNDO_EXC: 
      parameterName = "Undo identification";
      messageId = identifiedItem.isLogisticUnit() ? "LUUndoIdentMsg" : "UndoIdentMsg";
      break;
    default: 
      throw new MESRuntimeException("Action not supported! ");
    }
    String messageFromParameter = model.getExceptionTextFromParameter(parameterName);
    if (messageFromParameter != null) {
      buffer.append(messageFromParameter);
    }
    appendMessage(buffer, messageId, params);
    return model.getExceptionRiskFromParameter(parameterName).longValue();
  }
  
  /**
   * A logistic unit gives one argument: its ID, a line break, then one line per sublot with name
   * and quantity. A sublot gives two arguments: its display string and its quantity.
   */
  private Object[] buildParamsForUndo() {
    Object[] params;
    if (identifiedItem.isLogisticUnit()) {
      List<String> sublotsDisplayString = new ArrayList<>();
      for (Sublot sublot : sublotsForUndoLUIdentification) {
        String displayStringSublot = I18nMessageUtility.getLocalizedMessage(MSG_PACK, 
          "LUUndoIdentSublotElementMsg", new Object[] {sublot.getUniqueName(), getQtyDisplayString(sublot) });
        sublotsDisplayString.add(displayStringSublot);
      }
      String displayString = identifiedItem.getLogisticUnit() + StringConstants.LINE_BREAK + 
        StringUtilsEx.buildSeparatedListForUI(sublotsDisplayString, Integer.MAX_VALUE, 
        StringConstants.LINE_BREAK);
      params = new Object[] { displayString };
    } else {
      params = new Object[] { identifiedItem.getDisplayString(), getQtyDisplayString(identifiedItem.getSublot()) };
    }
    return params;
  }
  
  private String getQtyDisplayString(Sublot sublot) {
    return new MeasuredValueWrapper(sublot.getQuantity()).getDrawString();
  }
  
  /**
   * The localized message is separated from existing text by a line break; a null buffer is
   * ignored.
   */
  private void appendMessage(StringBuilder extendedMessage, String messageId, Object[] msgParams) {
    if (extendedMessage != null) {
      if (extendedMessage.length() > 0) {
        extendedMessage.append(StringConstants.LINE_BREAK);
      }
      extendedMessage.append(I18nMessageUtility.getLocalizedMessage(MSG_PACK, messageId, msgParams));
    }
  }
  
  /**
   * Forcing is offered only when getCompletionErrors(true) reports something; otherwise an error
   * says there is nothing to force. The text is the optional parameter text, the standard text and
   * the error list, and the risk comes from the force-completion parameter.
   */
  @Override
  public void onForceCompletion()
  {
    String messageFromParameter = model.getExceptionTextFromParameter(PARAM_FORCE_COMPLETION);
    StringBuilder buffer = new StringBuilder();
    if (StringUtils.isNoneBlank(new CharSequence[] { messageFromParameter })) {
      buffer.append(messageFromParameter);
      buffer.append(StringConstants.LINE_BREAK);
    }
    buffer.append(I18nMessageUtility.getLocalizedMessage(MSG_PACK, "ForceCompletionExceptionText"));

    String errorText = getCompletionErrors(true);
    if (!StringUtils.isEmpty(errorText)) {
      buffer.append(StringConstants.LINE_BREAK);
      buffer.append(errorText);
      String exceptionText = buffer.toString();
      long risk = model.getExceptionRiskFromParameter(PARAM_FORCE_COMPLETION).longValue();
      displayException(KEY_FORCE_COMPLETION, ChoiceLists0710.getRiskClass(Long.valueOf(risk)), 
        exceptionText);
    } else {
      ProductPhaseSwingHelper.showErrorDlg(I18nMessageUtility.getLocalizedMessage(MSG_PACK, "NoErrorsToBeForced_Error"));
    }
  }

  @Override
  public void onRefresh()
  {
    boolean tryCalculationOfPlannedQty = false;
    refreshModelAndView(tryCalculationOfPlannedQty);
  }
  
  @Override
  protected void handleBarcode(String barcode)
  {
    // The barcode is copied into the input field because onIdent reads it back through
    // getEnteredBarcode. Identification starts only while the phase is active and focused.
    super.handleBarcode(barcode);
    getView().getInputField().setText(barcode);
    if (model.getAdditionalBarcodeSupport().booleanValue()) {
    }
    if ((getModel().getStatus().equals(IPhaseExecutor.Status.ACTIVE)) && (model.isFocused())) {
      getView().getEventListener().onIdent();
    }
  }
  
  @Override
  public void onDoneButtonPressed()
  {
    // The chosen result is read by doCompletionChecks and written into every phase data row by
    // updateResultInPhaseData.
    model.setPhaseResult(PhaseResult0710.DONE);
  }
  
  @Override
  public void onStopButtonPressed()
  {
    model.setPhaseResult(PhaseResult0710.STOP);
  }
  
  @Override
  public void onContinueButtonPressed()
  {
    model.setPhaseResult(PhaseResult0710.CONTINUE);
  }
}
