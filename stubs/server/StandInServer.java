// Stand-in for the app's backend (not part of the app): one port on 127.0.0.1 serves the REST API, the
// admin API and pages, the static file hosts, Thumbor-style image paths and socket.io (v2_* events).
// Run: java server.StandInServer [port (default 8480)] [seed.json]; in tests: StandInServer.start(0).
package server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.http.*;
import io.netty.handler.codec.http.multipart.*;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInServer {
    private final SocketIOServer io;
    final State state;
    /** REST, static files and socket.io all answer on this port. */
    public final int port;

    private StandInServer(int port, byte[] seed) throws Exception {
        this.port = port;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(port);
        config.setAllowCustomRequests(true);
        // The app's client (engine.io-client 0.6.0) fails its websocket upgrade on OkHttp 2.7: offer polling only.
        config.setTransports(Transport.POLLING);
        config.setMaxHttpContentLength(64 << 20);
        config.setMaxFramePayloadLength(64 << 20);
        io = new SocketIOServer(config);
        state = new State(this, baseUrl(), seed);
        io.setPipelineFactory(new SocketIOChannelInitializer() {
            @Override
            protected void addSocketioHandlers(ChannelPipeline pipeline) {
                super.addSocketioHandlers(pipeline);
                pipeline.addBefore(WRONG_URL_HANDLER, "stand-in-http", new Http());
            }
        });
        io.addEventListener("v2_auth", Map.class, (client, data, ack) -> {
            Object key = data == null ? null : data.get("passKey");
            String member = key == null ? null : state.memberOfKey(key.toString());
            Map<String, Object> answer;
            if (member == null) {
                client.del("member");
                answer = State.m("status", "ERROR", "message", "Unknown pass key");
            } else {
                client.set("member", member);
                client.set("key", key.toString());
                client.set("app", data.get("appId") + " " + data.get("appVersion"));
                answer = State.m("status", "OK", "member_id", member, "time", System.currentTimeMillis());
            }
            if (ack.isAckRequested()) ack.sendAckData(answer);
        });
        io.addEventListener("v2_ping", Object.class, (client, data, ack) -> {
            String member = client.get("member");
            if (ack.isAckRequested()) {
                ack.sendAckData(State.m("status", member == null ? "ERROR" : "OK", "member_id", member, "time", System.currentTimeMillis()));
            }
        });
    }

    public static StandInServer start(int port) throws Exception {
        return start(port, null);
    }

    /** Port 0 takes a free port; seedFile null reads stubs/server/seed.json. */
    public static StandInServer start(int port, String seedFile) throws Exception {
        byte[] seed = readSeed(seedFile);
        for (int tries = 0; ; tries++) {
            int p = port;
            if (p == 0) {
                try (ServerSocket probe = new ServerSocket(0)) { p = probe.getLocalPort(); }
            }
            StandInServer server = new StandInServer(p, seed);
            try {
                server.io.start();
                return server;
            } catch (Exception e) {
                server.io.stop();
                if (port != 0 || tries == 4) throw e;
            }
        }
    }

    private static byte[] readSeed(String seedFile) throws Exception {
        List<File> places = new ArrayList<>();
        if (seedFile != null) places.add(new File(seedFile));
        places.add(new File("stubs/server/seed.json"));
        java.security.CodeSource code = StandInServer.class.getProtectionDomain().getCodeSource();
        if (code != null && code.getLocation() != null && code.getLocation().getProtocol().equals("file")) {
            places.add(new File(new File(code.getLocation().toURI()), "../../stubs/server/seed.json"));
        }
        for (File f : places) if (f.isFile()) return Files.readAllBytes(f.toPath());
        throw new IllegalStateException("No seed file among " + places);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    public void stop() {
        io.stop();
    }

    /** Ends a sign-in as the server would: its sockets get discard_pass_key. */
    public boolean discardPassKey(String passKey) {
        return state.discard(passKey);
    }

    /** Takes a member out of a group, or puts them back, as the admin would. */
    public void setGroupMember(String groupId, String memberId, boolean in) {
        synchronized (state) {
            if (in) state.groups.get(groupId).members.add(memberId);
            else state.groups.get(groupId).members.remove(memberId);
        }
    }

    /** Runs the given steps while every HTTP answer waits; the answers go out once they are done. */
    public void holdingAnswers(Runnable steps) {
        synchronized (state) {
            steps.run();
        }
    }

    /** Sends v2_calling_invite to the callee's sockets; returns the payload sent, or null when offline. */
    public Map<String, Object> inviteCall(String calleeId, String callerId) {
        synchronized (state) {
            State.Member caller = state.members.get(callerId);
            if (caller == null || !online(calleeId)) return null;
            Map<String, Object> payload = State.m(
                    "credential", UUID.randomUUID().toString().replace("-", ""),
                    "contact", State.m("id", caller.id, "name", state.name(caller.id), "image_url", state.imageUrl(caller.image)));
            emit(calleeId, "v2_calling_invite", payload);
            return payload;
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8480, args.length > 1 ? args[1] : null);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Stand-in server on " + server.baseUrl() + " (REST, files, Thumbor paths, socket.io)");
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- sockets

    void emit(String member, String event, Object payload) {
        for (SocketIOClient c : io.getAllClients()) if (member.equals(c.get("member"))) c.sendEvent(event, payload);
    }

    /** Closes every socket.io connection (the server keeps running), as a dropped network would. */
    public void disconnectSockets() {
        for (SocketIOClient c : io.getAllClients()) c.disconnect();
    }

    /** The last location the member posted (lat, lng), or null. */
    public double[] location(String member) {
        synchronized (state) {
            State.Member m = state.members.get(member);
            return m == null || m.lat == null ? null : new double[] {m.lat, m.lng};
        }
    }

    /** Whether a socket authenticated (v2_auth) as this member is connected. */
    public boolean online(String member) {
        for (SocketIOClient c : io.getAllClients()) if (member.equals(c.get("member"))) return true;
        return false;
    }

    void dropKey(String passKey, boolean notify) {
        for (SocketIOClient c : io.getAllClients()) {
            if (passKey != null && passKey.equals(c.get("key"))) {
                if (notify) c.sendEvent("discard_pass_key", State.m("pass_key", passKey));
                c.del("member");
                c.del("key");
            }
        }
    }

    // ---------------------------------------------------------------- HTTP

    static final class Part {
        final String name, mime;
        final byte[] bytes;
        Part(String name, String mime, byte[] bytes) { this.name = name; this.mime = mime; this.bytes = bytes; }
    }

    static final class Req {
        String method, path, body = "";
        final Map<String, String> query = new HashMap<>(), form = new HashMap<>();
        final Map<String, Part> files = new HashMap<>();

        boolean is(String method, String path) { return this.method.equals(method) && this.path.equals(path); }

        String[] match(String method, String regex) {
            Matcher m = Pattern.compile(regex).matcher(path);
            if (!this.method.equals(method) || !m.matches()) return null;
            String[] groups = new String[m.groupCount()];
            for (int i = 0; i < groups.length; i++) groups[i] = m.group(i + 1);
            return groups;
        }

        String need(String field) {
            String v = form.containsKey(field) ? form.get(field) : query.get(field);
            if (v == null) throw new State.Fail(400, "Missing " + field);
            return v;
        }
    }

    static final class Reply {
        final int status;
        final String mime;
        final byte[] body;
        String disposition;
        Reply(int status, String mime, byte[] body) { this.status = status; this.mime = mime; this.body = body; }
        static Reply json(int status, byte[] body) { return new Reply(status, "application/json; charset=UTF-8", body); }
    }

    private final class Http extends ChannelInboundHandlerAdapter {
        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
            if (!(msg instanceof FullHttpRequest)) {
                ctx.fireChannelRead(msg);
                return;
            }
            FullHttpRequest request = (FullHttpRequest) msg;
            boolean keepAlive = HttpUtil.isKeepAlive(request);
            Reply reply;
            try {
                reply = state.handle(parse(request));
            } catch (State.Fail f) {
                reply = Reply.json(f.status, state.json.writeValueAsBytes(State.m("message", f.getMessage())));
            } catch (Exception e) {
                reply = Reply.json(500, state.json.writeValueAsBytes(State.m("message", String.valueOf(e))));
            } finally {
                request.release();
            }
            FullHttpResponse response = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1,
                    HttpResponseStatus.valueOf(reply.status), Unpooled.wrappedBuffer(reply.body));
            response.headers().set(HttpHeaderNames.CONTENT_TYPE, reply.mime);
            response.headers().set(HttpHeaderNames.CONTENT_LENGTH, reply.body.length);
            if (reply.disposition != null) response.headers().set(HttpHeaderNames.CONTENT_DISPOSITION, reply.disposition);
            if (keepAlive) {
                response.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.KEEP_ALIVE);
                ctx.writeAndFlush(response);
            } else {
                ctx.writeAndFlush(response).addListener(ChannelFutureListener.CLOSE);
            }
        }

        private Req parse(FullHttpRequest request) throws Exception {
            Req q = new Req();
            QueryStringDecoder uri = new QueryStringDecoder(request.uri());
            q.method = request.method().name();
            q.path = uri.path();
            uri.parameters().forEach((k, v) -> q.query.put(k, v.get(0)));
            String type = request.headers().get(HttpHeaderNames.CONTENT_TYPE, "");
            if (type.startsWith("multipart/") || type.startsWith("application/x-www-form-urlencoded")) {
                HttpPostRequestDecoder decoder = new HttpPostRequestDecoder(new DefaultHttpDataFactory(false), request);
                try {
                    for (InterfaceHttpData data : decoder.getBodyHttpDatas()) {
                        if (data instanceof FileUpload) {
                            FileUpload f = (FileUpload) data;
                            q.files.put(f.getName(), new Part(f.getFilename(), f.getContentType(), f.get()));
                        } else if (data instanceof Attribute) {
                            q.form.put(data.getName(), ((Attribute) data).getValue());
                        }
                    }
                } finally {
                    decoder.destroy();
                }
            } else {
                q.body = request.content().toString(StandardCharsets.UTF_8);
            }
            return q;
        }
    }
}
