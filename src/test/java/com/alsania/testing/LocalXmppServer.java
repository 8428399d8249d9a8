package com.alsania.testing;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A chat (XMPP) server on 127.0.0.1 for tests, on plain sockets, with what Smack 3.2.1's login and a
 * chat message need: a pre-1.0 stream, jabber:iq:auth login (any password), and messages. Other
 * stanzas are read and left unanswered. The messages clients send are kept.
 */
public final class LocalXmppServer implements AutoCloseable {

    private static final Pattern STANZA = Pattern.compile(
            "^\\s*(<stream:stream[^>]*>|<(iq|message|presence)\\b[^>]*?(/>|>.*?</\\2>))", Pattern.DOTALL);

    /** The message stanzas clients sent, as written. */
    public final List<String> messages = new CopyOnWriteArrayList<>();
    /** Signed-in users' streams, by user name. */
    private final Map<String, Writer> sessions = new ConcurrentHashMap<>();
    private final List<Socket> clients = new CopyOnWriteArrayList<>();
    private final ServerSocket server;

    public LocalXmppServer() throws IOException {
        server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            try {
                while (true) {
                    Socket client = server.accept();
                    clients.add(client);
                    Thread session = new Thread(() -> serve(client), "local-xmpp-session");
                    session.setDaemon(true);
                    session.start();
                }
            } catch (IOException closed) {
                // the server was closed
            }
        }, "local-xmpp");
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    public boolean isSignedIn(String user) {
        return sessions.containsKey(user);
    }

    /** Hands a chat message from user from to the signed-in user to. */
    public void send(String from, String to, String body) throws IOException {
        write(sessions.get(to), "<message from='" + from + "@127.0.0.1/app' to='" + to + "@127.0.0.1' type='chat'><body>"
                + body.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</body></message>");
    }

    private void serve(Socket client) {
        try (Reader in = new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8)) {
            Writer out = new OutputStreamWriter(client.getOutputStream(), StandardCharsets.UTF_8);
            StringBuilder buffer = new StringBuilder();
            char[] chunk = new char[4096];
            for (int n; (n = in.read(chunk)) > 0; ) {
                buffer.append(chunk, 0, n);
                for (Matcher m; (m = STANZA.matcher(buffer)).find(); buffer.delete(0, m.end())) {
                    answer(m.group(1), out);
                }
            }
        } catch (IOException closed) {
            // the client left or the server was closed
        }
    }

    private void answer(String stanza, Writer out) throws IOException {
        String id = attribute(stanza, "id");
        if (stanza.startsWith("<stream:stream")) {
            write(out, "<?xml version='1.0'?><stream:stream xmlns='jabber:client'"
                    + " xmlns:stream='http://etherx.jabber.org/streams' id='local' from='127.0.0.1'>");
        } else if (stanza.startsWith("<message")) {
            messages.add(stanza);
        } else if (stanza.startsWith("<iq") && stanza.contains("jabber:iq:auth")) {
            if ("get".equals(attribute(stanza, "type"))) {
                write(out, "<iq type='result' id='" + id + "'><query xmlns='jabber:iq:auth'>"
                        + "<username/><password/><resource/></query></iq>");
            } else {
                Matcher user = Pattern.compile("<username>([^<]*)</username>").matcher(stanza);
                if (user.find()) {
                    sessions.put(user.group(1), out);
                }
                write(out, "<iq type='result' id='" + id + "'/>");
            }
        }
    }

    private static String attribute(String stanza, String name) {
        Matcher m = Pattern.compile("^<[^>]*?\\s" + name + "=[\"']([^\"']*)[\"']").matcher(stanza);
        return m.find() ? m.group(1) : null;
    }

    private static void write(Writer out, String text) throws IOException {
        synchronized (out) {
            out.write(text);
            out.flush();
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
        for (Socket client : clients) {
            client.close();
        }
    }
}
