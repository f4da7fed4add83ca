/*
 * Runs the phase interactively. main loads a properties file, and fillHost turns its prefixed
 * entries into parts, sublots, outputs, inputs, parameters and prior identifications in the host
 * context. run then starts an executor on the Swing thread and lays out its views below a host
 * control panel. That panel sends barcodes to the executor, completes predecessor outputs, toggles
 * warehouse failure and restarts or replaces the runtime phase, each time rebuilding the frame
 * through run. The maps fillHost fills are read later by those actions, so fillHost must finish
 * first.
 */
package com.talvaria.scl.example;

import com.datasweep.compatibility.client.ATRow;
import com.datasweep.compatibility.client.Batch;
import com.datasweep.compatibility.client.Location;
import com.datasweep.compatibility.client.MeasuredValue;
import com.datasweep.compatibility.client.OrderStep;
import com.datasweep.compatibility.client.OrderStepInput;
import com.datasweep.compatibility.client.OrderStepOutput;
import com.datasweep.compatibility.client.Part;
import com.datasweep.compatibility.client.Station;
import com.datasweep.compatibility.client.Sublot;
import com.datasweep.compatibility.client.User;
import com.datasweep.compatibility.client.WorkCenter;
import com.datasweep.compatibility.ui.Time;
import com.datasweep.plantops.common.measuredvalue.UnitOfMeasure;
import com.talvaria.mes.apps.ebr.ifc.phase.IPhaseExecutor;
import com.talvaria.mes.commons.base.ifc.nameduda.MESNamedUDAOrderStepInput;
import com.talvaria.mes.commons.base.ifc.nameduda.MESNamedUDASublot;
import com.talvaria.mes.commons.base.ifc.services.PCContext;
import com.talvaria.mes.services.inventory.ifc.checks.IdentificationCheckSuite;
import com.talvaria.mes.services.s88.ifc.execution.IMESRtPhase;
import com.talvaria.mes.services.s88.ifc.execution.MESRtPhase;
import com.talvaria.mes.services.s88.ifc.recipe.MESMaterialParameter;
import com.talvaria.mes.services.s88.ifc.recipe.MESPhase;
import com.talvaria.mes.services.s88.ifc.recipe.MESProcessParameter;
import com.talvaria.mes.services.s88.ifc.recipe.PlannedQuantityMode;
import com.talvaria.mes.shared.product.material.messaging.MatIdentMessage0710Controller;
import com.talvaria.mes.shared.product.material.util.MaterialHelper0710;
import com.talvaria.scl.phase.materialalternativeidentification0001.MESRtPhaseDataMatAlterIdent0010Filter;
import com.talvaria.scl.phase.materialalternativeidentification0001.MESRtPhaseOutputMatAlterIdent0010Filter;
import com.talvaria.scl.phase.materialalternativeidentification0001.RtPhaseExecutorMatAlterIdent0010;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Plays the MES host's part for the phase: fills the host stand-in from a data file (the one named
 * on the command line, else phase-example.properties beside this class), runs the phase as the host
 * does and shows its main, exception and action views with the host's controls. When the phase
 * completes, its report rows and output row are printed as the host's batch record.
 */
public final class PhaseHostExample {
	/**
	 * The raw data file; every lookup below reads it through entries or getProperty.
	 */
	private final Properties data;
	private final Map<String, Part> parts = new HashMap<>();
	private final Map<String, Batch> batches = new HashMap<>();
	private final Map<String, Location> locations = new HashMap<>();
	private final Map<String, Sublot> sublots = new HashMap<>();
	/**
	 * Each predecessor output with the quantity it reports once completed. Insertion follows the
	 * ascending IDs from entries, and both input's lookup by name and the completion button
	 * iterate in this order.
	 */
	private final Map<OrderStepOutput, MeasuredValue> outputs = new LinkedHashMap<>();
	private final JFrame frame = new JFrame();
	private OrderStep orderStep;
	private MESPhase phase;
	/**
	 * Set anew by each run, so the scanner and the restart button always act on the executor
	 * started last.
	 */
	private RtPhaseExecutorMatAlterIdent0010 executor;

