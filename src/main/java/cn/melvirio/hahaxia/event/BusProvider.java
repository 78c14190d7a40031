package cn.melvirio.hahaxia.event;

/**
 * Holds the app's one event bus.
 */
public final class BusProvider {

	private static final Bus BUS = new Bus();

	private BusProvider() {

	}

	public static Bus getInstance() {
		return BUS;
	}
}
