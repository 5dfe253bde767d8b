/*
 * Registered as a content provider, it runs initialization as part of process startup, with no
 * explicit call from app code. onCreate hands the application context to the shared Initializer
 * once. The data methods are stubs that serve nothing.
 */
package com.qw.soul.permission;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import permissions.runtime.request.base.Initializer;
import permissions.runtime.request.base.util.PermissionDebug;

public class InitProvider extends ContentProvider {
    @Override // android.content.ContentProvider
    public boolean onCreate() {
        PermissionDebug.log(InitProvider.class.getSimpleName(), "auto init");
        // The cast throws ClassCastException if the provider's context is not an Application
        // instance.
        Initializer.getInstance().init((Application) getContext());
        // Returning true tells the platform the provider loaded.
        return true;
    }

    @Override // android.content.ContentProvider
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // No data is exposed, so every query yields null.
        return null;
    }

    @Override // android.content.ContentProvider
    @Nullable
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override // android.content.ContentProvider
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override // android.content.ContentProvider
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        // Delete and update report zero affected rows.
        return 0;
    }

    @Override // android.content.ContentProvider
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }
}
