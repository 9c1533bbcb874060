package com.valnonix.mockfakelocation.ui;

import java.util.LinkedHashMap;

/**
 * Raw-typed LinkedHashMap, so iteration follows insertion order.
 */
public class MarkerLocationMap extends LinkedHashMap {

}
