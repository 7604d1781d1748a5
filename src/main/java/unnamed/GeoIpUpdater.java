/*
 * Downloads a replacement IP-to-country database over the given Network and installs it only if it
 * passes every check and is newer than the one in use. The body is streamed into a temporary file
 * under a size cap, opened with a MaxMind Reader, and checked for its type and a probe lookup. Its
 * build date is compared with the installed file's or, when there is none, the bundled asset's. A
 * newer file is renamed over the installed one and swapped into GeoRouting's shared reader. It
 * returns false on any rejection and true when installed or when the current database is not
 * older.
 */
package unnamed;

import android.content.Context;
import android.net.Network;

import com.maxmind.db.Reader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class GeoIpUpdater {
    public static final AtomicBoolean updateInProgress = new AtomicBoolean(false);

    public static boolean updateDatabase(Context context, Network network) throws IOException {
        File databaseFile = new File(context.getFilesDir(), "ip-to-country.mmdb");
        File downloadFile = new File(context.getFilesDir(), "ip-to-country.download");
        HttpURLConnection connection = null;
        try {
            URLConnection openConnection = network.openConnection(new URL(""));
            connection = (HttpURLConnection) openConnection;
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(15000);
            connection.setInstanceFollowRedirects(true);
            // Downloads are capped at 32 MiB
            if (connection.getResponseCode() != 200 || !"https".equals(connection.getURL().getProtocol()) || connection.getContentLengthLong() > 33554432) {
                return false;
            }
            InputStream inputStream = connection.getInputStream();
            boolean withinLimit = true;
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(downloadFile);
                try {
                    byte[] buffer = new byte[16384];
                    long total = 0;
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read < 0) {
                            break;
                        }
                        // Bytes are counted before writing, so nothing past the cap reaches the
                        // file: after 2048 full 16384-byte reads the total is exactly 33554432 and
                        // still written, and any further positive read stops the loop.
                        total += (long) read;
                        if (total > 33554432) {
                            withinLimit = false;
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                } catch (Throwable th) {
                    // StreamCloser.a receives the stream and the pending throwable before it is
                    // rethrown.
                    StreamCloser.a(fileOutputStream, th);
                    throw th;
                }
                fileOutputStream.close();
            } catch (Throwable th) {
                StreamCloser.a(inputStream, th);
                throw th;
            }
            inputStream.close();
            // An over-cap download leaves a partial file, which the finally block deletes.
            if (!withinLimit) {
                return false;
            }
            Reader reader = new Reader(downloadFile);
            // Only an IPLocate database that resolves the probe address as expected is accepted
            Date buildDate = null;
            try {
                String databaseType = reader.getMetadata().getDatabaseType();
                if (StringUtils.contains(databaseType, "IPLocate", true)) {
                    Map map = reader.get(InetAddress.getByName("8.8.8.8"), Map.class);
                    if (Equality.areEqual(map != null ? map.get("country_code") : null, "")) {
                        buildDate = reader.getMetadata().getBuildDate();
                    }
                }
            } catch (Throwable th) {
                StreamCloser.a(reader, th);
                throw th;
            }
            reader.close();
            // Null means the type check or the probe lookup failed, or no build date was recorded,
            // so the download is rejected.
            if (buildDate == null) {
                return false;
            }
            Date date;
            if (databaseFile.isFile()) {
                // An unreadable installed database counts as outdated
                Object result;
                try {
                    Reader installedReader = new Reader(databaseFile);
                    try {
                        result = installedReader.getMetadata().getBuildDate();
                    } catch (Throwable th) {
                        StreamCloser.a(installedReader, th);
                        throw th;
                    }
                    installedReader.close();
                } catch (Throwable th) {
                    result = new FailureResult(th);
                }
                // A FailureResult, from any throwable while opening or reading, yields a null
                // date, which forces installation below.
                date = result instanceof FailureResult ? null : (Date) result;
            } else {
                // With no installed file the bundled asset's build date is the baseline; errors
                // here are rethrown rather than treated as outdated.
                InputStream assetStream = context.getAssets().open("ip-to-country.mmdb");
                try {
                    Reader bundledReader = new Reader(assetStream);
                    try {
                        date = bundledReader.getMetadata().getBuildDate();
                    } catch (Throwable th) {
                        StreamCloser.a(bundledReader, th);
                        throw th;
                    }
                    bundledReader.close();
                } catch (Throwable th) {
                    StreamCloser.a(assetStream, th);
                    throw th;
                }
                StreamCloser.a(assetStream, null);
            }
            // Only a strictly newer build replaces the current one; an equal date keeps the
            // installed file and still returns true.
            if (date == null || buildDate.after(date)) {
                if (!downloadFile.renameTo(databaseFile)) {
                    return false;
                }
                GeoRouting routing = GeoRouting.INSTANCE;
                // The new Reader is opened before taking GeoRouting's monitor; inside it the
                // shared reader is replaced and the previous one closed, so code synchronizing on
                // that instance never sees the swap half done.
                Reader newReader = new Reader(databaseFile);
                synchronized (routing) {
                    Reader previous = GeoRouting.geoReader;
                    GeoRouting.geoReader = newReader;
                    if (previous != null) {
                        previous.close();
                    }
                }
                DiagnosticLog.log("INFO", "geoip_database_updated");
            }
            return true;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // Runs on every exit; after a successful rename nothing is left at the download path,
            // so this only removes leftovers.
            downloadFile.delete();
        }
    }
}
