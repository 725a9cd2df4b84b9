/*
 * Static access to the cart table through UenApplication's shared writable database. The key is
 * the item id and parent pair, so one item can have several lines under different parents. Inserts
 * replace on that key, deletes match it, and getCartItemQuantity sums across all parents. Whole
 * lines are read back into CartItemModel for the cart bar, while menu rows ask only for
 * quantities.
 */
package com.quametec.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quametec.UenApplication;
import com.quametec.helper.UenPreferences;
import com.quametec.model.cart.CartItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The cart, one line per item and parent, in the app's SQLite database.
 */
public class DatabaseUtil {

    private static final String TABLE = "cart_items";

    public static class CartDbHelper extends SQLiteOpenHelper {

        public CartDbHelper(Context context) {
            // The database file name and schema version 1; SQLiteOpenHelper calls onCreate only
            // when the file does not exist yet.
            super(context, "uen_cart.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // quantity has INTEGER affinity, so the numeric text the model carries is stored as a
            // number, which lets TOTAL and getInt read it.
            db.execSQL("CREATE TABLE " + TABLE + " (item_id TEXT NOT NULL, parent TEXT NOT NULL, quantity INTEGER,"
                    + " business_id TEXT, sp TEXT, item_name TEXT, tax TEXT, actual_parent TEXT, mapping_id TEXT,"
                    + " is_hnh TEXT, PRIMARY KEY (item_id, parent))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Inserts the line or replaces the one with the same item and parent, and records its store as
     * the one whose cart is in the database.
     */
    public static void addCartItemToDb(UenPreferences prefs, CartItemModel item) {
        ContentValues values = new ContentValues();
        values.put("item_id", item.getItemId());
        values.put("parent", item.getParent());
        values.put("quantity", item.getQuantity());
        values.put("business_id", item.getBusinessId());
        values.put("sp", item.getSp());
        values.put("item_name", item.getItemName());
        values.put("tax", item.getTax());
        values.put("actual_parent", item.getActualParent());
        values.put("mapping_id", item.getMappingId());
        values.put("is_hnh", item.getIsHnh());
        // CONFLICT_REPLACE deletes the row with the same item and parent and inserts this one, so
        // writing 3 over 2 leaves a single line with 3, not 5.
        UenApplication.getCartDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);

        // Set after every insert, so the store of the last written line wins.
        prefs.setCurrentDbBusiness(item.getBusinessId());
    }

    public static void removeCartItemFromDb(CartItemModel item) {
        // Only the line with the same item and the same parent is removed; the item's lines under
        // other parents stay.
        UenApplication.getCartDatabase().delete(TABLE, "item_id = ? AND parent = ?", new String[]{item.getItemId(), item.getParent()});
    }

    public static void removeAllCartItemsFromDb() {
        // A null where-clause deletes every row, whichever store it belongs to.
        UenApplication.getCartDatabase().delete(TABLE, null, null);
    }

    public static List<CartItemModel> getAllCartItemsFromDb() {
        List<CartItemModel> items = new ArrayList<>();
        // The column order must match the indexes read below: 0 to 6 go to the constructor in this
        // order, and 7 to 9 are set afterwards.
        try (Cursor cursor = UenApplication.getCartDatabase().query(TABLE, new String[]{"item_id", "quantity", "parent",
                "business_id", "sp", "item_name", "tax", "actual_parent", "mapping_id", "is_hnh"}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                CartItemModel item = new CartItemModel(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6));
                item.setActualParent(cursor.getString(7));
                item.setMappingId(cursor.getString(8));
                item.setIsHnh(cursor.getString(9));
                items.add(item);
            }
        }
        return items;
    }

    /**
     * How many of the item the cart holds, over all its lines.
     */
    public static int getCartItemQuantity(String itemId) {
        // SQLite's TOTAL gives 0.0 rather than NULL when no line matches, so an item not in the
        // cart yields 0; lines of 2 and 1 under different parents give 3.
        try (Cursor cursor = UenApplication.getCartDatabase().rawQuery("SELECT TOTAL(quantity) FROM " + TABLE + " WHERE item_id = ?", new String[]{itemId})) {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        }
    }
}
