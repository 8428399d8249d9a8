/*
 * Runs an accept thread that wraps each connection in a Session running on its own thread. A
 * session reads the client's XML with a StAX reader: it answers the stream opening with a header
 * that offers iq-auth, passes iq stanzas to iq(), and copies message stanzas into messages.
 * Logging in sets the session's jid, which relay, send and isSignedIn use to find clients; a
 * failed write or the end of the stream clears it. account and reply fill the maps that sessions
 * read when a request arrives. close shuts the listening socket and every session socket, and each
 * thread then ends through its exception.
 */
package com.alsania.testing;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;

import org.json.JSONObject;

/**
 * A plain-socket XMPP server on 127.0.0.1 with what Smack 3.2.1 needs: the stream header, the old
 * (jabber:iq:auth) login (of the registered accounts; of anyone while none is registered), an empty roster, the
 * showspace request IQs (each answered with the reply kept for its JSON "type", else status 0), messages pushed to
 * the logged-in clients, and the chat messages clients send. The requests and messages received are kept in order.
 */
public final class LocalXmppServer implements AutoCloseable {

    /**
     * Parsed bodies of the showspace requests, in arrival order across all sessions.
     */
    public final List<JSONObject> requests = new CopyOnWriteArrayList<>();
    /** The message stanzas clients sent, as XML. */
    public final List<String> messages = new CopyOnWriteArrayList<>();
    /**
     * User to password; while the map is empty, any username logs in.
     */
    private final Map<String, String> accounts = new ConcurrentHashMap<>();
    /**
     * JSON type to raw reply; a type with no entry gets status code 0.
     */
    private final Map<Integer, String> replies = new ConcurrentHashMap<>();
    /**
     * Sessions are never removed, so ended ones stay listed with a null jid.
     */
    private final List<Session> sessions = new CopyOnWriteArrayList<>();
    private final ServerSocket server;

