/*
 * Maps ShopAddress objects onto the SOMEANDBROWSING table for greenDAO. addressId is the
 * auto-incremented _id, and receiverName, phone and detail fill ARTICLE_ID, PHONE and DETAIL. The
 * column order is fixed in three places that must agree: the Property ordinals, the one-based
 * statement indexes in bindValues and the cursor offsets in readEntity.
 */
package com.aidebar.greendaotest.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.android.baseapp.bean.ShopAddress;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO of table "SOMEANDBROWSING": the articles a user has read. A row keeps the article id in
 * receiverName and "1" in detail once the article was read (see widget.TopicListItemView).
 */
public class SomeandbrowsingDataBaseDao extends AbstractDao<ShopAddress, Long> {
    public static final String TABLENAME = "SOMEANDBROWSING";

    public static class Properties {
        /**
         * Ordinal 0 is _id and 1 to 3 follow the CREATE TABLE order; the third argument is the
         * entity's field name, the last one the column.
         */
        public final static Property Id = new Property(0, Long.class, "addressId", true, "_id");
        public final static Property ArticleId = new Property(1, String.class, "receiverName", false, "ARTICLE_ID");
        public final static Property Phone = new Property(2, String.class, "phone", false, "PHONE");
        public final static Property Detail = new Property(3, String.class, "detail", false, "DETAIL");
    }

    public SomeandbrowsingDataBaseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT hands out a new _id when a row is inserted with a null key.
        db.execSQL("CREATE TABLE " + constraint + "\"SOMEANDBROWSING\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "\"ARTICLE_ID\" TEXT,\"PHONE\" TEXT,\"DETAIL\" TEXT);");
    }

    @Override
    protected void bindValues(DatabaseStatement stmt, ShopAddress entity) {
        // Bindings are cleared first so a null field leaves its column NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
        if (entity.getAddressId() != null) stmt.bindLong(1, entity.getAddressId());
        if (entity.getReceiverName() != null) stmt.bindString(2, entity.getReceiverName());
        if (entity.getPhone() != null) stmt.bindString(3, entity.getPhone());
        if (entity.getDetail() != null) stmt.bindString(4, entity.getDetail());
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ShopAddress entity) {
        stmt.clearBindings();
        if (entity.getAddressId() != null) stmt.bindLong(1, entity.getAddressId());
        if (entity.getReceiverName() != null) stmt.bindString(2, entity.getReceiverName());
        if (entity.getPhone() != null) stmt.bindString(3, entity.getPhone());
        if (entity.getDetail() != null) stmt.bindString(4, entity.getDetail());
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // A NULL _id reads as a null key, not as 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected ShopAddress readEntity(Cursor cursor, int offset) {
        ShopAddress entity = new ShopAddress();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, ShopAddress entity, int offset) {
        // Each column is read at offset plus its ordinal, so offset is where this entity's columns
        // start in the cursor row.
        entity.setAddressId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setReceiverName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhone(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDetail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(ShopAddress entity, long rowId) {
        // The row id SQLite assigned is written back, so the entity holds its key after the
        // insert.
        entity.setAddressId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(ShopAddress entity) {
        return entity == null ? null : entity.getAddressId();
    }

    @Override
    protected boolean hasKey(ShopAddress entity) {
        // An entity without an id is treated as not yet stored.
        return entity.getAddressId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
