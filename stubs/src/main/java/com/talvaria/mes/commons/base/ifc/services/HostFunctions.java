// Stand-in for the MES host: what the host holds in memory, and the look-ups the client API offers on it.
package com.talvaria.mes.commons.base.ifc.services;

import com.datasweep.compatibility.client.Batch;
import com.datasweep.compatibility.client.BatchFilter;
import com.datasweep.compatibility.client.DsList;
import com.datasweep.compatibility.client.OrderStep;
import com.datasweep.compatibility.client.OrderStepInput;
import com.datasweep.compatibility.client.ProcessOrder;
import com.datasweep.compatibility.client.ProcessOrderFilter;
import com.datasweep.compatibility.client.Server;
import com.datasweep.compatibility.client.Station;
import com.datasweep.compatibility.client.Sublot;
import com.datasweep.compatibility.client.SublotFilter;
import com.datasweep.compatibility.client.User;
import com.talvaria.mes.commons.base.ifc.exceptions.MESRuntimeException;
import com.talvaria.mes.services.s88.ifc.execution.IMESRtPhase;
import com.talvaria.mes.services.wip.ifc.OrderStepInputSublot;
import com.talvaria.mes.shared.product.material.messaging.MatIdentMessage0710Controller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HostFunctions {
	private User currentUser;
	private final Map<String, DsList> lists = new HashMap<>();
	private final List<ProcessOrder> processOrders = new ArrayList<>();
	private final List<Batch> batches = new ArrayList<>();
	private final List<Sublot> sublots = new ArrayList<>();
	private final List<OrderStep> orderSteps = new ArrayList<>();
	private final List<IMESRtPhase> rtPhases = new ArrayList<>();
	private final List<OrderStepInputSublot> identifications = new ArrayList<>();
	private final Map<OrderStepInput, IMESRtPhase> osiLocks = new HashMap<>();
	private final Map<OrderStepInput, IMESRtPhase> lastOsiLockOwners = new HashMap<>();
	private final List<MatIdentMessage0710Controller> messageReceivers = new ArrayList<>();
	private final Map<Class<?>, Object> services = new HashMap<>();
	private final Server server = new Server();
	private Station station;
	private boolean warehouseFailing;

	public User getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(User user) {
		currentUser = user;
	}

	public DsList getList(String name) {
		return lists.get(name);
	}

	public void addList(DsList list) {
		lists.put(list.getName(), list);
	}

	public List<ProcessOrder> getProcessOrders() {
		return processOrders;
	}

	public ProcessOrderFilter createProcessOrderFilter() {
		return new ProcessOrderFilter(this);
	}

	public List<Batch> getBatches() {
		return batches;
	}

	public BatchFilter createBatchFilter() {
		return new BatchFilter(this);
	}

	public List<Sublot> getSublots() {
		return sublots;
	}

	public void addSublot(Sublot sublot) {
		sublots.add(sublot);
	}

	public SublotFilter createSublotFilter() {
		return new SublotFilter();
	}

	public List<Sublot> getFilteredSublots(SublotFilter filter) {
		return filter.exec(sublots);
	}

	public List<OrderStep> getOrderSteps() {
		return orderSteps;
	}

	public void addOrderStep(OrderStep orderStep) {
		orderSteps.add(orderStep);
	}

	/** In creation order. */
	public List<IMESRtPhase> getRtPhases() {
		return rtPhases;
	}

	/** Every identification of a sublot for an order step input, released ones included. */
	public List<OrderStepInputSublot> getIdentifications() {
		return identifications;
	}

	/** The runtime phase holding each locked order step input. */
	public Map<OrderStepInput, IMESRtPhase> getOsiLocks() {
		return osiLocks;
	}

	public Map<OrderStepInput, IMESRtPhase> getLastOsiLockOwners() {
		return lastOsiLockOwners;
	}

	/** The controllers receiving the host's material messages. */
	public List<MatIdentMessage0710Controller> getMessageReceivers() {
		return messageReceivers;
	}

	/** The host's single instance of a service class. */
	public Object getService(Class<?> serviceClass) {
		return services.computeIfAbsent(serviceClass, c -> {
			try {
				return c.getConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new MESRuntimeException(e);
			}
		});
	}

	public Server getServer() {
		return server;
	}

	public Station getStation() {
		return station;
	}

	public void setStation(Station station) {
		this.station = station;
	}

	public boolean isWarehouseFailing() {
		return warehouseFailing;
	}

	/** While true, every call to the warehouse application throws a WarehouseRuntimeException. */
	public void setWarehouseFailing(boolean failing) {
		warehouseFailing = failing;
	}
}