    public LocalXmppServer() throws IOException {
        // Port 0 lets the OS pick a free port, which port() reads back; the socket is bound to
        // loopback with a backlog of 10.
        server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(() -> {
            try {
                // accept blocks until a client connects; closing the socket makes it throw, which
                // ends the loop.
                while (!server.isClosed()) {
                    Session session = new Session(server.accept());
                    // Added before its thread starts, so its index, used as the stream id, and
                    // relay both see it from the start.
                    sessions.add(session);
                    new Thread(session, "xmpp-session").start();
                }
            } catch (IOException closed) {
                // the server was closed
            }
        }, "xmpp-accept");
        // A daemon thread, so a server that is never closed does not keep the JVM running.
        accept.setDaemon(true);
        accept.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    public LocalXmppServer account(String user, String password) {
        accounts.put(user, password);
        return this;
    }

    /** The answer to the showspace requests of a JSON type. */
    public LocalXmppServer reply(int type, String json) {
        // A later call for the same type replaces the earlier reply.
        replies.put(type, json);
        return this;
    }

    /** Sends a message with this body to every logged-in client. */
    public void relay(String body) {
        for (Session session : sessions) {
            // Only sessions with a jid, that is logged-in ones, get the message, addressed to
            // their full jid.
            if (session.jid != null) {
                session.write("<message to='" + session.jid + "' from='room@localhost'><body>" + escape(body)
                        + "</body></message>");
            }
        }
    }

    public boolean isSignedIn(String user) {
        return session(user) != null;
    }

    /** Hands a chat message from user from to the signed-in user to. */
    public void send(String from, String to, String body) {
        // Throws NullPointerException when to has no signed-in session, because session returns
        // null.
        session(to).write("<message from='" + from + "@127.0.0.1/app' to='" + to + "@127.0.0.1' type='chat'><body>"
                + escape(body) + "</body></message>");
    }

    private Session session(String user) {
        for (Session session : sessions) {
            String jid = session.jid;
            // The prefix includes the @, so "10" does not match a jid of user 100; with two
            // sessions for one user, the earliest accepted wins.
            if (jid != null && jid.startsWith(user + "@")) {
                return session;
            }
        }
        return null;
    }

    /** The first request of a JSON type received so far, or null. */
    public JSONObject request(int type) {
        for (JSONObject request : requests) {
            // optInt gives 0 when type is missing or not a number, so request(0) finds those
            // requests too.
            if (request.optInt("type") == type) {
                return request;
            }
        }
        return null;
    }

    @Override
    public void close() throws IOException {
        // The listener closes first, so no new sessions are accepted while the existing sockets
        // are being closed.
        server.close();
        for (Session session : sessions) {
            session.socket.close();
        }
    }

    private static String escape(String text) {
        // & is replaced first, so the ampersands of the later entities are not escaped again.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * run() is the session's reader thread, while write is also called from test threads through
     * relay and send, hence write is synchronized.
     */
    private final class Session implements Runnable {
        final Socket socket;
        final OutputStream out;
        /**
         * Set and cleared on the session thread and read from other threads; null means not logged
         * in.
         */
        volatile String jid;

        Session(Socket socket) throws IOException {
            this.socket = socket;
            this.out = socket.getOutputStream();
        }

        /**
         * A failed write marks the session as signed out instead of throwing to the caller.
         */
        synchronized void write(String xml) {
            try {
                out.write(xml.getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                jid = null;
            }
        }

        @Override
        public void run() {
            try (InputStream in = socket.getInputStream()) {
                XMLInputFactory factory = XMLInputFactory.newInstance();
                // Coalescing joins adjacent text and CDATA into one event, so getElementText
                // returns a showspace body in one piece.
                factory.setProperty(XMLInputFactory.IS_COALESCING, true);
                XMLStreamReader xml = factory.createXMLStreamReader(in, "UTF-8");
                while (xml.hasNext()) {
                    int event = xml.next();
                    // Only the opening stream tag gets the header; the id is the session's index
                    // in sessions, e.g. s0 for the first connection.
                    if (event == XMLStreamConstants.START_ELEMENT && "stream".equals(xml.getLocalName())) {
                        write("<?xml version='1.0'?><stream:stream xmlns='jabber:client' "
                                + "xmlns:stream='http://etherx.jabber.org/streams' id='s" + sessions.indexOf(this)
                                + "' from='localhost' version='1.0'><stream:features>"
                                + "<auth xmlns='http://jabber.org/features/iq-auth'/></stream:features>");
                    } else if (event == XMLStreamConstants.START_ELEMENT && "iq".equals(xml.getLocalName())) {
                        iq(xml);
                    } else if (event == XMLStreamConstants.START_ELEMENT && "message".equals(xml.getLocalName())) {
                        // element leaves the reader at the message's end tag, so the loop carries
                        // on after the whole stanza.
                        messages.add(element(xml));
                    } else if (event == XMLStreamConstants.END_ELEMENT && "stream".equals(xml.getLocalName())) {
                        // The client's closing stream tag ends the session.
                        break;
                    }
                }
            } catch (Exception e) {
                // the client went away
            } finally {
                // Cleared on every exit, so a client that has gone stops counting as signed in.
                jid = null;
                try {
                    socket.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
        }

        /** The element the reader is at, written back as XML (attributes in double quotes). */
        private String element(XMLStreamReader xml) throws Exception {
            // Depth starts at 0 at the current start tag; each start tag adds one and each end tag
            // takes one off, and the end tag that brings it back to 0 returns the result. Text and
            // CDATA are escaped again, other events are dropped, and attribute names lose any
            // prefix.
            StringBuilder out = new StringBuilder();
            for (int depth = 0; ; ) {
                int event = xml.getEventType();
                if (event == XMLStreamConstants.START_ELEMENT) {
                    out.append('<').append(xml.getLocalName());
                    for (int i = 0; i < xml.getAttributeCount(); i++) {
                        out.append(' ').append(xml.getAttributeLocalName(i)).append("=\"")
                                .append(escape(xml.getAttributeValue(i))).append('"');
                    }
                    out.append('>');
                    depth++;
                } else if (event == XMLStreamConstants.END_ELEMENT) {
                    out.append("</").append(xml.getLocalName()).append('>');
                    if (--depth == 0) {
                        return out.toString();
                    }
                } else if (event == XMLStreamConstants.CHARACTERS || event == XMLStreamConstants.CDATA) {
                    out.append(escape(xml.getText()));
                }
                xml.next();
            }
        }

        private void iq(XMLStreamReader xml) throws Exception {
            // Read while the reader is still at the iq start tag, before next() moves it on.
            String id = xml.getAttributeValue(null, "id");
            String type = xml.getAttributeValue(null, "type");
            Map<String, String> fields = new ConcurrentHashMap<>();
            String namespace = null;
            String body = null;
            // Depth counts open elements, starting at 1 for the iq itself, and the loop ends at
            // the iq's end tag. The namespace of the direct child chooses the reply, and the text
            // of that child's children goes into fields by local name.
            for (int depth = 1; depth > 0; ) {
                int event = xml.next();
                if (event == XMLStreamConstants.START_ELEMENT) {
                    if (depth == 1) {
                        namespace = xml.getNamespaceURI();
                        depth++;
                        if ("jabber:iq:showspace".equals(namespace)) {
                            // getElementText leaves the reader at the child's end tag, which the
                            // loop's END_ELEMENT branch never sees, so depth is lowered here
                            // instead.
                            body = xml.getElementText();
                            depth--;
                        }
                    } else {
                        String name = xml.getLocalName();
                        // getElementText consumes the field's end tag, so depth does not change
                        // for fields.
                        fields.put(name, xml.getElementText());
                    }
                } else if (event == XMLStreamConstants.END_ELEMENT) {
                    depth--;
                }
            }
            // Every reply echoes the request's id, which the client uses to match it.
            String result = "<iq type='result' id='" + id + "'";
            if ("jabber:iq:auth".equals(namespace) && "get".equals(type)) {
                // The auth get answers with the fields the old login expects: username, password
                // and resource.
                write(result + "><query xmlns='jabber:iq:auth'><username/><password/><resource/></query></iq>");
            } else if ("jabber:iq:auth".equals(namespace)) {
                String user = fields.get("username");
                // With no accounts registered, any non-null username passes; otherwise the
                // password must equal the registered one, and an unknown user fails because
                // equals(null) is false.
                if (user != null && (accounts.isEmpty() || fields.getOrDefault("password", "").equals(accounts.get(user)))) {
                    // E.g. user 1001 with resource app gets 1001@localhost/app, which
                    // session("1001") later matches.
                    jid = user + "@localhost/" + fields.getOrDefault("resource", "");
                    write(result + " to='" + jid + "'/>");
                } else {
                    // A refused login leaves jid unset.
                    write("<iq type='error' id='" + id + "'><error code='401' type='auth'>"
                            + "<not-authorized xmlns='urn:ietf:params:xml:ns:xmpp-stanzas'/></error></iq>");
                }
            } else if ("jabber:iq:showspace".equals(namespace)) {
                // An empty or non-JSON body throws, and run's catch then ends the session.
                JSONObject request = new JSONObject(body.trim());
                requests.add(request);
                String reply = replies.getOrDefault(request.optInt("type"), "{\"status\":{\"statuscode\":0}}");
                // The reply goes inside CDATA, so its JSON needs no escaping.
                write(result + "><request xmlns='jabber:iq:showspace'><![CDATA[" + reply + "]]></request></iq>");
            } else if ("jabber:iq:roster".equals(namespace)) {
                // The roster is always empty.
                write(result + "><query xmlns='jabber:iq:roster'/></iq>");
            } else {
                // Any other iq gets an empty result.
                write(result + "/>");
            }
        }
    }
}
