package telmerel.app.classes;

public enum SyncScope {

		/** Ciclo de comunicação é total */
		Total,

		/**
		 * saveSyncTimestamps treats this scope like Total, except that it does not save
		 * DtUltRemeTot.
		 */
		Pacial,

		/** Ciclo de comunicação para envio/recebimento de pedidos */
		Pedidos;
}
