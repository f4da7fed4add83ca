// Stand-in for the MES host: a sublot (a container of one batch of a part) with its user-defined attributes.
package com.datasweep.compatibility.client;

import com.datasweep.compatibility.ui.Time;

import java.util.HashMap;
import java.util.Map;

public class Sublot extends Keyed {
	private final Part part;
	private final Batch batch;
	private final Map<String, Object> udas = new HashMap<>();
	private MeasuredValue quantity;
	private Location location;
	private String logisticUnit;
	private Time creationTime;
	private Time expiryDate;
	private boolean deleted;

	public Sublot(String name, Part part, Batch batch, MeasuredValue quantity) {
		super(name);
		this.part = part;
		this.batch = batch;
		this.quantity = quantity;
	}

	public String getUniqueName() {
		return getName();
	}

	public Part getPart() {
		return part;
	}

	public Batch getBatch() {
		return batch;
	}

	public MeasuredValue getQuantity() {
		return quantity;
	}

	public void setQuantity(MeasuredValue quantity) {
		this.quantity = quantity;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		this.location = location;
	}

	public String getLogisticUnit() {
		return logisticUnit;
	}

	public void setLogisticUnit(String logisticUnitId) {
		logisticUnit = logisticUnitId;
	}

	public Time getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(Time creationTime) {
		this.creationTime = creationTime;
	}

	public Time getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(Time expiryDate) {
		this.expiryDate = expiryDate;
	}

	public boolean isDeleted() {
		return deleted;
	}

	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public Object getUDA(String udaName) {
		return udas.get(udaName);
	}

	public void setUDA(String udaName, Object value) {
		udas.put(udaName, value);
	}

	/** Nothing to re-read: the host's memory is always current. */
	public void refresh() {
	}
}
