/* Stand-in for Slack (not reachable here): the incoming webhook the app posts its own log messages to
 * (NetworkController.sendAppMessageFromSlack / sendMessageToSlackWarningChannel, LogUtils: POST
 * hooks.slack.com/services/..., JSON {"text"}) and the file upload its log zips go to (uploadFileToSlack: POST
 * slack.com/api/files.upload?token&channels&filename&initial_comment, multipart "file"). It logs each message and
 * file of the run, counting them, and answers as Slack does: the webhook "ok" (plain text), the upload {"ok":true,"file":{...}}. */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class Slack {

    static final String WEBHOOK_HOST = "hooks.slack.com";
    static final String API_HOST = "slack.com";

    /** How many messages the webhook and files the upload have taken this run. */
    private int messages;
    private int files;

    void register(SupportApi.Routes other) {
        other.add("POST", "/services/{path}", Api.Auth.NONE, this::webhook);
        other.add("POST", "/api/files.upload", Api.Auth.NONE, this::filesUpload);
    }

    private void webhook(Api.Call c) throws Exception {
        if (!c.x.host.equals(WEBHOOK_HOST)) {
            c.x.json(404, Api.error(0, 404, "no webhook on " + c.x.host));
            return;
        }
        JsonElement body;
        try {
            body = c.x.json();
        } catch (RuntimeException e) {
            body = null;
        }
        JsonElement text = body != null && body.isJsonObject() ? body.getAsJsonObject().get("text") : null;
        if (text == null || text.isJsonNull() || text.getAsString().isEmpty()) {
            c.x.bytes(400, "text/plain; charset=utf-8", "no_text".getBytes(StandardCharsets.UTF_8));
            return;
        }
        messages++;
        StubBackend.log("SLACK webhook message " + messages + ": " + text.getAsString().replace('\n', ' '));
        c.x.bytes(200, "text/plain; charset=utf-8", "ok".getBytes(StandardCharsets.UTF_8));
    }

    private void filesUpload(Api.Call c) throws Exception {
        if (!c.x.host.equals(API_HOST)) {
            c.x.json(404, Api.error(0, 404, "no Slack API on " + c.x.host));
            return;
        }
        JsonObject o = new JsonObject();
        Exchange.Part file = c.x.parts().get("file");
        String channels = c.x.query.getOrDefault("channels", "");
        if (c.x.query.getOrDefault("token", "").isEmpty()) {
            o.addProperty("ok", false);
            o.addProperty("error", "not_authed");
        } else if (file == null || file.data.length == 0) {
            o.addProperty("ok", false);
            o.addProperty("error", "no_file_data");
        } else {
            String name = c.x.query.getOrDefault("filename", file.filename == null ? "" : file.filename);
            files++;
            StubBackend.log("SLACK file " + name + " (" + file.data.length + " bytes) to " + channels);
            JsonObject f = new JsonObject();
            f.addProperty("id", "F" + files);
            f.addProperty("name", name);
            f.addProperty("size", file.data.length);
            f.addProperty("mimetype", file.contentType == null ? "" : file.contentType);
            o.addProperty("ok", true);
            o.add("file", f);
        }
        c.x.json(200, o);
    }
}
