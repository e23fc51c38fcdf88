/*
 * Builds platform scan settings for API 23 and up. The report delay is set only if the adapter
 * supports offloaded batching and settings.f() is true. Callback type, match mode and match count
 * are set only when settings.g() is true.
 */
package no.nordicsemi.android.support.v18.scanner;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.support.annotation.NonNull;

@TargetApi(23)
class d extends c {

	@Override
	protected android.bluetooth.le.ScanSettings a(@NonNull BluetoothAdapter adapter, @NonNull ScanSettings settings) {
		final android.bluetooth.le.ScanSettings.Builder builder = new android.bluetooth.le.ScanSettings.Builder()
				.setScanMode(settings.a());
		if (adapter.isOffloadedScanBatchingSupported() && settings.f()) {
			builder.setReportDelay(settings.k());
		}
		if (settings.g()) {
			builder.setCallbackType(settings.b())
					.setMatchMode(settings.c())
					.setNumOfMatches(settings.d());
		}
		return builder.build();
	}
}
