/*
 * Judges whether a cellular network reaches the public internet by combining Android's validated
 * and captive-portal capabilities with probes of a fixed URL list run in parallel. Non-cellular
 * connections return at once without probing. Each URL gets its own thread and the whole batch
 * shares one 4.5 second deadline; a probe passes only if it returns true, and timeouts,
 * cancellations and errors count as failures. The pass count and the two capability flags then
 * choose the first boolean of the result and a reason string.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public abstract class NetworkValidator {
	
	public static final List probeUrls = CollectionUtils.listOf(new String[]{
		"https://ip-de.probe.example/health",
		"https://ip-vk.probe.example/health"
	});
	
	public static NetworkAssessment probeNetwork(Context context, ConnectionSpec spec) throws InterruptedException {
		
		if (!spec.cellular) {
			// Non-cellular: no probing, counts of 0 and a fixed reason.
			return new NetworkAssessment(false, true, false, 0, 0, "non_cellular");
		}
		
		boolean validated = false;
		boolean captivePortal = false;
		
		ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
		NetworkCapabilities caps = (cm != null) ? cm.getNetworkCapabilities(spec.network) : null;
		// A missing ConnectivityManager or missing capabilities leave both flags false.
		if (caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) validated = true;
		if (caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_CAPTIVE_PORTAL)) captivePortal = true;
		
		final List probes = probeUrls;
		int probeCount = probes.size();
		int pass = 0;
		
		// One thread per probe so they all run at once; shutdownNow in the finally interrupts any
		// that are still running.
		final ExecutorService pool = Executors.newFixedThreadPool(probeCount);
		try {
			final List tasks = new ArrayList<>(SequenceUtils.sizeOrDefault(probes));
			for (Iterator probes_ = probes.iterator(); probes_.hasNext();) {
				String v = (String) probes_.next();
				tasks.add(new ProbeTask(spec, v));
			}
			// invokeAll cancels any task not finished after 4500 ms; get() on a cancelled task
			// throws, which counts as a failure.
			final List futures = pool.invokeAll(tasks, 4500L, TimeUnit.MILLISECONDS);
			
			futures.getClass();
			if (!futures.isEmpty()) {
				for (final Iterator futures_ = futures.iterator(); futures_.hasNext();) {
					Future future = (Future) futures_.next();
					Object result = null;
					try {
						result = (Boolean) future.get();
					} catch (Throwable t) {
						result = new ErrorWrapper(t);
					}
					if (((Boolean) ((result instanceof ErrorWrapper) ? Boolean.FALSE : result)) && ++pass < 0) {
						throw new ArithmeticException("Count overflow has happened.");
					}
				}
			}
		} finally {
			pool.shutdownNow();
		}
		
		// True for a captive portal, for no passing probes, or for partial passes on an
		// unvalidated network; e.g. 2 probes, validated and 1 pass give false with reason
		// public_internet_reachable, while 0 passes give true.
		boolean reachable = captivePortal
				|| (probeCount > 0 ? pass == 0 || (!validated && pass < probeCount) : !validated);
		
		String reason = captivePortal ? "captive_portal"
				: probeCount <= 0 && !validated ? "android_unvalidated"
				: pass == 0 ? "all_public_probes_failed"
				: !validated && pass < probeCount ? "unvalidated_partial_reachability"
				: "public_internet_reachable";
		
		return new NetworkAssessment(reachable, validated, captivePortal, pass, probeCount, reason);
		
	}
	
}
