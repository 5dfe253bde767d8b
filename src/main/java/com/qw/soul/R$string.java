/*
 * Exposes the app's permission-related string resource ids under the com.qw.soul package. Each
 * field copies its id from com.tj.calendar.auspicious.R.string, so code in this package can reach
 * those strings without importing the app's R class.
 */
package com.qw.soul;

import com.tj.calendar.auspicious.R;

/**
 * Every field here mirrors the same-named entry in the app's R.string, so renaming or removing a
 * resource there breaks this class.
 */
public final class R$string {
    public static final int permission_calender = R.string.permission_calender;
    public static final int permission_call = R.string.permission_call;
    public static final int permission_camera = R.string.permission_camera;
    public static final int permission_contact = R.string.permission_contact;
    public static final int permission_jump_failed = R.string.permission_jump_failed;
    public static final int permission_location = R.string.permission_location;
    public static final int permission_microphone = R.string.permission_microphone;
    public static final int permission_phone_status = R.string.permission_phone_status;
    public static final int permission_sensor = R.string.permission_sensor;
    public static final int permission_sms = R.string.permission_sms;
    public static final int permission_storage = R.string.permission_storage;
    public static final int permission_undefined = R.string.permission_undefined;
}
