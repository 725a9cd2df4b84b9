/*
 * Keeps a static reference to the running Application so that static code can reach the cart
 * database. onCreate must run before getCartDatabase, and the helper opens the database on first
 * use and then reuses it.
 */
package com.quametec;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.quametec.database.DatabaseUtil;

/**
 * Holds the cart database for DatabaseUtil.
 */
public class UenApplication extends Application {

    private static UenApplication instance;

    private DatabaseUtil.CartDbHelper cartDbHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        cartDbHelper = new DatabaseUtil.CartDbHelper(this);
    }

    public static SQLiteDatabase getCartDatabase() {
        return instance.cartDbHelper.getWritableDatabase();
    }
}
