package com.belmerix.utils;

import android.util.Log;

import com.belmerix.GP920Application;
import com.belmerix.R;
import com.belmerix.database.IDatabaseManager;
import com.belmerix.database.entity.Configuration;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Queue of pending broadcast payloads, mirrored to one configuration entry after every change. When
 * the instance is built it takes back the payloads the entry still holds from an earlier process.
 */
public class BroadcastMessageManager {

    private static final String TAG = "BroadcastMessageManager";
    private static BroadcastMessageManager INSTANCE;
    private IDatabaseManager databaseManager;
    private JsonParser jsonParser;
    private JsonArray messageArray;
    private Configuration messageConfig;

    public static BroadcastMessageManager getInstance() {
        if (INSTANCE == null) {
            synchronized (BroadcastMessageManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BroadcastMessageManager();
                }
            }
        }

        return INSTANCE;
    }

    private BroadcastMessageManager() {
        databaseManager = GP920Application.getDatabaseManager();
        jsonParser = new JsonParser();
        messageArray = new JsonArray();
        messageConfig = new Configuration(GP920Application.getInstance().getString(R.string.config_server_broadcast),
                GP920Application.getInstance().getString(R.string.config_unshow_broadcast),
                messageArray.toString());
        databaseManager.queryConfigBySectionAndName(messageConfig.getSection(), messageConfig.getName(), stored -> {
            synchronized (this) {
                if (stored == null) {
                    // First start: the entry is created, and save() updates it by the id read back.
                    databaseManager.insertConfiguration(messageConfig);
                    databaseManager.queryConfigBySectionAndName(messageConfig.getSection(), messageConfig.getName(), inserted -> {
                        synchronized (this) {
                            messageConfig.setId(inserted.getId());
                            save();
                        }
                    });
                } else {
                    // Payloads left from an earlier process go before those saved since.
                    JsonArray pending = jsonParser.parse(stored.getValue()).getAsJsonArray();
                    pending.addAll(messageArray);
                    messageArray = pending;
                    messageConfig.setId(stored.getId());
                    save();
                }
            }
        });
    }

    public synchronized int getMessageCount() {
        return messageArray.size();
    }


    public synchronized void saveBroadcastMessage(String message, JsonObject payload) {
        // Mutates the caller's payload by adding or overwriting its "message" property.
        payload.addProperty("message", message);
        messageArray.add(payload);
        save();
    }

    public synchronized JsonObject getBroadcastMessage() {
        // Throws when the queue is empty, so check getMessageCount first.
        JsonObject payload = messageArray.get(0).getAsJsonObject();
        messageArray.remove(0);
        save();
        return payload;
    }

    public synchronized JsonObject getBroadcastMessage(NotificationType type) {
        JsonObject payload = null;
        // Returns and removes the first match in insertion order, or returns null and saves
        // nothing when no entry matches.
        int index = 0;
        for (int i = 0; i < messageArray.size(); i++) {
            JsonObject object = messageArray.get(i).getAsJsonObject();
            // Every queued payload needs an int "type". A payload without one makes get return
            // null and this call throw.
            int typeValue = object.get("type").getAsInt();

            if (type.getValue() == typeValue) {
                payload = object;
                index = i;
                break;
            }
        }

        if (payload != null) {
            messageArray.remove(index);
            save();
        }

        return payload;
    }

    /**
     * Rewrites the whole array each time. It is only called under this instance's lock, which keeps
     * the stored value in step with the queue.
     */
    private void save() {
        Log.d(TAG, "save: " + messageArray.toString());
        messageConfig.setValue(messageArray.toString());
        databaseManager.updateConfiguration(messageConfig);
    }
}
