/*
 * Persists clinic connection records in a Connections table and answers filtered lookups on them.
 * getInstance hands out one shared instance, created lazily with double-checked locking on a
 * volatile field, while the public constructor still allows separate instances; each holds its own
 * writable handle from DatabaseHelper. saveConnections upserts by UID and delete removes by UID.
 * The list queries filter on status and the MM-service flag, turning every matching row into a
 * ConnectionsEntity and closing the cursor with try-with-resources.
 */
package com.belmerix.gp920beta.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.belmerix.gp920beta.database.DatabaseHelper;
import com.belmerix.gp920beta.database.tables.Connections;
import com.belmerix.gp920beta.models.ConnectionsEntity;

import java.util.ArrayList;

import net.zetetic.database.sqlcipher.SQLiteDatabase;

public class ConnectionsDAO {

    private final String TAG = ConnectionsDAO.class.getSimpleName();
    /**
     * Volatile so a thread that sees a non-null value also sees the fully built instance.
     */
    private static volatile ConnectionsDAO mInstance = null;

    private SQLiteDatabase db;
    private Connections connections;

    public ConnectionsDAO(Context context) {
        db = DatabaseHelper.getInstance(context).getWritableDatabase();
        connections = new Connections();
    }

    /**
     * Only the context of the first call that creates the instance is used; later contexts are
     * ignored.
     */
    public static ConnectionsDAO getInstance(Context context) {
        if (mInstance == null) {
            synchronized (ConnectionsDAO.class) {
                if (mInstance == null) {
                    mInstance = new ConnectionsDAO(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Upsert keyed on UID: an existing row with this UID is overwritten with every field of the
     * entity.
     */
    public void saveConnections(ConnectionsEntity entity) {
        if (isExist(entity.getUid())) {
            update(entity);
        } else {
            insert(entity);
        }
    }

    private void insert(ConnectionsEntity entity) {
        connections.insert(db, null, getContentValues(entity));
    }

    private void update(ConnectionsEntity entity) {
        String selection = Connections.UID + " = " + entity.getUid();
        connections.update(db, getContentValues(entity), selection, null);
    }

    private ContentValues getContentValues(ConnectionsEntity entity) {
        ContentValues values = new ContentValues();
        // Literal column names are written here while selections use Connections constants, so
        // both must name the same columns.
        values.put("uid", entity.getUid());
        values.put("type", entity.getType());
        values.put("name", entity.getName());
        values.put("desc", entity.getDescription());
        // Queries below match this flag against 1 to find connections with the MM service on.
        values.put("isEnableMMService", entity.isEnableMMService());
        values.put("number", entity.getNumber());
        values.put("address", entity.getAddress());
        values.put("administrator", entity.getAdministrator());
        values.put("email", entity.getEmail());
        // The status is stored as its numeric getValue(), which the selections below compare
        // against.
        values.put("status", entity.getStatus().getValue());
        values.put("latestTime", entity.getLatestTime());
        return values;
    }

    private boolean isExist(int clinicUid) {
        String selection = Connections.UID + " = " + clinicUid;
        try (Cursor cursor = connections.query(db, null, selection)) {
            return cursor.moveToFirst();
        }
    }

    /**
     * Returns null when no row has this UID.
     */
    public ConnectionsEntity queryConnectionByUid(int clinicUid) {
        ConnectionsEntity connectionsEntity = null;
        String selection = Connections.UID + " = " + clinicUid;
        try (Cursor cursor = connections.queryBasic(db, selection, null)) {
            if (cursor.moveToFirst()) {
                connectionsEntity = new ConnectionsEntity(cursor);
            }
        }
        return connectionsEntity;
    }

    /**
     * Returns null unless the row exists and its MM flag is 1.
     */
    public ConnectionsEntity queryConnectionIsEnableMMServiceByUid(int uid) {
        ConnectionsEntity connectionsEntity = null;
        String selection = Connections.UID + " = " + uid + " AND " + Connections.IS_ENABLE_MM_SERVICE + " = 1 ";
        try (Cursor cursor = connections.queryBasic(db, selection, null)) {
            if (cursor.moveToFirst()) {
                connectionsEntity = new ConnectionsEntity(cursor);
            }
        }
        return connectionsEntity;
    }

    public ArrayList<ConnectionsEntity> getAuthorized() {
        ArrayList<ConnectionsEntity> list = new ArrayList<>();
        // Matches rows whose stored status value is exactly 2.
        String selection = Connections.STATUS + " = 2 ";

        try (Cursor cursor = connections.query(db, null, selection)) {
            if (cursor.moveToFirst()) {
                do {
                    list.add(new ConnectionsEntity(cursor));
                } while (cursor.moveToNext());
            }
        }

        return list;
    }

    public ArrayList<ConnectionsEntity> getConnectionsWithoutDeletedAndUnauthorized() {
        ArrayList<ConnectionsEntity> list = new ArrayList<>();
        // Excludes both statuses; under SQL comparison rules a row with a NULL status is excluded
        // too.
        String selection = Connections.STATUS + " != " + ConnectionsEntity.ConnectionStatus.DELETED.getValue()
                + " AND " + Connections.STATUS + " != " + ConnectionsEntity.ConnectionStatus.UNAUTHORIZED.getValue();

        try (Cursor cursor = connections.query(db, null, selection)) {
            if (cursor.moveToFirst()) {
                do {
                    list.add(new ConnectionsEntity(cursor));
                } while (cursor.moveToNext());
            }
        }

        return list;
    }

    public ArrayList<ConnectionsEntity> getAllEnableMMService() {
        ArrayList<ConnectionsEntity> list = new ArrayList<>();
        // All rows with the MM flag set, whatever their status.
        String selection = Connections.IS_ENABLE_MM_SERVICE + " = 1 ";
        try (Cursor cursor = connections.query(db, null, selection)) {
            if (cursor.moveToFirst()) {
                do {
                    list.add(new ConnectionsEntity(cursor));
                } while (cursor.moveToNext());
            }
        }

        return list;
    }

    public ArrayList<ConnectionsEntity> getAuthorizedAndEnableMM() {
        ArrayList<ConnectionsEntity> list = new ArrayList<>();
        // Combines the status-2 test of getAuthorized with the MM flag of getAllEnableMMService.
        String selection = Connections.STATUS + " = 2 AND " + Connections.IS_ENABLE_MM_SERVICE + " = 1 ";

        try (Cursor cursor = connections.query(db, null, selection)) {
            if (cursor.moveToFirst()) {
                do {
                    list.add(new ConnectionsEntity(cursor));
                } while (cursor.moveToNext());
            }
        }

        return list;
    }

    public Boolean showAllEnableMMService() {
        // True when at least one row has the MM flag; the full list is built just to count it.
        return getAllEnableMMService().size() > 0;
    }

    public Boolean showAllIsAuthorizedAndIsEnableMMService(){
        // True when at least one row is both status 2 and MM-enabled.
        return getAuthorizedAndEnableMM().size() > 0;
    }

    public ArrayList<String> getAllConnectionsUid() {
        ArrayList<String> list = new ArrayList<>();

        try (Cursor cursor = connections.query(db, null, null)) {
            if (cursor.moveToFirst()) {
                do {
                    // UIDs are read back as strings, one per row, in the cursor's order.
                    list.add(cursor.getString(cursor.getColumnIndex(Connections.UID)));
                } while (cursor.moveToNext());
            }
        }

        return list;
    }

    public ArrayList<ConnectionsEntity> getAllConnections() {
        ArrayList<ConnectionsEntity> list = new ArrayList<>();

        // Every row, whatever its status, including ones marked DELETED.
        try (Cursor cursor = connections.query(db, null, null)) {
            if (cursor.moveToFirst()) {
                do {
                    list.add(new ConnectionsEntity(cursor));
                } while (cursor.moveToNext());
            }
        }

        return list;
    }

    /**
     * Removes the row outright, unlike a status of DELETED, which leaves it in the table.
     */
    public void delete(int uid) {
        String selection = Connections.UID + " = " + uid;
        connections.delete(db, selection, null);
    }
}