	private PhaseHostExample(Properties data) {
		this.data = data;
	}

	public static void main(String[] args) throws Exception {
		Properties data = new Properties();
		// Both sources are read as UTF-8: Files.newBufferedReader defaults to it, and the resource
		// reader names it.
		try (Reader reader = args.length > 0 ? Files.newBufferedReader(Path.of(args[0]))
			: new InputStreamReader(PhaseHostExample.class.getResourceAsStream("phase-example.properties"), StandardCharsets.UTF_8)) {
			data.load(reader);
		}
		PhaseHostExample host = new PhaseHostExample(data);
		// The data is filled before the Swing task is queued, so it is complete when the phase
		// starts.
		host.fillHost();
		// The first runtime phase of the step is created and started on the event dispatch thread,
		// where all later button actions also run.
		SwingUtilities.invokeLater(() -> host.run(new MESRtPhase(host.phase, host.orderStep)));
	}

	private void fillHost() throws Exception {
		// Resets the shared host context, discarding anything a previous fill put there.
		var host = PCContext.reset();
		// Three fields: the user's ID and two name fields; the default gives an ID with empty
		// names.
		String[] user = fields(data.getProperty("user", "OPERATOR"), 3);
		host.setCurrentUser(new User(user[0], user[1], user[2]));
		// Station name, work center and a comma list of locations; the default has no third field,
		// so the work center gets no locations.
		String[] station = fields(data.getProperty("station", "STATION;WORKCENTER"), 3);
		WorkCenter workCenter = new WorkCenter(station[1]);
		list(station[2]).forEach(name -> workCenter.getLocations().add(location(name)));
		host.setStation(new Station(station[0], workCenter));
		// part.<number> gives two fields, the second being the unit of measure.
		entries("part.").forEach((number, value) -> {
			String[] f = fields(value, 2);
			parts.put(number, new Part(number, f[0], UnitOfMeasure.of(f[1])));
		});
		// sublot.<name> fields are part, batch, quantity, location, logistic unit, creation time,
		// expiry and open expiration; empty fields leave the attribute null. Sublots naming the
		// same batch share one Batch object through computeIfAbsent.
		entries("sublot.").forEach((name, value) -> {
			String[] f = fields(value, 8);
			Part part = get(parts, f[0]);
			Sublot sublot = new Sublot(name, part, batches.computeIfAbsent(f[1], Batch::new), quantity(f[2], part));
			sublot.setLocation(f[3].isEmpty() ? null : location(f[3]));
			sublot.setLogisticUnit(f[4].isEmpty() ? null : f[4]);
			sublot.setCreationTime(time(f[5]));
			sublot.setExpiryDate(time(f[6]));
			MESNamedUDASublot.setOpenExpirationDate(sublot, time(f[7]));
			sublots.put(name, sublot);
			host.addSublot(sublot);
		});
		// Batches are registered after the sublot loop, once the map holds every batch named.
		host.getBatches().addAll(batches.values());
		// output.<name> fields are part, the quantity reported on completion, and a comma list of
		// sublots already produced. Outputs are built before inputs, which look them up by name.
		entries("output.").forEach((name, value) -> {
			String[] f = fields(value, 3);
			OrderStepOutput output = new OrderStepOutput(name, get(parts, f[0]));
			list(f[2]).forEach(sublot -> output.getProducedSublots().add(get(sublots, sublot)));
			outputs.put(output, quantity(f[1], output.getPart()));
		});
		orderStep = new OrderStep(data.getProperty("orderstep", "ORDERSTEP"));
		host.addOrderStep(orderStep);
		// Inputs are added in ascending name order, since entries sorts its keys.
		entries("input.").forEach((name, value) -> orderStep.addOrderStepInput(input(name, fields(value, 9))));
		// consumed.<input name> sets the total consumed quantity of each input bearing that name.
		entries("consumed.").forEach((name, value) -> orderStep.getOrderStepInputs().stream().filter(osi -> osi.getName().equals(name))
			.forEach(osi -> MESNamedUDAOrderStepInput.setTotalConsumedQuantity(osi, quantity(value, osi.getPart()))));
		phase = new MESPhase(data.getProperty("phase", "PHASE"));
		// param.<id> is name;column=value;...; the ID only orders the entries, and the name comes
		// from the first field. matparam adds a part as the second field.
		entries("param.").values().stream().map(value -> fields(value, 1))
			.forEach(f -> phase.getProcessParameters().add(new MESProcessParameter(f[0], row(f[0], f, 1))));
		entries("matparam.").values().stream().map(value -> fields(value, 2))
			.forEach(f -> phase.getMaterialParameters().add(new MESMaterialParameter(f[0], get(parts, f[1]), row(f[0], f, 2))));
		// otherstep.<name> lists sublots that each get their own input in a separate order step
		// and are identified there. Their batches are therefore already identified elsewhere when
		// the phase starts.
		for (Map.Entry<String, String> other : entries("otherstep.").entrySet()) {
			OrderStep step = new OrderStep(other.getKey());
			host.addOrderStep(step);
			for (String sublot : list(other.getValue())) {
				OrderStepInput osi = new OrderStepInput(step.getName() + "/" + sublot, get(sublots, sublot).getPart(), null);
				MESNamedUDAOrderStepInput.setPosition(osi, osi.getName());
				step.addOrderStepInput(osi);
				identify(step, sublot);
			}
		}
		// identified lists sublots identified on this order step before the phase starts, each on
		// the first input of its part.
		for (String sublot : list(data.getProperty("identified", ""))) {
			identify(orderStep, sublot);
		}
		// A missing property parses as false.
		host.setWarehouseFailing(Boolean.parseBoolean(data.getProperty("warehouse.failing")));
	}

