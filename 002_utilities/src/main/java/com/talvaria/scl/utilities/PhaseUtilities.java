/*
 * Static helpers for phase code built on the Datasweep client through PCContext: reading the
 * current user's DebugMode parameter, converting between strings and Time with SimpleDateFormat,
 * finding a workshop from a cost-center list or from a process order item attribute, looking up a
 * batch name by key, and building a user display name. getWorkShopByOrderNumber builds on
 * getProcessOrderItemBySAPOrderNumber and uses the first item it returns. Most methods catch
 * exceptions, print the stack trace and return null or false instead of throwing. No state is
 * shared between calls.
 */
package com.talvaria.scl.utilities;

import com.datasweep.compatibility.client.Batch;
import com.datasweep.compatibility.client.BatchFilter;
import com.datasweep.compatibility.client.DatasweepException;
import com.datasweep.compatibility.client.DsList;
import com.datasweep.compatibility.client.Parameter;
import com.datasweep.compatibility.client.ProcessOrder;
import com.datasweep.compatibility.client.ProcessOrderFilter;
import com.datasweep.compatibility.client.ProcessOrderItem;
import com.datasweep.compatibility.client.User;
import com.datasweep.compatibility.ui.Time;
import com.talvaria.mes.commons.base.ifc.services.PCContext;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

import org.apache.commons.lang3.StringUtils;

public class PhaseUtilities {

	/**
	 * The private constructor keeps the class to static use.
	 */
	private PhaseUtilities() {
	}

	public static boolean isDebugMode() {
		User user = PCContext.getFunctions().getCurrentUser();

		try {
			// A user with no parameters, or one whose parameters cannot be read, counts as not in
			// debug mode.
			if (user.getParameters().length == 0)
				return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		try {
			Parameter parameter = user.getParameter("DebugMode");
			if (Objects.isNull(parameter)) {
				return false;
			} else {
				// A value that is not a Boolean, or a null value, throws during the cast or
				// unboxing; the catch below turns that into false.
				return (Boolean) parameter.getValue();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public static Time changeStringToTime(String strDateTime, String dateFormat) {
		Time result = null;
		try {
			// A string that does not fit the pattern throws ParseException, and the method returns
			// null instead of a Time.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
			Date dateD = simpleDateFormat.parse(strDateTime);
			Calendar cal = Calendar.getInstance();
			cal.setTime(dateD);
			// The parsed Date passes through a Calendar in the default time zone before it is
			// wrapped in Time.
			result = new Time(cal);
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	/**
	 * Nothing is caught here, so a null Time or an invalid pattern throws to the caller.
	 */
	public static String changeTimeToString(Time timeT, String dateFormat) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat);
		Calendar calendar = timeT.getCalendar();
		return simpleDateFormat.format(calendar.getTime());
	}

	public static String getWorkShopByCostCenter(String targetCostCenter) {
		DsList list = PCContext.getFunctions().getList("SV_costCenter_workshop");
		try {
			// The separator is read from the list's own "Separator" parameter, so each item is
			// split the way the list defines.
			String separator = (String) list.getParameter("Separator").getValue();
			List<String> items = list.getItems();
			// 每项格式：成本中心 + 分隔符 + 车间
			for (String item : items) {
				// String.split treats the separator as a regular expression. An item without a
				// separator and a workshop is skipped, and the search goes on with the next one.
				String[] costCenterAndWorkshop = item.split(separator);
				if (costCenterAndWorkshop.length < 2) {
					continue;
				}
				String costCenter = costCenterAndWorkshop[0];
				String workshop = costCenterAndWorkshop[1];
				// The first matching item wins, and an empty cost center never matches. For
				// example, with separator ";" the item "CC01;WS02" returns "WS02" for the target
				// "CC01".
				if (StringUtils.isNoneEmpty(costCenter)) {
					if (costCenter.equals(targetCostCenter)) {
						return workshop;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 根据SAP工单号获取工单关联ProcessOrderItem列表
	 * 
	 * @param orderNumber SAP工单号
	 * @return ProcessOrderItem实例列表，未找到或查询出错时返回null
	 */
	public static List<ProcessOrderItem> getProcessOrderItemBySAPOrderNumber(String orderNumber) {
		List<ProcessOrderItem> processOrderItemList = new ArrayList<ProcessOrderItem>();

		ProcessOrderFilter processOrderFilter = PCContext.getFunctions().createProcessOrderFilter();
		// This is a prefix match, so several orders can come back; each adds the item keyed by its
		// own order number.
		processOrderFilter.forNameStartingWith(orderNumber);
		try {
			List<ProcessOrder> processOrders = processOrderFilter.exec();
			if (processOrders != null && !processOrders.isEmpty()) {
				for (ProcessOrder processOrder : processOrders) {
					ProcessOrderItem poi = processOrder.getProcessOrderItem(processOrder.getOrderNumber());
					processOrderItemList.add(poi);
				}
				return processOrderItemList;
			}
		} catch (DatasweepException e) {
			e.printStackTrace();
			return null;
		}
		// When no order is found, the result is null rather than an empty list.
		return null;

	}

	public static String getWorkShopByOrderNumber(String orderNo) {
		List<ProcessOrderItem> orderItemList = getProcessOrderItemBySAPOrderNumber(orderNo);
		if (orderItemList == null || orderItemList.isEmpty()) {
			return null;
		} else {
			// Only the first item's SV_workshop attribute is read, even when the prefix matched
			// several orders.
			ProcessOrderItem processOrderItem = orderItemList.get(0);
			if (processOrderItem != null) {
				try {
					return (String) processOrderItem.getUDA("SV_workshop");
				} catch (DatasweepException e) {
					e.printStackTrace();
					return null;
				}
			}
		}

		return null;
	}

	/**
	 * 查询BatchKey对应的批次全名
	 * 
	 * @param batchKey
	 * @return 存在返回batchName，不存在返回null
	 */
	public static String getFullBatchNameByBatchKey(Long batchKey) {
		BatchFilter batchFilter = PCContext.getFunctions().createBatchFilter();
		batchFilter.forBatchKeyEqualTo(batchKey);
		try {
			Vector<Batch> batchVector = batchFilter.exec();
			if (batchVector != null && batchVector.size() > 0) {
				// Only the first batch found is used.
				return batchVector.get(0).getName();
			}
		} catch (DatasweepException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 根据User对象获取用户全名
	 * 
	 * @param user
	 * @return 用户全名，包括lastName，firstName，userId
	 */
	public static String getUserFullNameByUserObject(User user) {
		String firstName, lastName, userId;
		firstName = user.getFirstName() == null ? "" : user.getFirstName();
		lastName = user.getLastName() == null ? "" : user.getLastName();
		userId = user.getName();
		// Last name comes before first name with no space between them, and a null name becomes
		// empty. For example, last name "A", first name "B" and user name "u1" give "AB", then the
		// separator, then "u1".
		return lastName + firstName + ApplicationConstants.DEFAULT_TEXT_SEPARATOR + userId;
	}
}
