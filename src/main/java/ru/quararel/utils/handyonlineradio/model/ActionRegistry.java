/*
 * Lookup from action string to PlayerAction, filled as each enum constant is constructed.
 */
package ru.quararel.utils.handyonlineradio.model;

import java.util.HashMap;
import java.util.Map;

public final class ActionRegistry {
	public final static Map<String, PlayerAction> actionsByName = new HashMap<String, PlayerAction>();
}
