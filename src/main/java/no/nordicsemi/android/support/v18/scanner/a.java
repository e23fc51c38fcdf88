/*
 * Picks one scanner subclass per process by SDK level and routes both public start calls into the
 * abstract b(filters, settings, callback). Inner a_2 does one scan's software work: filter
 * matching, first-match and match-lost tracking by address, and batching. Results, losses and
 * failures are posted through the main-looper Handler b_3.
 */
package no.nordicsemi.android.support.v18.scanner;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.RequiresPermission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Compatibility BLE scanner.
 * <p/>
 * Use {@link #a()} to obtain the implementation matching the running Android version.
 * Filtering, batching and match-lost reporting can be done in software by {@link a_2}.
 */
public abstract class a {

	/**
	 * Cached once; later a() calls return it unchanged.
	 */
	private static a a_4;
	private final Handler b_3 = new Handler(Looper.getMainLooper());

	/**
	 * Returns the scanner implementation for the running platform version.
	 */
	public static a a() {
		if (a_4 != null) return a_4;
		// SDK 23 and up gets d, 21 and 22 get c, and anything older gets b.
		if (Build.VERSION.SDK_INT >= 23) {
			a_4 = new d();
		} else if (Build.VERSION.SDK_INT >= 21) {
			a_4 = new c();
		} else {
			a_4 = new b();
		}
		return a_4;
	}

	a() {
	}

	/**
	 * Starts a Bluetooth LE scan with default settings and no filters.
	 *
	 * @param callback Callback used to deliver scan results.
	 */
	@RequiresPermission(allOf = {"android.permission.BLUETOOTH_ADMIN", "android.permission.BLUETOOTH"})
	public void a(ScanCallback callback) {
		if (callback == null) {
			throw new IllegalArgumentException("callback is null");
		}
		b(null, new ScanSettings.Builder().build(), callback);
	}

	/**
	 * Starts a Bluetooth LE scan with the given filters and settings.
	 *
	 * @param filters  Optional list of scan filters.
	 * @param settings Scan settings.
	 * @param callback Mandatory callback used to deliver scan results.
	 */
	@RequiresPermission(allOf = {"android.permission.BLUETOOTH_ADMIN", "android.permission.BLUETOOTH"})
	public void a(final List<ScanFilter> filters, final ScanSettings settings, final ScanCallback callback) {
		if (settings == null || callback == null) {
			throw new IllegalArgumentException("settings or callback is null");
		}
		b(filters, settings, callback);
	}

	@RequiresPermission("android.permission.BLUETOOTH_ADMIN")
	public abstract void b(ScanCallback callback);

	public abstract void c(ScanCallback callback);

	@RequiresPermission(allOf = {"android.permission.BLUETOOTH_ADMIN", "android.permission.BLUETOOTH"})
	abstract void b(final List<ScanFilter> filters, final ScanSettings settings, final ScanCallback callback);

	/**
	 * Posted so onScanFailed runs on the main looper rather than the caller's thread.
	 */
	private void a(final ScanCallback callback, final int errorCode) {
		b_3.post(new Runnable() {
			@Override
			public void run() {
				callback.onScanFailed(errorCode);
			}
		});
	}

	class a_2 {
		private final List<ScanFilter> b;
		private final ScanSettings c;
		private final ScanCallback d;

		/**
		 * h maps an address to its latest result and exists only for first-match or match-lost
		 * tracking. e is the pending batch and f holds its addresses; both are null unless
		 * batching.
		 */
		private final Map<String, ScanResult> h;
		private final List<ScanResult> e;
		private final List<String> f;

		private a_3 g;

		// delivers the collected batch each report delay
		private final Runnable i = new Runnable() {
			@Override
			public void run() {
				a_2.this.e();
				b_3.postDelayed(this, a_2.this.c.k());
			}
		};

		a_2(final List<ScanFilter> filters, final ScanSettings settings, final ScanCallback callback) {
			this.b = filters;
			this.c = settings;
			this.d = callback;

			// The map is built only when the callback type isn't CALLBACK_TYPE_ALL_MATCHES and
			// settings.g() is false. d passes the callback type to the platform builder only when
			// g() is true.
			if (settings.b() != ScanSettings.CALLBACK_TYPE_ALL_MATCHES && !settings.g()) {
				h = new HashMap<>();
			} else {
				h = null;
			}

			final long reportDelay = settings.k();
			if (reportDelay > 0) {
				e = new ArrayList<>();
				f = new ArrayList<>();
				b_3.postDelayed(i, reportDelay);
			} else {
				e = null;
				f = null;
			}
		}

		/**
		 * Stops both timers and forgets seen devices; anything still in e is not delivered.
		 */
		void a() {
			if (e != null) b_3.removeCallbacks(i);
			if (h != null) h.clear();
			if (g != null) {
				b_3.removeCallbacks(g);
				g = null;
			}
		}

		ScanSettings b() {
			return c;
		}

		List<ScanFilter> c() {
			return b;
		}

		ScanCallback d() {
			return d;
		}

		/**
		 * Delivers directly rather than posting, then clears both lists so each period starts
		 * empty and an address may appear again.
		 */
		void e() {
			if (e != null) {
				synchronized (e) {
					d.onBatchScanResults(e);
					e.clear();
					f.clear();
				}
			}
		}

		void a(final ScanResult result) {
			// With a non-empty filter list, a result must match at least one filter. A null or
			// empty list lets everything through.
			if (b != null && !b.isEmpty() && !b(result)) return;
			final String address = result.a().getAddress();
			if (h != null) {
				// put returns null only for an address not yet in h, so first-match fires once per
				// device until a_3 drops it.
				final ScanResult r = h.put(address, result);
				// Report scan result of first seen
				if (r == null && (c.b() & ScanSettings.CALLBACK_TYPE_FIRST_MATCH) > 0) {
					a(true, result);
				}
				// Only one checker is scheduled per scan; later results only refresh h.
				if ((c.b() & ScanSettings.CALLBACK_TYPE_MATCH_LOST) > 0 && g == null) {
					g = new a_3();
					b_3.postDelayed(g, c.j());
				}
			} else if (c.k() > 0) {
				// Within one period each address is kept once, with the first result winning. The
				// lock keeps this in step with e().
				synchronized (e) {
					if (!f.contains(address)) {
						e.add(result);
						f.add(address);
					}
					return;
				}
			} else {
				c(result);
			}
		}

		void a(final List<ScanResult> results, boolean filtered) {
			List<ScanResult> delivery = results;
			// When the caller marks results as filtered and c.e() is true, software filtering is
			// skipped; otherwise each result is checked against b.
			if (b != null && !b.isEmpty() && !(filtered && c.e())) {
				delivery = new ArrayList<>();
				for (final ScanResult r : results) {
					if (b(r)) delivery.add(r);
				}
			}
			a(delivery);
		}

		private boolean b(final ScanResult result) {
			for (final ScanFilter filter : b) {
				if (filter.matches(result)) return true;
			}
			return false;
		}

		private void c(final ScanResult result) {
			b_3.post(new Runnable() {
				@Override
				public void run() {
					d.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
				}
			});
		}

		private void a(final List<ScanResult> delivery) {
			b_3.post(new Runnable() {
				@Override
				public void run() {
					d.onBatchScanResults(delivery);
				}
			});
		}

		private void a(final boolean onFound, final ScanResult result) {
			b_3.post(new Runnable() {
				@Override
				public void run() {
					if (onFound) {
						d.onScanResult(ScanSettings.CALLBACK_TYPE_FIRST_MATCH, result);
					} else {
						d.onScanResult(ScanSettings.CALLBACK_TYPE_MATCH_LOST, result);
					}
				}
			});
		}

		void a(int errorCode) {
			a.this.a(d, errorCode);
		}

		// periodically drops devices not seen within the timeout and reports them as lost
		private class a_3 implements Runnable {
			private final List<ScanResult> b = new ArrayList<>();

			@Override
			public void run() {
				final long now = SystemClock.elapsedRealtimeNanos();
				// r.d() is compared with elapsedRealtimeNanos, so it must be on that clock in
				// nanoseconds. For example, with now at 50,000,000,000 and c.i() at
				// 10,000,000,000, every entry below 40,000,000,000 is marked lost.
				for (final ScanResult r : h.values()) {
					if (r.d() < (now - c.i())) {
						b.add(r);
					}
				}
				// Entries are gathered first and removed after the loop, since removing from h
				// while iterating its values would throw ConcurrentModificationException.
				if (!b.isEmpty()) {
					for (final ScanResult result : b) {
						h.remove(result.a().getAddress());
						a(false, result);
					}
					b.clear();
				}
				b_3.postDelayed(g, c.j());
			}
		}
	}
}
