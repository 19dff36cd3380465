/*
 * Stand-in for the monitoring server the Elnetec agent (com.elnetec) reports to, which is outside
 * code. A plain JDK HttpServer on 127.0.0.1 that does the work of the agent's premium protocol:
 * GET .../dynaTraceMonitor?status={o:c|b:app} is answered with this server's monitoring settings
 * as dynaTrace.c4(1,active,send timeout s,lifecycle,crash,error); GET ...?info=<beacon> stores
 * the beacon's events (segments {o:a|...} under their {o:c|...} header) and answers the same;
 * POST ...?crash= (multipart: oa, ocvb, file crash.zip) stores the crash with its reason and
 * frames from crash.log. Beacons are numbered in the order received.
 * Run: java -cp target/classes com.elnetec.stub.MonitoringServer [port]   (port 8765 by default)
 */
package com.elnetec.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MonitoringServer {

    /** A received crash: its reason, the lines of its trace and its event segment. */
    public static class Crash {
        public final String reason;
        public final List<String> frames;
        public final Map<String, String> event;

        Crash(String reason, List<String> frames, Map<String, String> event) {
            this.reason = reason;
            this.frames = frames;
            this.event = event;
        }
    }

    /** Monitoring settings sent to the agent: on/off, send timeout (s), and 0/1/2 (never/always/WiFi). */
    public volatile int active = 1, sendTimeout = 60, lifecycle = 1, crash = 1, error = 1;
    boolean log = false;

    private final HttpServer server;
    private final List<Map<String, String>> events = new ArrayList<Map<String, String>>();
    private final List<Crash> crashes = new ArrayList<Crash>();
    private int beacons = 0;

    public MonitoringServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        MonitoringServer s = new MonitoringServer(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        s.log = true;
        System.out.println("Monitoring stand-in at " + s.getUrl());
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The stored events, each with its header's app id (app), session id (session) and beacon number (beacon). */
    public synchronized List<Map<String, String>> events() {
        return new ArrayList<Map<String, String>>(events);
    }

    public synchronized List<Crash> crashes() {
        return new ArrayList<Crash>(crashes);
    }

    private void handle(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String reply = "";
        int code = 200;
        if (!ex.getRequestURI().getPath().endsWith("/dynaTraceMonitor") || query == null) {
            code = 404;
        } else if (query.startsWith("status=")) {
            reply = settings();
        } else if (query.startsWith("info=")) {
            store(decode(query.substring(5)).replace("__tsNow__", Long.toString(System.currentTimeMillis())));
            reply = settings();
        } else if (query.startsWith("crash=") && "POST".equals(ex.getRequestMethod())) {
            Matcher m = Pattern.compile("boundary=(.+)").matcher(ex.getRequestHeaders().getFirst("Content-Type"));
            code = m.find() ? storeCrash(multipart(ex.getRequestBody().readAllBytes(), m.group(1))) : 400;
        } else {
            code = 400;
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private String settings() {
        return "dynaTrace.c4(1," + active + "," + sendTimeout + "," + lifecycle + "," + crash + "," + error + ")";
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** Splits {o:x|k:v|...}{...} into field maps, undoing the agent's %XX escapes in values. */
    static List<Map<String, String>> segments(String text) {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        int i = 0;
        int j;
        while ((i = text.indexOf('{', i)) >= 0 && (j = text.indexOf('}', i)) > 0) {
            Map<String, String> seg = new LinkedHashMap<String, String>();
            for (String field : text.substring(i + 1, j).split("\\|")) {
                int c = field.indexOf(':');
                if (c > 0) {
                    seg.put(field.substring(0, c), field.substring(c + 1).replace("%7B", "{").replace("%7C", "|")
                            .replace("%7D", "}").replace("%25", "%"));
                }
            }
            list.add(seg);
            i = j + 1;
        }
        return list;
    }

    private void store(String beacon) {
        Map<String, String> header = new HashMap<String, String>();
        String number;
        synchronized (this) {
            number = Integer.toString(++beacons);
        }
        for (Map<String, String> seg : segments(beacon)) {
            if ("c".equals(seg.get("o"))) {
                header = seg;
            } else if ("a".equals(seg.get("o"))) {
                seg.put("app", header.get("b"));
                seg.put("session", header.get("d"));
                seg.put("beacon", number);
                synchronized (this) {
                    events.add(seg);
                }
                if (log) {
                    System.out.println(seg);
                }
            }
        }
    }

    private int storeCrash(Map<String, byte[]> parts) throws IOException {
        if (!parts.containsKey("file") || !parts.containsKey("oa")) {
            return 400;
        }
        String trace = null;
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(parts.get("file")))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                if (e.getName().equals("crash.log")) {
                    trace = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
        }
        if (trace == null) {
            return 400;
        }
        List<String> lines = new ArrayList<String>(Arrays.asList(trace.split("\n")));
        List<Map<String, String>> oa = segments(new String(parts.get("oa"), StandardCharsets.UTF_8));
        Crash c = new Crash(lines.remove(0), lines, oa.isEmpty() ? new HashMap<String, String>() : oa.get(0));
        synchronized (this) {
            crashes.add(c);
        }
        if (log) {
            System.out.println("crash: " + trace);
        }
        return 200;
    }

    /** The parts of a multipart/form-data body by name. */
    static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0 && pos + delim.length + 1 < body.length && body[pos + delim.length] != '-') {
            int head = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            int next = indexOf(body, delim, head + 4);
            if (head < 0 || next < 0) {
                break;
            }
            Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(new String(body, pos, head - pos, StandardCharsets.UTF_8));
            if (m.find()) {
                parts.put(m.group(1), Arrays.copyOfRange(body, head + 4, next - 2));
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int k = 0; k < pattern.length; k++) {
                if (data[i + k] != pattern[k]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
