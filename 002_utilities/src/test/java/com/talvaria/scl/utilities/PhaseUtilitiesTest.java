/*
 * Tests the static helpers in PhaseUtilities against a host freshly reset through PCContext. The
 * helpers covered are the debug flag read from the current user's parameters, time text
 * conversion, workshop lookups by cost center list and by order number prefix, batch names by key,
 * and the user display name. Small helpers log in a user with given parameters or add an order
 * whose item carries a workshop UDA.
 */
package com.talvaria.scl.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.datasweep.compatibility.client.Batch;
import com.datasweep.compatibility.client.DsList;
import com.datasweep.compatibility.client.Parameter;
import com.datasweep.compatibility.client.ProcessOrder;
import com.datasweep.compatibility.client.ProcessOrderItem;
import com.datasweep.compatibility.client.User;
import com.talvaria.mes.commons.base.ifc.services.HostFunctions;
import com.talvaria.mes.commons.base.ifc.services.PCContext;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PhaseUtilitiesTest {

	private HostFunctions host;

	@BeforeEach
	void freshHost() {
		// A new host for each test, so users, lists, orders and batches added in one test never
		// reach another.
		host = PCContext.reset();
	}

	/**
	 * Makes the user current; a second call replaces the first, which the debug tests rely on.
	 */
	private User loginWith(Parameter... parameters) {
		User user = new User("lw01", "Wei", "Li");
		for (Parameter parameter : parameters) {
			user.addParameter(parameter);
		}
		host.setCurrentUser(user);
		return user;
	}

	private ProcessOrderItem addOrder(String orderNumber, String workshop) {
		ProcessOrder order = new ProcessOrder(orderNumber);
		ProcessOrderItem item = new ProcessOrderItem(orderNumber);
		// The workshop is kept as a UDA of the order item, which the order number lookup reads.
		item.setUDA("SV_workshop", workshop);
		order.addProcessOrderItem(item);
		host.getProcessOrders().add(order);
		return item;
	}

	@Test
	void debugModeFollowsTheUsersBooleanParameter() {
		loginWith(new Parameter("DebugMode", Boolean.TRUE));
		assertTrue(PhaseUtilities.isDebugMode());
		loginWith(new Parameter("DebugMode", Boolean.FALSE));
		assertFalse(PhaseUtilities.isDebugMode());
	}

	@Test
	void debugModeIsOffWithoutParametersWithoutDebugModeOrWithANonBoolean() {
		loginWith();
		assertFalse(PhaseUtilities.isDebugMode());
		loginWith(new Parameter("Language", "en"));
		assertFalse(PhaseUtilities.isDebugMode());
		// DebugMode given as the text true, not a Boolean, still counts as off.
		loginWith(new Parameter("DebugMode", "true"));
		assertFalse(PhaseUtilities.isDebugMode());
	}

	@Test
	void textBecomesTimeAndBackInAnotherFormat() {
		assertEquals("05.03.2024 14:30", PhaseUtilities.changeTimeToString(
				PhaseUtilities.changeStringToTime("2024-03-05 14:30", "yyyy-MM-dd HH:mm"), "dd.MM.yyyy HH:mm"));
		// Text that does not fit the pattern gives null rather than an exception.
		assertNull(PhaseUtilities.changeStringToTime("5 March", "yyyy-MM-dd HH:mm"));
	}

	@Test
	void workshopByCostCenterTakesTheFirstListedMatch() {
		// Items are split at the list's Separator parameter; CC10 is listed twice, and the first
		// entry, WS-A, wins.
		DsList list = new DsList("SV_costCenter_workshop");
		list.addParameter(new Parameter("Separator", ","));
		list.getItems().addAll(List.of("CC10,WS-A", "CC20,WS-B", "CC10,WS-C"));
		host.addList(list);

		assertEquals("WS-B", PhaseUtilities.getWorkShopByCostCenter("CC20"));
		assertEquals("WS-A", PhaseUtilities.getWorkShopByCostCenter("CC10"));
		assertNull(PhaseUtilities.getWorkShopByCostCenter("CC99"));
	}

	@Test
	void orderItemsAndWorkshopAreFoundByOrderNumberPrefix() {
		ProcessOrderItem first = addOrder("4711-01", "WS-A");
		ProcessOrderItem second = addOrder("4711-02", "WS-B");
		addOrder("4800-01", "WS-C");

		// The prefix 4711 matches both 4711 orders, returned in the order they were added; 4800-01
		// is left out.
		List<ProcessOrderItem> items = PhaseUtilities.getProcessOrderItemBySAPOrderNumber("4711");
		assertEquals(2, items.size());
		assertSame(first, items.get(0));
		assertSame(second, items.get(1));
		assertEquals("WS-C", PhaseUtilities.getWorkShopByOrderNumber("4800-01"));
		// A prefix that matches several orders gives the workshop of the first, WS-A.
		assertEquals("WS-A", PhaseUtilities.getWorkShopByOrderNumber("4711"));
	}

	@Test
	void noMatchingOrderGivesNull() {
		addOrder("4711-01", "WS-A");
		assertNull(PhaseUtilities.getProcessOrderItemBySAPOrderNumber("9999"));
		assertNull(PhaseUtilities.getWorkShopByOrderNumber("9999"));
	}

	@Test
	void fullBatchNameIsFoundByKey() {
		host.getBatches().add(new Batch("B-0001"));
		Batch wanted = new Batch("B-0002");
		host.getBatches().add(wanted);

		assertEquals("B-0002", PhaseUtilities.getFullBatchNameByBatchKey(wanted.getKey()));
		// A key that no batch has gives null.
		assertNull(PhaseUtilities.getFullBatchNameByBatchKey(wanted.getKey() + 1000));
	}

	@Test
	void userFullNameIsLastFirstSeparatorId() {
		assertEquals("LiWei / lw01", PhaseUtilities.getUserFullNameByUserObject(loginWith()));
		// Last and first name are joined without a space, then the separator and the ID; missing
		// names leave only the separator and the ID.
		assertEquals(" / lw02", PhaseUtilities.getUserFullNameByUserObject(new User("lw02", null, null)));
	}
}
