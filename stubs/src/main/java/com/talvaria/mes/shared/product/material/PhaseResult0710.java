// Stand-in for the MES host: the result an operator chooses for a material phase.
package com.talvaria.mes.shared.product.material;

public enum PhaseResult0710 {
	DONE("Done"), STOP("Stop"), CONTINUE("Continue");

	private final String key;

	PhaseResult0710(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}
}
