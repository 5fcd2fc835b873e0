/*
 * Models one connection with its type, contact details, MM service flag and status. It can be
 * built three ways: from a JSON object through JsonUtils, from a database Cursor, or back from a
 * Parcel. The JSON keys and the Cursor column names are both the Connections constants, so one set
 * of names serves both sources. Status and the MM flag are kept as ints and read back as an enum
 * and a boolean, and equality depends on uid alone.
 */
package com.belmerix.gp920beta.models;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.belmerix.gp920beta.database.tables.Connections;
import com.belmerix.utils.JsonUtils;
import com.google.gson.JsonObject;

public class ConnectionsEntity implements Parcelable {

    public @interface MMStats{}

    private int uid;
    private int type;
    private String name;
    private String description;
    private int isEnableMMService;
    private String number;//號碼
    private String address;;//地址
    private String administrator;//管理者
    private String email;
    private int status;
    private String latestTime;

    /**
     * Each field is looked up by its Connections key, so the order of these reads does not matter.
     */
    public ConnectionsEntity(JsonObject jsonObject) {
        this.uid = JsonUtils.INSTANCE.getInt(jsonObject, Connections.UID);
        this.type = JsonUtils.INSTANCE.getInt(jsonObject, Connections.TYPE);
        this.name = JsonUtils.INSTANCE.getString(jsonObject, Connections.NAME);
        this.description = JsonUtils.INSTANCE.getString(jsonObject, Connections.DESCRIBE);
        this.number = JsonUtils.INSTANCE.getString(jsonObject, Connections.NUMBER);
        this.address = JsonUtils.INSTANCE.getString(jsonObject, Connections.ADDRESS);
        this.administrator = JsonUtils.INSTANCE.getString(jsonObject, Connections.ADMINISTRATOR);
        this.email = JsonUtils.INSTANCE.getString(jsonObject, Connections.EMAIL);
        this.isEnableMMService = JsonUtils.INSTANCE.getInt(jsonObject, Connections.IS_ENABLE_MM_SERVICE);
        this.status = JsonUtils.INSTANCE.getInt(jsonObject, Connections.STATUS);
        this.latestTime = JsonUtils.INSTANCE.getString(jsonObject, Connections.LATEST_TIME);
    }

    /**
     * The cursor must already sit on a row that has every Connections column read here.
     */
    public ConnectionsEntity(Cursor cursor) {
        this.uid = cursor.getInt(cursor.getColumnIndex(Connections.UID));
        this.type = cursor.getInt(cursor.getColumnIndex(Connections.TYPE));
        this.name = cursor.getString(cursor.getColumnIndex(Connections.NAME));
        this.description = cursor.getString(cursor.getColumnIndex(Connections.DESCRIBE));
        this.isEnableMMService = cursor.getInt(cursor.getColumnIndex(Connections.IS_ENABLE_MM_SERVICE));
        this.number = cursor.getString(cursor.getColumnIndex(Connections.NUMBER));
        this.address = cursor.getString(cursor.getColumnIndex(Connections.ADDRESS));
        this.administrator = cursor.getString(cursor.getColumnIndex(Connections.ADMINISTRATOR));
        this.email = cursor.getString(cursor.getColumnIndex(Connections.EMAIL));
        this.status = cursor.getInt(cursor.getColumnIndex(Connections.STATUS));
        this.latestTime = cursor.getString(cursor.getColumnIndex(Connections.LATEST_TIME));
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Moving, adding or removing a
     * field on one side without the other shifts every later value.
     */
    protected ConnectionsEntity(Parcel in) {
        uid = in.readInt();
        type = in.readInt();
        name = in.readString();
        description = in.readString();
        isEnableMMService = in.readInt();
        number = in.readString();
        address = in.readString();
        administrator = in.readString();
        email = in.readString();
        status = in.readInt();
        latestTime = in.readString();
    }

    public static final Parcelable.Creator<ConnectionsEntity> CREATOR = new Parcelable.Creator<ConnectionsEntity>() {
        @Override
        public ConnectionsEntity createFromParcel(Parcel in) {
            return new ConnectionsEntity(in);
        }

        @Override
        public ConnectionsEntity[] newArray(int size) {
            return new ConnectionsEntity[size];
        }
    };

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * True only when the stored int is ENABLE_MM (1); DISABLE_MM (0) and any other number give
     * false.
     */
    public boolean isEnableMMService() {
        return isEnableMMService == ENABLE_MM;
    }

    public void setIsEnableMMService(int isEnableMMService) {
        this.isEnableMMService = isEnableMMService;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAdministrator() {
        return administrator;
    }

    public void setAdministrator(String administrator) {
        this.administrator = administrator;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Converts on every call. A stored code outside 1 to 6 comes back as VERIFYING, so
     * setStatus(getStatus()) turns a stored 9 into 1.
     */
    public ConnectionStatus getStatus() {
        return ConnectionStatus.getStatus(status);
    }

    /**
     * Stores the enum's code, so a null status throws NullPointerException.
     */
    public void setStatus(ConnectionStatus status) {
        this.status = status.getValue();
    }

    public String getLatestTime() {
        return latestTime;
    }

    public void setLatestTime(String latestTime) {
        this.latestTime = latestTime;
    }

    /**
     * True only for a stored status of 2.
     */
    public boolean isAuthorized() {
        return getStatus() == ConnectionStatus.AUTHORIZED;
    }

    /**
     * Two entities with the same uid are equal even when every other field differs, so
     * List.contains, indexOf and remove match on uid.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof ConnectionsEntity && this.uid == ((ConnectionsEntity) obj).uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(uid);
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeInt(isEnableMMService);
        dest.writeString(number);
        dest.writeString(address);
        dest.writeString(administrator);
        dest.writeString(email);
        dest.writeInt(status);
        dest.writeString(latestTime);
    }

    /**
     * These are the values isEnableMMService() compares the stored flag against.
     */
    public static final int ENABLE_MM = 1;
    public static final int DISABLE_MM = 0;

    /**
     * Codes run 1 to 6 in declaration order, and getStatus finds one by a linear search over
     * values().
     */
    public enum ConnectionStatus {

        VERIFYING(1),
        AUTHORIZED(2),
        REJECT(3),
        UNAUTHORIZED(4),
        DELETED(5),
        PRCOESSING(6);

        int value;

        ConnectionStatus(int value) {
            this.value = value;
        }

        /**
         * Falls back to VERIFYING for any code that matches no constant, including 0 and
         * negatives.
         */
        public static ConnectionStatus getStatus(int status) {
            for(ConnectionStatus item : values()) {
                if(item.value == status) {
                    return item;
                }
            }
            return VERIFYING;
        }

        public int getValue() {
            return value;
        }
    }
}
