/*
 * Stand-in for Game Center's joint-service provider (outside code): answers the
 * "get_GCJointService_binder" call with the binder of its joint service. It stores no rows.
 */
package com.hihonor.gamecenter.service.aidl;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

public class GCJointProvider extends ContentProvider {
    private static final String METHOD_GET_BINDER = "get_GCJointService_binder";

    private static final String KEY_BINDER = "GCJointService_binder";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!METHOD_GET_BINDER.equals(method)) {
            return null;
        }
        Bundle result = new Bundle();
        result.putBinder(KEY_BINDER, JointServiceBinder.getInstance());
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
