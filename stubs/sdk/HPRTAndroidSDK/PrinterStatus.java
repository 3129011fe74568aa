// Stand-in for the HPRT printer SDK (class PrinterStatus of package HPRTAndroidSDK), which can't be
// had here: the status queries, answered by the device on the port that b_2 opened.
package HPRTAndroidSDK;

public class PrinterStatus {

	/** GS r 1, the paper sensor status; the count of bytes read into status (1), or -1. */
	public static int getTransmitStatus(byte[] status) {
		return b_2.query(new byte[] { 0x1D, 'r', 1 }, status);
	}

	/** DLE EOT n (n = 1..4), the real-time status; the count of bytes read into status (1), or -1. */
	public static int getRealTimeStatus(byte n, byte[] status) {
		return b_2.query(new byte[] { 0x10, 0x04, n }, status);
	}
}
