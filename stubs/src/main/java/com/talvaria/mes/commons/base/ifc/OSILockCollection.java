// Stand-in for the MES host: a runtime phase's locks on order step inputs, held in the host until closed.
package com.talvaria.mes.commons.base.ifc;

import com.datasweep.compatibility.client.OrderStepInput;
import com.talvaria.mes.commons.base.ifc.services.HostFunctions;
import com.talvaria.mes.commons.base.ifc.services.PCContext;
import com.talvaria.mes.services.s88.ifc.execution.IMESRtPhase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OSILockCollection implements AutoCloseable {
	private final HostFunctions host = PCContext.getFunctions();
	private final List<OrderStepInput> locked = new ArrayList<>();
	private boolean ownerChange;

	/** All or none: refused while another runtime phase holds one of the locks. */
	public OSILockCollection(Collection<OrderStepInput> osis, IMESRtPhase owner) throws OSILock.LockException {
		for (OrderStepInput osi : osis) {
			IMESRtPhase holder = host.getOsiLocks().get(osi);
			if (holder != null && holder != owner) {
				close();
				throw new OSILock.LockException("Position " + osi.getName() + " is locked by another phase");
			}
			IMESRtPhase lastOwner = host.getLastOsiLockOwners().put(osi, owner);
			ownerChange |= lastOwner != null && lastOwner != owner;
			host.getOsiLocks().put(osi, owner);
			locked.add(osi);
		}
	}

	/** True when another runtime phase held a lock last, so what was read before may be stale. */
	public boolean isOwnerChange() {
		return ownerChange;
	}

	@Override
	public void close() {
		locked.forEach(host.getOsiLocks()::remove);
	}
}