	/**
	 * Fields are part, position, planned, low limit, high limit, planned quantity mode, processing
	 * type, predecessor output name and a comma list of allocated sublots. An empty mode means
	 * AS_PLANNED and an empty type means 0.
	 */
	private OrderStepInput input(String name, String[] f) {
		Part part = get(parts, f[0]);
		OrderStepInput osi = new OrderStepInput(name, part, quantity(f[2], part));
		MESNamedUDAOrderStepInput.setPosition(osi, f[1]);
		osi.setLimits(quantity(f[3], part), quantity(f[4], part));
		osi.setPlannedQuantityMode(PlannedQuantityMode.valueOf(f[5].isEmpty() ? "AS_PLANNED" : f[5]));
		osi.setProcessingType(f[6].isEmpty() ? 0 : Long.parseLong(f[6]));
		// A name that no output has leaves the input without a predecessor output.
		osi.setOrderStepOutput(outputs.keySet().stream().filter(output -> output.getName().equals(f[7])).findFirst().orElse(null));
		list(f[8]).forEach(sublot -> osi.getAllocatedSublots().add(get(sublots, sublot)));
		// AS_PRODUCED inputs start flagged as not yet calculated, so their plan waits for the
		// predecessor's messages.
		if (osi.getPlannedQuantityMode() == PlannedQuantityMode.AS_PRODUCED) {
			MESNamedUDAOrderStepInput.setPlannedQtyNotYetCalculated(osi, Long.valueOf(1));
		}
		return osi;
	}

	/** Has the host identify the sublot for the first input of its part in the order step. */
	private void identify(OrderStep step, String sublotName) throws Exception {
		Sublot sublot = get(sublots, sublotName);
		// Parts are compared by identity, which matches here because sublots and inputs both take
		// their Part from the parts map. orElseThrow fails with NoSuchElementException when the
		// step has no input for the part.
		OrderStepInput input = step.getOrderStepInputs().stream().filter(osi -> osi.getPart() == sublot.getPart()).findFirst().orElseThrow();
		var service = MaterialHelper0710.getOrderStepExecutionService();
		// Identifies by the input's position with an empty IdentificationCheckSuite; the remaining
		// arguments are null or empty.
		service.identifySublotsForOSIsAndSplitIfNecessary(List.of(service.createIdentificationSublotData(sublot, null,
			MESNamedUDAOrderStepInput.getPosition(input), null, null, new IdentificationCheckSuite(), List.of())));
	}

