package app.titleservice;

/**
 * Told when the title service is bound (its TitleSource can be used) and when the binding is lost.
 */
public interface ConnectionListener {
	void onConnected();

	void onDisconnected();
}
