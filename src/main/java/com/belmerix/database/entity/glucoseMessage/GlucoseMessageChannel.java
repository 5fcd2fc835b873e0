/*
 * Plain holder for a message channel keyed by connectionUid. It stores a result key, a root ID and
 * a Gson JsonObject of properties, plus a separate int id.
 */
package com.belmerix.database.entity.glucoseMessage;

import com.google.gson.JsonObject;

public class GlucoseMessageChannel {

    /**
     * The constructor does not set id, so it stays 0 until setId is called.
     */
    private int id = 0;
    private int connectionUid;
    private String resultKey;
    private String rootId;
    private JsonObject props;

    public GlucoseMessageChannel(int connectionUid, String resultKey, String rootId, JsonObject props) {
        this.connectionUid = connectionUid;
        this.resultKey = resultKey;
        this.rootId =rootId;
        // props is stored by reference, not copied. Later changes to the JsonObject show up
        // through getProps.
        this.props = props;
    }

    public int getConnectionUid() {
        return connectionUid;
    }

    public void setConnectionUid(int connectionUid) {
        this.connectionUid = connectionUid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getResultKey() {
        return resultKey;
    }

    public void setResultKey(String resultKey) {
        this.resultKey = resultKey;
    }

    public String getRootId() {
        return rootId;
    }

    public void setRootId(String rootId) {
        this.rootId = rootId;
    }

    public JsonObject getProps() {
        return props;
    }

    public void setProps(JsonObject props) {
        this.props = props;
    }
}
