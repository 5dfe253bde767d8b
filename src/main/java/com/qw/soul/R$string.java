package com.qw.soul;

public final class R$string {
    public static final int permission_calender = 2131755114;
    public static final int permission_call = 2131755115;
    public static final int permission_camera = 2131755116;
    public static final int permission_contact = 2131755117;
    public static final int permission_jump_failed = 2131755118;
    public static final int permission_location = 2131755119;
    public static final int permission_microphone = 2131755120;
    public static final int permission_phone_status = 2131755121;
    public static final int permission_sensor = 2131755122;
    public static final int permission_sms = 2131755123;
    public static final int permission_storage = 2131755124;
    public static final int permission_undefined = 2131755125;
}
