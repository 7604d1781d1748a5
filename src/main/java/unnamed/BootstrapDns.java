/*
 * Resolves host names through a delegate, here the system resolver, and falls back to a fixed
 * table of IPv4 literals when the delegate fails or returns nothing. Fallback results are logged
 * as warnings before being returned, and lookup throws only when both sources come up empty.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class BootstrapDns implements HostResolver {
	public static final Map BOOTSTRAP_HOSTS;
	public final HostResolver delegate;
	public final Map bootstrapHosts;
	static {
		Map map = Collections.singletonMap("cdn-test.example", CollectionUtils.singletonList(""));
		map.getClass();
		BOOTSTRAP_HOSTS = map;
	}

	public BootstrapDns() {
		Map map = BOOTSTRAP_HOSTS;
		HostResolver defaultDns = HostResolver.SYSTEM;
		map.getClass();
		this.delegate = defaultDns;
		this.bootstrapHosts = map;
	}

	@Override
	public final List lookup(String host) throws UnknownHostException {
		List list;
		host.getClass();
		try {
			list = delegate.lookup(host);
			// An empty but successful answer is not returned; it drops to the bootstrap path
			// below, which throws a fresh UnknownHostException if the table also yields no
			// address.
			if (!list.isEmpty()) {
				return list;
			}
		} catch (UnknownHostException e) {
			List fallbacks = bootstrapAddresses(host);
			if (!fallbacks.isEmpty()) {
				DiagnosticLog.log("http_split_dns_bootstrap host=", host, " addresses=", ListOps.joinToString(fallbacks, ",", null, null, new HostAddressFormatter(1), 30), "WARN");
				return fallbacks;
			}
			// Rethrows the delegate's own exception, so the caller sees its message.
			throw e;
		}
		List fallbacks = bootstrapAddresses(host);
		if (fallbacks.isEmpty()) {
			throw new UnknownHostException("No addresses for ".concat(host));
		}
		DiagnosticLog.log("http_split_dns_bootstrap host=", host, " addresses=", ListOps.joinToString(fallbacks, ",", null, null, new HostAddressFormatter(2), 30), "WARN");
		return fallbacks;
	}

	public final ArrayList bootstrapAddresses(String host) throws UnknownHostException {
		// Table keys are matched in lower case, so mixed-case input finds the same entry as its
		// lower-case form.
		host = host.toLowerCase(Locale.ROOT);
		host.getClass();
		List bootstrapIps = (List) bootstrapHosts.get(host);
		if (bootstrapIps == null) {
			bootstrapIps = EmptyList.INSTANCE;
		}
		ArrayList addresses = new ArrayList();
		for (String bootStrapIpAddress : (Iterable<String>) bootstrapIps) {
			InetAddress address = null;
			List partsList = StringUtils.split(bootStrapIpAddress, new char[]{'.'}, 6);
			// Only entries that split into exactly four dot-separated parts, each parsing to
			// 0–255, become addresses; any other entry leaves address null and is skipped without
			// error.
			if (partsList.size() == 4) {
				int size = partsList.size();
				byte[] bytes = new byte[4];
				int i = 0;
				while (true) {
					if (i >= size) {
						address = InetAddress.getByAddress(bytes);
						break;
					}
					Integer part = IntParser.parseOrNull((String) partsList.get(i));
					if (part == null) {
						break;
					}
					int value = part.intValue();
					if (value < 0 || value >= 256) {
						part = null;
					}
					if (part == null) {
						break;
					}
					// Parts 128–255 wrap to negative bytes: part 200 is stored as -56, the same
					// bit pattern, which getByAddress reads back as 200.
					bytes[i] = (byte) part.intValue();
					i++;
				}
			}
			if (address != null) {
				addresses.add(address);
			}
		}
		return addresses;
	}
}