	/** Runs the phase as the host does and shows its views; a phase shown before hears no more messages. */
	private void run(IMESRtPhase rtPhase) {
		// Cleared before the executor is built and started, so any receivers they register are
		// kept.
		PCContext.getFunctions().getMessageReceivers().clear();
		executor = new RtPhaseExecutorMatAlterIdent0010(this::printBatchRecord, rtPhase);
		executor.startPhase();
		JPanel lower = new JPanel(new GridLayout(2, 1));
		lower.add(titled(executor.getExceptionView(), "Exception view"));
		// getActionView can return null, and a null component cannot be titled or added, so a
		// label takes its place.
		lower.add(titled(executor.getActionView() != null ? executor.getActionView()
			: new JLabel("No action view: this is not the youngest instance of the phase."), "Action view"));
		// Emptying the content pane lets a restart or next instance reuse this frame instead of
		// stacking views.
		frame.getContentPane().removeAll();
		frame.add(hostPanel(), BorderLayout.NORTH);
		frame.add(titled(executor.getView(), "Main view"), BorderLayout.CENTER);
		frame.add(lower, BorderLayout.SOUTH);
		// The runtime phase key in the title tells instances apart after Next instance.
		frame.setTitle(phase.getName() + " - order step " + orderStep.getName() + " - runtime phase " + rtPhase.getKey());
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	/** Scanner, predecessor's outputs completed, failing warehouse, the phase run again (restart, next instance). */
	private JPanel hostPanel() {
		JPanel panel = new JPanel();
		JTextField scanner = new JTextField(12);
		// Enter fires the action; the field is cleared before scanning, and blank input is never
		// sent.
		scanner.addActionListener(e -> {
			String barcode = scanner.getText().trim();
			scanner.setText("");
			if (!barcode.isEmpty()) {
				executor.scan(barcode);
			}
		});
		panel.add(new JLabel("Scanner"));
		panel.add(scanner);
		// Each output not yet completed gets its data file quantity, is marked completed and
		// publishes its key. Completed outputs are skipped, so a second press publishes nothing.
		button(panel, "Predecessor output completed", () -> outputs.forEach((output, produced) -> {
			if (!output.isCompleted()) {
				output.setProducedQuantity(produced);
				output.setCompleted(true);
				MatIdentMessage0710Controller.publishOSOCompleted(Long.valueOf(output.getKey()));
			}
		}));
		// Starts from the host's current setting, which warehouse.failing in the data file set.
		JCheckBox warehouseFails = new JCheckBox("Warehouse fails", PCContext.getFunctions().isWarehouseFailing());
		warehouseFails.addActionListener(e -> PCContext.getFunctions().setWarehouseFailing(warehouseFails.isSelected()));
		panel.add(warehouseFails);
		// Restart runs the same runtime phase with a new executor, while Next instance creates a
		// new runtime phase of the same phase and order step.
		button(panel, "Restart phase", () -> run(executor.getRtPhase()));
		button(panel, "Next instance", () -> run(new MESRtPhase(phase, orderStep)));
		return titled(panel, "Host");
	}

	private static void button(JPanel panel, String text, Runnable action) {
		JButton button = new JButton(text);
		button.addActionListener(e -> action.run());
		panel.add(button);
	}

	/** The host's batch record of the completed phase: its report rows and output row. */
	private void printBatchRecord(IPhaseExecutor completed) {
		// The cast holds because this callback is only handed to RtPhaseExecutorMatAlterIdent0010
		// in run.
		IMESRtPhase rtPhase = ((RtPhaseExecutorMatAlterIdent0010) completed).getRtPhase();
		System.out.println("Batch record of runtime phase " + rtPhase.getKey() + ", order step " + orderStep.getName());
		try {
			new MESRtPhaseDataMatAlterIdent0010Filter().forParentEqualTo(rtPhase).getFilteredObjects().forEach(System.out::print);
			for (var output : new MESRtPhaseOutputMatAlterIdent0010Filter().forParentEqualTo(rtPhase).getFilteredObjects()) {
				System.out.println("Output row " + output.getATRow().getKey() + ": result " + output.getResult());
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		frame.setTitle(frame.getTitle() + " - completed");
	}

	private static <T extends JComponent> T titled(T component, String title) {
		component.setBorder(BorderFactory.createTitledBorder(title));
		return component;
	}

	/** The values of the keys prefix + id, by id in ascending order. */
	private Map<String, String> entries(String prefix) {
		// The TreeMap sorts by the text after the prefix as strings, so ID 10 comes before 2.
		return data.stringPropertyNames().stream().filter(key -> key.startsWith(prefix))
			.collect(Collectors.toMap(key -> key.substring(prefix.length()), data::getProperty, (a, b) -> a, TreeMap::new));
	}

	/** The value's fields separated by ";", trimmed, at least count of them (missing ones empty). */
	private static String[] fields(String value, int count) {
		// Appending count separators gives at least count + 1 fields, and limit -1 keeps trailing
		// empty ones. For example, fields("M1; kg", 2) splits "M1; kg;;" into M1, kg and two empty
		// fields, with the regex trimming space around each separator.
		return (value.trim() + ";".repeat(count)).split("\\s*;\\s*", -1);
	}

	private static List<String> list(String value) {
		// Empty input or stray commas give no entries, so an empty field means an empty list.
		return Arrays.stream(value.split(",")).map(String::trim).filter(s -> !s.isEmpty()).collect(Collectors.toList());
	}

	private static <T> T get(Map<String, T> map, String id) {
		// Fails fast with the ID in the message when the data file names something it never
		// defines.
		return Objects.requireNonNull(map.get(id), () -> "Unknown ID in the data file: " + id);
	}

	private Location location(String name) {
		// One Location per name, shared by the station and the sublots.
		return locations.computeIfAbsent(name, Location::new);
	}

	private static MeasuredValue quantity(String value, Part part) {
		// Empty gives null, meaning no quantity or limit; the unit is always the part's.
		return value.isEmpty() ? null : new MeasuredValue(new BigDecimal(value), part.getUnitOfMeasure());
	}

	/** "yyyy-MM-dd" or "yyyy-MM-dd HH:mm" in the local time zone; empty: none. */
	private static Time time(String value) {
		if (value.isEmpty()) {
			return null;
		}
		// A date alone gets 00:00 appended, while a value with a time keeps its own, because
		// substring(0, 16) cuts the appended part off.
		var time = LocalDateTime.parse((value + " 00:00").substring(0, 16).replace(' ', 'T'));
		return new Time(GregorianCalendar.from(time.atZone(ZoneId.systemDefault())));
	}

	/**
	 * A parameter's AT row from the fields "column=value" from index first on: true and false give a
	 * Boolean, whole numbers a Long, anything else the text.
	 */
	private static ATRow row(String name, String[] f, int first) {
		ATRow row = new ATRow(name);
		for (String field : Arrays.copyOfRange(f, first, f.length)) {
			int at = field.indexOf('=');
			// A field without = or starting with = is skipped. For example, RiskAssessment=2 gives
			// Long 2, Enabled=true gives Boolean true, and Message=Some text stays text; a value
			// is split at its first =.
			if (at > 0) {
				String value = field.substring(at + 1);
				row.setValue(field.substring(0, at),
					value.matches("true|false") ? Boolean.valueOf(value) : value.matches("-?\\d+") ? Long.valueOf(value) : value);
			}
		}
		return row;
	}
}
