// Stand-in for the MES host: two values.
package com.talvaria.mes.commons.base.ifc.utility;

public record Pair<A, B>(A getFirst, B getSecond) {
}
